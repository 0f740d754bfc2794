/*
 * Shows a course audition page: a header with image, title, price, lesson and student counts, plus
 * a lesson list that opens a player. Each refresh calls lazyLoad, which picks one of three GET
 * requests from the host intent's target_type and from whether a class has been chosen. A
 * "package" with no chosen class only fetches the class options and opens a chooser dialog.
 * Picking an option stores calssId and calssNaem and refreshes again, which now fetches that class
 * inside the package. A "class" target is fetched directly. Both detail responses fill the header,
 * replace the lessons and post the whole response on the default EventBus.
 */
package com.drarovik.yucai.moudule.store.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.AuditionFragmentAdapter;
import com.drarovik.yucai.api.APIUtils;
import com.drarovik.yucai.api.Callback;
import com.drarovik.yucai.constant.Url;
import com.drarovik.yucai.entity.AuditionClassEntity;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.event.CoursePlayEvent;
import com.drarovik.yucai.moudule.problem.CoursePlayActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AuditionSelectDialong;
import com.drarovik.yucai.view.MyLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuditionFragment extends Fragment implements View.OnClickListener, OnRefreshListener {
    private View rootView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ImageView auditionfgIvv;
    private TextView auditionfgTitleTv;
    private TextView auditionfgMoneyTv;
    private TextView auditionfgTiemTv;
    private TextView auditionfgNumberTv;
    private LinearLayout auditionfgLl;
    private TextView auditionfgChapterTv;
    private RecyclerView auditiofgRc;
    /**
     * Item clicks read this list by adapter position, so they rely on it matching what the adapter
     * shows.
     */
    private List<LessonsBean> data = new ArrayList<>();
    private AuditionFragmentAdapter mAuditionFragmentAdapter;
    private String id = "";
    private String target_type = "";
    /**
     * This stays empty until a class is picked in the chooser, and its emptiness decides which
     * request lazyLoad sends for a package.
     */
    private String calssId = "";
    /**
     * For package targets, the chapter label shows this name.
     */
    private String calssNaem = "";
    /**
     * This holds the options from the last package response so that tapping the header can reopen
     * the chooser. It is null before that response arrives, and Dialong then only shows a toast.
     */
    private List<AuditionClassEntity.DataBean.SelectDataBean> selectData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audition, container, false);
        init();
        // init must run first because it registers the refresh listener; this refresh then reaches
        // lazyLoad through onRefresh.
        mSmartRefreshLayout.autoRefresh();
        return rootView;
    }

    protected void init() {
        auditionfgIvv = (ImageView) rootView.findViewById(R.id.auditionfg_ivv);
        auditionfgTitleTv = (TextView) rootView.findViewById(R.id.auditionfg_title_tv);
        auditionfgMoneyTv = (TextView) rootView.findViewById(R.id.auditionfg_money_tv);
        auditionfgTiemTv = (TextView) rootView.findViewById(R.id.auditionfg_tiem_tv);
        auditionfgNumberTv = (TextView) rootView.findViewById(R.id.auditionfg_number_tv);
        auditionfgLl = (LinearLayout) rootView.findViewById(R.id.auditionfg_ll);
        auditionfgChapterTv = (TextView) rootView.findViewById(R.id.auditionfg_chapter_tv);
        auditiofgRc = (RecyclerView) rootView.findViewById(R.id.auditiofg_rc);
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        auditionfgLl.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used, since every request reloads the whole page.
        mSmartRefreshLayout.setEnableLoadMore(false);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getContext());
        myLinearLayoutManager.setScrollEnabled(false);
        auditiofgRc.setLayoutManager(myLinearLayoutManager);
        mAuditionFragmentAdapter = new AuditionFragmentAdapter(
                getContext(),
                R.layout.auditionfragment_iten, data);
        auditiofgRc.setAdapter(mAuditionFragmentAdapter);
        mAuditionFragmentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // An is_free value of exactly "0" blocks playback with a purchase toast. Any other
                // value, including null, opens the player, because "0".equals(null) is false.
                if ("0".equals(data.get(position).getIs_free())) {
                    AppToast.showToast("购买后解锁此章节");
                } else {
                    // The player receives the whole lesson list with the tapped position, so it
                    // gets every lesson along with the one tapped. The class name is taken from
                    // the header text as it is currently shown.
                    CoursePlayActivity
                            .startAction(new CoursePlayEvent()
                                            .setPos(position)
                                            .setData(data)
                                            .setClassName(auditionfgTitleTv.getText().toString())
                                            .setTeacherName(data.get(position).getTeacher())
                                    , getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * For a package without a chosen class, this only stores the class options and opens the
     * chooser; the header and the lessons are left unchanged. finishRefresh runs after any
     * successful response, even one with a non-200 code, while a failed request finishes the
     * refresh as unsuccessful.
     */
    public void packageData(String url) {
        APIUtils.sendGet(url, getContext(), AuditionClassEntity.class, new Callback<AuditionClassEntity>() {
            @Override
            public void onSuccess(AuditionClassEntity result) {
                if (result != null && result.getCode() == 200) {
                    selectData = result.getData().getSelectData();
                    Dialong(selectData);
                }
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSmartRefreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Handles a direct "class" target. The response handling is the same as in ListData; the two
     * differ only in the URL that lazyLoad builds for them.
     */
    public void singleData(String url) {
        APIUtils.sendGet(url, getContext(), AuditionClassEntity.class, new Callback<AuditionClassEntity>() {
            @Override
            public void onSuccess(AuditionClassEntity result) {
                if (result != null && result.getCode() == 200) {
                    AuditionClassEntity.DataBean.InfoBean data = result.getData().getInfo();
                    setControls1(data);
                    // Any subscriber to AuditionClassEntity on the default bus receives each
                    // successful detail response.
                    EventBus.getDefault().post(result);
                    mAuditionFragmentAdapter.replaceAll(result.getData().getLessons());
                }
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSmartRefreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Handles a class chosen inside a package. Its URL carries the extra classId parameter.
     */
    public void ListData(String url) {
        APIUtils.sendGet(url, getContext(), AuditionClassEntity.class, new Callback<AuditionClassEntity>() {
            @Override
            public void onSuccess(AuditionClassEntity result) {
                if (result != null && result.getCode() == 200) {
                    AuditionClassEntity.DataBean.InfoBean data = result.getData().getInfo();
                    setControls1(data);
                    EventBus.getDefault().post(result);
                    mAuditionFragmentAdapter.replaceAll(result.getData().getLessons());
                }
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSmartRefreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * The id and target_type are read again from the intent on every refresh. The three conditions
     * exclude each other. For example, with target_type "package" and an empty calssId, the first
     * branch runs; after "12" is picked in the chooser, the third branch adds classId=12. If
     * target_type is neither "package" nor "class", or is null, no request is sent.
     */
    public void lazyLoad() {
        id = getActivity().getIntent().getStringExtra("packagecalssid");//套餐ID
        target_type = getActivity().getIntent().getStringExtra("target_type");
        HashMap<String, Object> hashMap;
        if ("package".equals(target_type) && TextUtils.isEmpty(calssId)) {//只有套餐才调
            hashMap = new HashMap<>();
            hashMap.put("id", id);
            hashMap.put("type", target_type);
            String url1 = Url.jointUrl("https://api.examhost.example/course/show", hashMap);
            packageData(url1);
        }
        if ("class".equals(target_type) && TextUtils.isEmpty(calssId)) {//单课
            hashMap = new HashMap<>();
            hashMap.put("id", id);
            hashMap.put("type", target_type);
            String url1 = Url.jointUrl("https://api.examhost.example/course/show", hashMap);
            singleData(url1);
        }
        if ("package".equals(target_type) && !TextUtils.isEmpty(calssId)) {//里面的单课
            hashMap = new HashMap<>();
            hashMap.put("id", id);
            hashMap.put("type", target_type);
            hashMap.put("classId", calssId);
            String url1 = Url.jointUrl("https://api.examhost.example/course/show", hashMap);
            ListData(url1);
        }
    }

    /**
     * A null info object only shows a toast, and the header keeps its previous values.
     */
    private void setControls1(AuditionClassEntity.DataBean.InfoBean data) {
        if (data != null) {
            Glide.with(getContext()).load(data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(auditionfgIvv);
            auditionfgTitleTv.setText(data.getName());
            // The price is shown with a "¥" prefix.
            auditionfgMoneyTv.setText("¥" + data.getPrice());
            auditionfgTiemTv.setText(data.getLessonNum());
            auditionfgNumberTv.setText(data.getStudentNum());
            // Only packages show a chapter name. For a single class the label is cleared, so a
            // name left from an earlier state is not shown.
            if ("package".equals(target_type)) {
                auditionfgChapterTv.setText(calssNaem);
            } else {
                auditionfgChapterTv.setText("");
            }

        } else {
            AppToast.showToast("数据为空");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        lazyLoad();
    }

    /**
     * Closing the chooser finishes the host activity. Confirming with an empty id keeps the dialog
     * open and shows a toast. Confirming with a non-empty id dismisses the dialog, stores the
     * choice and refreshes, so lazyLoad then takes the class-in-package branch.
     */
    public void Dialong(List<AuditionClassEntity.DataBean.SelectDataBean> selectData) {
        if (selectData != null) {
            AuditionSelectDialong auditionSelectDialong = new AuditionSelectDialong(getActivity(),
                    R.style.SelectPhotoDialogTheme, selectData);
            auditionSelectDialong.setonAuditionSelectDialongClick(new AuditionSelectDialong.DialongClick() {
                @Override
                public void onClick(View view, String id, String name) {
                    switch (view.getId()) {
                        case R.id.auditioddialong_close:
                            getActivity().finish();
                            auditionSelectDialong.dismiss();
                            AppToast.showToast("请选择班级种类");
                            break;
                        case R.id.auditioddialong_tv:
                            if (!TextUtils.isEmpty(id)) {
                                auditionSelectDialong.dismiss();
                                setId(id, name);
                                mSmartRefreshLayout.autoRefresh();
                            } else {
                                AppToast.showToast("请选择班级种类");
                            }
                            break;
                    }
                }
            });
            auditionSelectDialong.show();
        } else {
            AppToast.showToast("数据为空");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auditionfg_ll:
                // Tapping the header reopens the chooser only for packages; it reuses the options
                // already loaded in selectData.
                if ("package".equals(target_type)) {
                    Dialong(selectData);
                } else {
                    AppToast.showToast("套餐才有试听选择");
                }
                break;
        }
    }

    /**
     * This only stores the choice; the caller must start the refresh that loads the chosen class.
     */
    public void setId(String id, String name) {
        calssId = id;
        calssNaem = name;
    }

}
