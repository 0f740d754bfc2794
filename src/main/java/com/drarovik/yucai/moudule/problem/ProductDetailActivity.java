/*
 * Shows a product's question bank as two swipeable pages, papers at index 0 and sections at index
 * 1, with a filter panel and a bottom bar for activating, ordering or calling service. onCreate
 * takes the product id from TopicClient, builds or reuses the two fragments, then wires the pager,
 * the two filter grids and the click handlers. The field pos tracks the current page and is kept
 * in step by both the radio buttons and the page listener. The filter panel reads its choices from
 * whichever fragment pos points to. isShowing records whether the panel is open, and back actions
 * close it before leaving.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.ProductDetailAdapter;
import com.drarovik.yucai.adapter.ScreeningAdapter;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.SubjectListBean;
import com.drarovik.yucai.entity.TypeListBean;
import com.drarovik.yucai.moudule.problem.fragment.PaperFragment;
import com.drarovik.yucai.moudule.problem.fragment.SectionFragment;
import com.drarovik.yucai.moudule.store.activity.ConfirmOrderActivity;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.utlis.CallSerVice;
import com.drarovik.yucai.utlis.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibBack;//后退键
    private RadioGroup rgType;
    private RadioButton rbPaper;
    private RadioButton rbSection;
    private TextView tvFiltrate;
    private LinearLayout llIsshow;
    private LinearLayout llSubject;
    private RecyclerView gvSubject;
    private LinearLayout llType;
    private RecyclerView gvType;
    private LinearLayout llYear;
    private RecyclerView gvYear;
    private TextView tvConfirm;
    private ViewPager pager;
    private ProductDetailAdapter mAdapter;
    private List<Fragment> mFragment = new ArrayList<>();//数据源
    private PaperFragment paperFragment;
    private SectionFragment sectionFragment;
    /**
     * Index of the current page, 0 for papers and 1 for sections; starting at 1 makes the section
     * page the first one shown.
     */
    private int pos = 1;
    private ScreeningAdapter subjectAdapter;
    private ScreeningAdapter typeAdapter;

    /**
     * Read from TopicClient in initIntent and sent with the activate and apply intents.
     */
    private String productId = "";
    private LinearLayout llService;
    private LinearLayout llActive;
    private LinearLayout llApply;
    /**
     * Filter choices applied on confirm; both start empty and are exposed through the getters
     * below.
     */
    private String subject_id = "";
    private String type = "";

    public String getSubject_id() {
        return subject_id;
    }

    public String getType() {
        return type;
    }

    /**
     * True while the filter panel is open; show and hide are the only places that change it.
     */
    private boolean isShowing = false;
    private List<SubjectListBean> subject_list = new ArrayList<>();
    private List<TypeListBean> type_list = new ArrayList<>();
    private LinearLayout llBottom;

    @Override
    public void onClick(View v) {
        // Back closes an open filter panel first and only finishes the activity when the panel is
        // already closed.
        if (v == ibBack) {
            if (isShowing)
                hide();
            else finish();
        } else if (v == rbPaper) {//试卷
            pos = 0;
            pager.setCurrentItem(pos);
        } else if (v == rbSection) {//章节
            pos = 1;
            pager.setCurrentItem(pos);
        } else if (v == tvConfirm) {
            // The selected values are read from the adapters only here, so picking in the grids
            // has no effect until confirm, and only the fragment on the current page is refreshed.
            subject_id = subjectAdapter.getSelectPos();
            type = typeAdapter.getSelectPos();
            hide();
            if (pos == 0) {
                paperFragment.onRefresh(null);
            } else {
                sectionFragment.onRefresh(null);
            }
        } else if (v == tvFiltrate) {
            // The panel is filled from the current fragment's loaded bean, so while that bean is
            // null the button does nothing; show relies on this check because it calls getData on
            // the bean without testing it.
            if (pos == 0) {
                if (paperFragment.getBean() != null) {
                    if (!isShowing) {
                        show(pos);
                    } else {
                        hide();
                    }
                }
            } else {
                if (sectionFragment.getBean() != null) {
                    if (!isShowing) {
                        show(pos);
                    } else {
                        hide();
                    }
                }
            }
        } else if (v == llActive) {//激活
            Intent intent = new Intent(mContext, QuestionActivateActivity.class);
            intent.putExtra("examId", SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalssid"));
            intent.putExtra("productId", productId);
            // The price extra is added only when the price is non-empty, so the receiving activity
            // may get no goodPrice at all.
            if (!TextUtils.isEmpty(TopicClient.getInstance().getmProductPrice())) {
                intent.putExtra("goodPrice", TopicClient.getInstance().getmProductPrice());
            }
            startActivity(intent);
        } else if (v == llApply) {//申请
            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
            intent.putExtra("orderTpye", "0");
            intent.putExtra("productId", productId);
            startActivity(intent);
        } else if (v == llService) {//客服
            CallSerVice.callSerVicePhone("4000000000", this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: productId is set and mFragment filled before initEvent builds the pager
        // adapter from that list, and initEvent assumes the views were already bound by initView.
        initIntent();
        initFragment();
        initEvent();
    }

    private void initIntent() {
        productId = TopicClient.getInstance().getmProductId();
    }

    public String getProductId() {
        return productId;
    }

    private void initFragment() {
        // 页面重建时沿用系统恢复的 Fragment
        Fragment paper = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        Fragment section = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        // After recreation the fragment manager already holds pages tagged the way
        // FragmentPagerAdapter names them, pager id plus index; reusing them keeps paperFragment
        // and sectionFragment pointing at the instances actually on screen instead of new ones
        // that are never shown.
        paperFragment = paper != null ? (PaperFragment) paper : new PaperFragment();
        sectionFragment = section != null ? (SectionFragment) section : new SectionFragment();
        // List order fixes the page indices, paper at 0 and section at 1, matching the values used
        // for pos.
        mFragment.add(paperFragment);
        mFragment.add(sectionFragment);
    }

    private void initEvent() {
        gvSubject.setLayoutManager(new GridLayoutManager(mContext, 3));
        gvType.setLayoutManager(new GridLayoutManager(mContext, 3));
        subjectAdapter = new ScreeningAdapter(mContext, R.layout.second_item, subject_list);
        typeAdapter = new ScreeningAdapter(mContext, R.layout.second_item, type_list);
        // Both grids start with position 0 selected, so confirming without picking anything uses
        // the first entry of each list.
        subjectAdapter.setDefaultPos(0);
        typeAdapter.setDefaultPos(0);
        gvSubject.setAdapter(subjectAdapter);
        gvType.setAdapter(typeAdapter);
        // Keeps pos and the radio buttons in step when the user swipes, so confirm and filter act
        // on the visible page.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                if (pos == 0) {
                    rbPaper.setChecked(true);
                } else {
                    rbSection.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mAdapter = new ProductDetailAdapter(getSupportFragmentManager(), mFragment);
        pager.setAdapter(mAdapter);
        // Setting the page and checking the matching radio button by hand covers the start state;
        // with pos at 1 this shows the section page and checks rbSection.
        pager.setCurrentItem(pos);
        if (pos == 0) {
            rbPaper.setChecked(true);
        } else {
            rbSection.setChecked(true);
        }
        ibBack.setOnClickListener(this);
        rbPaper.setOnClickListener(this);
        rbSection.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvFiltrate.setOnClickListener(this);
    }

    /**
     * Closing the panel brings the tab group back and resets the button label, undoing what show
     * changed.
     */
    private void hide() {
        llIsshow.setVisibility(View.GONE);
        rgType.setVisibility(View.VISIBLE);
        tvFiltrate.setText("筛选");
        isShowing = false;
    }

    /**
     * The parameter shadows the field pos; callers pass the current page so the panel is filled
     * from that page's fragment.
     */
    private void show(int pos) {
        llIsshow.setVisibility(View.VISIBLE);
        tvFiltrate.setText("取消");
        rgType.setVisibility(View.GONE);
        isShowing = true;
        // Papers: subjects come from subject_list and types only from the children of the first
        // subject. For example, three subjects whose first has two children fill both grids; if
        // the first subject has no children, the type grid is cleared and its row hidden.
        if (pos == 0) {
            if (paperFragment.getBean().getData().getSubject_list() != null &&
                    paperFragment.getBean().getData().getSubject_list().size() > 0) {
                subjectAdapter.replaceAll(paperFragment.getBean().getData().getSubject_list());
                if (paperFragment.getBean().getData().getSubject_list().get(0).getChild() != null
                        && paperFragment.getBean().getData().getSubject_list().get(0).getChild().size() > 0) {
                    typeAdapter.replaceAll(paperFragment.getBean().getData().getSubject_list().get(0).getChild());
                } else {
                    typeAdapter.clear();
                }
            } else {
                subjectAdapter.clear();
                typeAdapter.clear();
            }
            // Each row is hidden when its grid has no items after the refill.
            llSubject.setVisibility(subjectAdapter.getAll().size() > 0 ? View.VISIBLE : View.GONE);
            llType.setVisibility(typeAdapter.getAll().size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Sections have no type filter, so the type grid is always cleared and its row hidden.
            if (sectionFragment.getBean().getData().getSubject_list() != null &&
                    sectionFragment.getBean().getData().getSubject_list().size() > 0)
                subjectAdapter.replaceAll(sectionFragment.getBean().getData().getSubject_list());
            else subjectAdapter.clear();
            typeAdapter.clear();
            llSubject.setVisibility(subjectAdapter.getAll().size() > 0 ? View.VISIBLE : View.GONE);
            llType.setVisibility(typeAdapter.getAll().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        rbPaper = (RadioButton) findViewById(R.id.rb_paper);
        rbSection = (RadioButton) findViewById(R.id.rb_section);
        tvFiltrate = (TextView) findViewById(R.id.tv_filtrate);
        llIsshow = (LinearLayout) findViewById(R.id.ll_isshow);
        llSubject = (LinearLayout) findViewById(R.id.ll_subject);
        gvSubject = (RecyclerView) findViewById(R.id.gv_subject);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        gvType = (RecyclerView) findViewById(R.id.gv_type);
        llYear = (LinearLayout) findViewById(R.id.ll_year);
        gvYear = (RecyclerView) findViewById(R.id.gv_year);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        pager = (ViewPager) findViewById(R.id.pager);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        llActive = (LinearLayout) findViewById(R.id.ll_active);
        llApply = (LinearLayout) findViewById(R.id.ll_apply);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llActive.setOnClickListener(this);
        llApply.setOnClickListener(this);
        llService.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: an open filter panel is closed instead of leaving the
        // screen.
        if (isShowing)
            hide();
        else super.onBackPressed();
    }

    public void setBottomVis(boolean vis) {
        llBottom.setVisibility(vis ? View.GONE : View.VISIBLE);
    }
}
