/*
 * Shows a filter screen with up to three grids of choices, for item types, numbers and types,
 * loaded from the server in initData. Tapping a cell records it as that grid's selection. On
 * confirm, the chosen values are written into the shared TopicClient parameter map, TopicActivity
 * is started and this screen closes. After the request ends, each section is shown only when its
 * list holds entries.
 */
package com.drarovik.yucai.topic.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.SectionFilterAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.KnowFilterBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.NoDoubleClickListener;
import com.drarovik.yucai.view.NavigationBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionFilterActivity extends BaseActivity {

    private LinearLayout llIsshow;
    private NavigationBar nbAgre;
    private LinearLayout llOne;
    private TextView tvOne;
    private RecyclerView rvOne;
    private LinearLayout llTwo;
    private TextView tvTwo;
    private RecyclerView rvTwo;
    private LinearLayout llThree;
    private TextView tvThree;
    private RecyclerView rvThree;
    private TextView tvConfirm;

    private SectionFilterAdapter itemtypesAdapter;
    private List<KnowFilterBean.DataBean.ItemTypeListBean> itemtypes = new ArrayList<>();
    private SectionFilterAdapter numbersAdapter;
    private List<Integer> numbers = new ArrayList<>();
    private SectionFilterAdapter typesAdapter;
    private List<KnowFilterBean.DataBean.TypeListBean> types = new ArrayList<>();

    private String itemType;
    private String num;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent must run before initData, because the request callbacks use the adapters it
        // creates; it in turn uses the views bound in initView.
        initEvent();
        initData();
    }

    private void initEvent() {
        // Each filter grid lays its cells out three per row.
        rvOne.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvTwo.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvThree.setLayoutManager(new GridLayoutManager(mContext, 3));

        // The adapters are given the field lists that onFinished later measures to decide which
        // sections to show.
        itemtypesAdapter = new SectionFilterAdapter(mContext, R.layout.screening_item, itemtypes);
        numbersAdapter = new SectionFilterAdapter(mContext, R.layout.screening_item, numbers);
        typesAdapter = new SectionFilterAdapter(mContext, R.layout.screening_item, types);

        itemtypesAdapter.setDefaultPos(0);
        numbersAdapter.setDefaultPos(0);
        typesAdapter.setDefaultPos(0);

        rvOne.setAdapter(itemtypesAdapter);
        rvTwo.setAdapter(numbersAdapter);
        rvThree.setAdapter(typesAdapter);

        itemtypesAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap only moves the selection; nothing is written to TopicClient until confirm
                // is pressed.
                itemtypesAdapter.setSelectPos(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        numbersAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                numbersAdapter.setSelectPos(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        typesAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                typesAdapter.setSelectPos(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // getSelectPos yields the chosen value as a String, which may be empty. Each key
                // is put only when it is non-empty, so an empty selection leaves any earlier value
                // of that key in the map. getPam() must already hold a map set through setPam,
                // since put is called on it directly.
                itemType = itemtypesAdapter.getSelectPos();
                num = numbersAdapter.getSelectPos();
                type = typesAdapter.getSelectPos();
                if (!TextUtils.isEmpty(itemType)) {
                    TopicClient.getInstance().getPam().put("itemType", itemType);
                }
                if (!TextUtils.isEmpty(num)) {
                    TopicClient.getInstance().getPam().put("num", num);
                }
                if (!TextUtils.isEmpty(type)) {
                    TopicClient.getInstance().getPam().put("type", type);
                }
                // finish() closes the filter once the question screen is launched, so it is not
                // left in the back stack.
                mContext.startActivity(new Intent(mContext,TopicActivity.class));
                finish();
            }
        });

        nbAgre.setOnBackListen(new NavigationBar.OnBackListen() {
            @Override
            public void back() {
                finish();
            }
        });
    }

    public void initData() {
        // Only the login token is sent; the response carries the three choice lists.
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        HttpClient.getInstance().post(mContext, "https://api.exam-service.example/know/getFilterList", pam, new BaseCallback<KnowFilterBean>(KnowFilterBean.class) {
           @Override
            public void onSuccess(KnowFilterBean result) {
                // A null list clears its grid instead of keeping earlier entries.
                if (result.getData().getItem_type_list() != null) {
                    itemtypesAdapter.replaceAll(result.getData().getItem_type_list());
                } else {
                    itemtypesAdapter.clear();
                }
                if (result.getData().getNum_list() != null) {
                    numbersAdapter.replaceAll(result.getData().getNum_list());
                } else {
                    numbersAdapter.clear();
                }
                if (result.getData().getType_list() != null) {
                    typesAdapter.replaceAll(result.getData().getType_list());
                } else {
                    typesAdapter.clear();
                }
            }

            @Override
            public void onError(String msg) {
                // On failure all three grids are emptied and the server message is shown as a
                // toast.
                itemtypesAdapter.clear();
                numbersAdapter.clear();
                typesAdapter.clear();
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs once the request ends, and shows each section only when its list has at
                // least one entry. For example, four item types, an empty number list and two
                // types show sections one and three and hide section two.
                llOne.setVisibility(itemtypes.size() > 0 ? View.VISIBLE : View.GONE);
                llTwo.setVisibility(numbers.size() > 0 ? View.VISIBLE : View.GONE);
                llThree.setVisibility(types.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_section_filter;
    }

    /**
     * Assigns every view field from activity_section_filter, the layout that getContentView
     * returns; initEvent dereferences these fields, so this must have run first.
     */
    @Override
    protected void initView() {
        llIsshow = (LinearLayout) findViewById(R.id.ll_isshow);
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        llOne = (LinearLayout) findViewById(R.id.ll_one);
        tvOne = (TextView) findViewById(R.id.tv_one);
        rvOne = (RecyclerView) findViewById(R.id.rv_one);
        llTwo = (LinearLayout) findViewById(R.id.ll_two);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        rvTwo = (RecyclerView) findViewById(R.id.rv_two);
        llThree = (LinearLayout) findViewById(R.id.ll_three);
        tvThree = (TextView) findViewById(R.id.tv_three);
        rvThree = (RecyclerView) findViewById(R.id.rv_three);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }
}
