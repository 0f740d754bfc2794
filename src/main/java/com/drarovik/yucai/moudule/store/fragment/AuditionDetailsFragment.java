/*
 * Shows one audition course: its image, name, price, lesson and student counts, a rich-text
 * description, a gift-coin line and a list of teachers. The fragment registers with the default
 * EventBus when attached and unregisters when detached. Course data arrives only as an
 * AuditionClassEntity event, which getAuditionEntityData passes to setControls. onCreateView
 * inflates the layout, init binds the views and gives the adapter the teacher list, and then an
 * automatic refresh starts. The refresh handler only ends the animation, so pulling down loads
 * nothing by itself.
 */
package com.drarovik.yucai.moudule.store.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.AuditionDetailsFragmentAdapter;
import com.drarovik.yucai.entity.AuditionClassEntity;
import com.drarovik.yucai.view.MyLinearLayoutManager;
import com.drarovik.yucai.view.rich.RichText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AuditionDetailsFragment extends Fragment implements View.OnClickListener, OnRefreshListener {


    private View rootView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ImageView auditiodetafgIvv;
    private TextView auditiodetafgTitleTv;
    private TextView auditiodetafgMoneyTv;
    private TextView auditiodetafgTiemTv;
    private TextView auditiodetafgNumberTv;
    private TextView auditiodetafgChapterTv;
    /**
     * Empty list given to the adapter in init; setControls also passes it when the event carries
     * no teachers.
     */
    private List<AuditionClassEntity.DataBean.InfoBean.TeacherBean> teacher = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check stops a second registration if the fragment is attached again without being
        // detached, since EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audition_details, container, false);
        init();
        // Starts the refresh animation, which onRefresh ends at once, because the data comes from
        // events and not from a request made here.
        mSmartRefreshLayout.autoRefresh();
        return rootView;
    }

    private RichText auditiodetafgTvDesc;
    private RecyclerView auditiodetafgRc;
    private AuditionDetailsFragmentAdapter auditionDetailsFragmentAdapter;

    protected void init() {
        auditiodetafgIvv = (ImageView) rootView.findViewById(R.id.auditiodetafg_ivv);
        auditiodetafgTitleTv = (TextView) rootView.findViewById(R.id.auditiodetafg_title_tv);
        auditiodetafgMoneyTv = (TextView) rootView.findViewById(R.id.auditiodetafg_money_tv);
        auditiodetafgTiemTv = (TextView) rootView.findViewById(R.id.auditiodetafg_tiem_tv);
        auditiodetafgNumberTv = (TextView) rootView.findViewById(R.id.auditiodetafg_number_tv);
        auditiodetafgChapterTv = (TextView) rootView.findViewById(R.id.auditiodetafg_chapter_tv);
        auditiodetafgTvDesc = (RichText) rootView.findViewById(R.id.auditiodetafg_tv_desc);
        auditiodetafgRc = (RecyclerView) rootView.findViewById(R.id.auditiodetafg_rc);
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getContext());
        // Scrolling is turned off on this manager, so the teacher list does not scroll by itself
        // inside the page.
        myLinearLayoutManager.setScrollEnabled(false);
        auditiodetafgRc.setLayoutManager(myLinearLayoutManager);
        auditionDetailsFragmentAdapter = new AuditionDetailsFragmentAdapter(getContext(), R.layout.auditiondetailsfragment_iten, teacher);
        auditiodetafgRc.setAdapter(auditionDetailsFragmentAdapter);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the teacher list is not loaded page by page.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mSmartRefreshLayout.finishRefresh();
    }

    @Subscribe
    public void getAuditionEntityData(AuditionClassEntity auditionEntity) {
        if (auditionEntity != null) {
            setControls(auditionEntity);
        }
    }

    private void setControls(AuditionClassEntity auditionEntity) {
        AuditionClassEntity.DataBean.InfoBean data = auditionEntity.getData().getInfo();
        Glide.with(getContext()).load(data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(auditiodetafgIvv);
        auditiodetafgTitleTv.setText(data.getName());
        // Puts a yuan sign before the price, so a price of 99 reads ¥99.
        auditiodetafgMoneyTv.setText("¥" + data.getPrice());
        auditiodetafgTiemTv.setText(data.getLessonNum());
        auditiodetafgNumberTv.setText(data.getStudentNum());
        auditiodetafgTvDesc.setRichText(data.getDesc());
        // Puts the gift-coin count into a fixed sentence saying how many study coins buying the
        // course earns.
        auditiodetafgChapterTv.setText("购买此课程将获得" + data.getGift_coin() + "学习币");
        // When the course has no teacher list, the fragment's own empty list is passed instead of
        // null.
        auditionDetailsFragmentAdapter.replaceAll(auditionEntity.getData().getInfo().getTeacher() == null ? teacher : auditionEntity.getData().getInfo().getTeacher());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so a detached fragment stops receiving course
        // events.
        EventBus.getDefault().unregister(this);
    }
}
