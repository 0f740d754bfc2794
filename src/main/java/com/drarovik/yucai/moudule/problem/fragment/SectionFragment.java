/*
 * Loads one product's tree of knowledge points from the server, shows it as a two-level expandable
 * list with a header, and turns taps on its rows into a configured practice session. Loading runs
 * lazyLoad, then autoRefresh, onRefresh and initData, whose request stores the response in bean
 * and then always ends in refreshUi. refreshUi fills the header and hands the response's list to
 * the adapter's replaceAll, which refills group_list. The adapter and both click listeners read
 * group_list and bean, so rows only exist and only react once a response has been stored.
 */
package com.drarovik.yucai.moudule.problem.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.entity.ProductSectionBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.problem.ProductDetailActivity;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.SectionFilterActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * The host activity must be a ProductDetailActivity, because initData and refreshUi cast
 * getActivity() to it.
 */
public class SectionFragment extends BaseFragment implements OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private TextView tvClassTitle;
    private TextView tvItemNum;
    private TextView tvValidity;

    /**
     * First taken from the host activity in initData, then overwritten with the subject id from
     * the response in refreshUi; click handlers pass the latest value to TopicClient.
     */
    private String subjectId;
    private ExpandableListView scrollView;
    private SectionPaperAdapter mAdapter;
    /**
     * Backing data for the adapter, indexed directly by the group and child positions the list
     * reports; only replaceAll changes its contents.
     */
    private List<ProductSectionBean.DataBean.KnowListBean> group_list = new ArrayList<>();

    private LinearLayout profile;
    /**
     * Last successfully parsed response, null until the first success; a failed refresh leaves the
     * previous value in place.
     */
    private ProductSectionBean bean;

    @Override
    protected void init() {
        // Views are looked up before initEvent runs, because initEvent dereferences refreshLayout
        // and scrollView straight away.
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        tvClassTitle = (TextView) rootView.findViewById(R.id.tv_class_title);
        tvItemNum = (TextView) rootView.findViewById(R.id.tv_item_num);
        tvValidity = (TextView) rootView.findViewById(R.id.tv_validity);
        scrollView = (ExpandableListView) rootView.findViewById(R.id.scrollView);

        initEvent();
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        // Load-more is off, so pull-to-refresh is the only way to reload the list.
        refreshLayout.setEnableLoadMore(false);
        scrollView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        scrollView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        /**
         * 子条目点击事件
         */
        scrollView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            //一级条目的下标、二级条目的下标
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Access rule: a bought product (is_buy == 1) opens any child; otherwise only a
                // child whose is_try is "1" opens, and every other child shows the toast. Both
                // opening branches configure TopicClient the same way: clear it, set the child's
                // id and the subject, build the request params, set both URLs, then start the
                // activity last so the setup is complete before it opens.
                if (bean.getData().getProduct_info().getIs_buy() == 1) {
                    TopicClient.getInstance().clear();
                    TopicClient.getInstance().getmTopicManager().setmContinue(false).setmManner(true);
                    // The child's id becomes mCnID and is read back a few lines later as the
                    // knowId parameter.
                    TopicClient.getInstance().setmCnID(group_list.get(groupPosition).getChildren().get(childPosition).getId());
                    TopicClient.getInstance().setmSubjectId(subjectId);
                    Map<String, Object> par = new HashMap<>();
                    par.put("token", App.getToken());
                    par.put("subjectId", TopicClient.getInstance().getmSubjectId());
                    // productId comes from whatever TopicClient already holds, since this fragment
                    // never sets it.
                    par.put("productId", TopicClient.getInstance().getmProductId());
                    // "again" carries the child's status, the same value the list shows as
                    // completed (non-zero) or not completed (0).
                    par.put("again", group_list.get(groupPosition).getChildren().get(childPosition).getStatus());
                    par.put("knowId", TopicClient.getInstance().getmCnID());
                    TopicClient.getInstance().setUrl("https://api.exam-app.example/know/getItemsList");
                    TopicClient.getInstance().setSubmit_url("https://api.exam-app.example/know/saveRecords");
                    TopicClient.getInstance().setPam(par);
                    mContext.startActivity(new Intent(mContext, SectionFilterActivity.class));
                } else if ("1".equals(group_list.get(groupPosition).getChildren().get(childPosition).getIs_try())) {
                    TopicClient.getInstance().clear();
                    TopicClient.getInstance().getmTopicManager().setmContinue(false).setmManner(true);
                    TopicClient.getInstance().setmCnID(group_list.get(groupPosition).getChildren().get(childPosition).getId());
                    TopicClient.getInstance().setmSubjectId(subjectId);
                    Map<String, Object> par = new HashMap<>();
                    par.put("token", App.getToken());
                    par.put("subjectId", TopicClient.getInstance().getmSubjectId());
                    par.put("productId", TopicClient.getInstance().getmProductId());
                    par.put("again", group_list.get(groupPosition).getChildren().get(childPosition).getStatus());
                    par.put("knowId", TopicClient.getInstance().getmCnID());
                    TopicClient.getInstance().setUrl("https://api.exam-app.example/know/getItemsList");
                    TopicClient.getInstance().setSubmit_url("https://api.exam-app.example/know/saveRecords");
                    TopicClient.getInstance().setPam(par);
                    mContext.startActivity(new Intent(mContext, SectionFilterActivity.class));
                } else {
                    AppToast.showToast("请先购买！");
                }
                // Returning true marks the child click as handled.
                return true;
            }
        });

        /**
         * 父条目点击事件
         */
        scrollView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Same rule and setup as the child click, but it uses the group's own id, status
                // and is_try. Returning true consumes the click, so tapping a group row never
                // expands it; only the icon listener set in getGroupView expands or collapses.
                if (bean.getData().getProduct_info().getIs_buy() == 1) {
                    TopicClient.getInstance().clear();
                    TopicClient.getInstance().getmTopicManager().setmContinue(false).setmManner(true);
                    TopicClient.getInstance().setmCnID(group_list.get(groupPosition).getId());
                    TopicClient.getInstance().setmSubjectId(subjectId);
                    Map<String, Object> par = new HashMap<>();
                    par.put("token", App.getToken());
                    par.put("subjectId", TopicClient.getInstance().getmSubjectId());
                    par.put("productId", TopicClient.getInstance().getmProductId());
                    par.put("again", group_list.get(groupPosition).getStatus());
                    par.put("knowId", TopicClient.getInstance().getmCnID());
                    TopicClient.getInstance().setUrl("https://api.exam-app.example/know/getItemsList");
                    TopicClient.getInstance().setSubmit_url("https://api.exam-app.example/know/saveRecords");
                    TopicClient.getInstance().setPam(par);
                    mContext.startActivity(new Intent(mContext, SectionFilterActivity.class));
                } else if ("1".equals(group_list.get(groupPosition).getIs_try())) {
                    TopicClient.getInstance().clear();
                    TopicClient.getInstance().getmTopicManager().setmContinue(false).setmManner(true);
                    TopicClient.getInstance().setmCnID(group_list.get(groupPosition).getId());
                    TopicClient.getInstance().setmSubjectId(subjectId);
                    Map<String, Object> par = new HashMap<>();
                    par.put("token", App.getToken());
                    par.put("subjectId", TopicClient.getInstance().getmSubjectId());
                    par.put("productId", TopicClient.getInstance().getmProductId());
                    par.put("again", group_list.get(groupPosition).getStatus());
                    par.put("knowId", TopicClient.getInstance().getmCnID());
                    TopicClient.getInstance().setUrl("https://api.exam-app.example/know/getItemsList");
                    TopicClient.getInstance().setSubmit_url("https://api.exam-app.example/know/saveRecords");
                    TopicClient.getInstance().setPam(par);
                    mContext.startActivity(new Intent(mContext, SectionFilterActivity.class));
                } else {
                    AppToast.showToast("请先购买！");
                }
                return true;
            }
        });
        // The adapter starts empty and shows nothing until refreshUi calls replaceAll.
        mAdapter = new SectionPaperAdapter();
        scrollView.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh shows the refresh header and fires onRefresh, which calls initData, so the
        // first load goes through the same path as a manual pull.
        refreshLayout.autoRefresh();
    }

    /**
     * Builds the request from the host activity's product and subject ids. subjectId is only sent
     * when non-empty, so a null or "" subject is left out of the params.
     */
    public void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("productId", ((ProductDetailActivity) getActivity()).getProductId());
        subjectId = ((ProductDetailActivity) getActivity()).getSubject_id();
        if (!TextUtils.isEmpty(subjectId)) {
            pam.put("subjectId", subjectId);
        }

        HttpClient.getInstance().post(mContext, "https://api.exam-app.example/know/index", pam, new BaseCallback<ProductSectionBean>(ProductSectionBean.class) {
            @Override
            public void onSuccess(ProductSectionBean result) {
                // Only the success path stores the response; on error, bean keeps whatever it held
                // before.
                bean = result;
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the refresh animation always stops and the UI is
                // redrawn from whatever bean holds.
                refreshUi();
            }
        });
    }

    private void refreshUi() {
        // Each finish call is guarded by its state check, so only an animation that is actually
        // running is finished.
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        if (refreshLayout.isLoading()) refreshLayout.finishLoadMore();

        if (bean != null) {
            tvClassTitle.setText(bean.getData().getProduct_info().getName());
            tvItemNum.setText("试题数量：" + bean.getData().getProduct_info().getItemtotal());
            // isBuy is true only when is_buy is exactly 1. A bought product shows its end date;
            // otherwise the price line is shown, e.g. a good_price of 98 gives "价格:98元/年".
            boolean isBuy = 1 == bean.getData().getProduct_info().getIs_buy() ? true : false;
            tvValidity.setText(isBuy ? ("有效期至：" + bean.getData().getProduct_info().getEnd_time()) : ("价格:" + bean.getData().getProduct_info().getGood_price() + "元/年"));
            ((ProductDetailActivity) getActivity()).setBottomVis(isBuy);

            // Concatenating with "" turns the response's subject id into a String, e.g. 12 becomes
            // "12", which later clicks pass to TopicClient.
            subjectId = bean.getData().getProduct_info().getSubject_id() + "";
            mAdapter.replaceAll(bean.getData().getKnow_list());
        }
    }

    //=======================内部类：章节适配器============================
    public class SectionPaperAdapter extends BaseExpandableListAdapter {

        /**
         * Clears group_list, copies in every element, then notifies the list so all rows rebind.
         * elements must not be null, because addAll dereferences it.
         */
        public void replaceAll(List<ProductSectionBean.DataBean.KnowListBean> elements) {
            if (group_list.size() > 0) {
                group_list.clear();
            }
            group_list.addAll(elements);
            notifyDataSetChanged();
        }

        //获取分组下某个子节点
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null for a group without a children list instead of indexing into it.
            return group_list.get(groupPosition).getChildren() != null ? group_list.get(groupPosition).getChildren().get(childPosition) : null;
        }

        //获取子节点id
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Combines both positions, e.g. group 2, child 5 gives 205; the ids stay distinct only
            // while every group has fewer than 100 children.
            return groupPosition * 100 + childPosition;
        }

        //获取子节点布局
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled row already carries its holder in its tag, so the view lookups run once
            // per inflated row.
            ChildHolder childholder;
            if (convertView != null) {
                childholder = (ChildHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.layout_chapter_child_item, null);
                childholder = new ChildHolder(convertView);
                convertView.setTag(childholder);
            }
            // Children are indexed without a null check; the list only asks for child views when
            // getChildrenCount is above 0, which requires a non-null children list.
            childholder.tvTitle.setText(group_list.get(groupPosition).getChildren().get(childPosition).getTitle());
            // Progress is shown as used over total items, e.g. 3 of 10 gives "3/10".
            childholder.tvItemNum.setText(group_list.get(groupPosition).getChildren().get(childPosition).getUse_item_num() + "/" + group_list.get(groupPosition).getChildren().get(childPosition).getItem_num());
            childholder.tvErrorNum.setText("错题：" + group_list.get(groupPosition).getChildren().get(childPosition).getError_item_num());

            // Status 0 shows "未完成" (not completed); any other value shows "已完成" (completed).
            if (group_list.get(groupPosition).getChildren().get(childPosition).getStatus() == 0) {
                childholder.tvComplete.setText("未完成");
            } else {
                childholder.tvComplete.setText("已完成");
            }

            // A bought product hides the price tag. Otherwise is_try "0" shows "收费" (paid) in red,
            // and any other value shows "免费" (free) in green-black.
            if (1 == bean.getData().getProduct_info().getIs_buy()) {
                childholder.tvFree.setVisibility(View.INVISIBLE);
            } else {
                childholder.tvFree.setText("0".equals(group_list.get(groupPosition).getChildren().get(childPosition).getIs_try()) ? "收费" : "免费");
                childholder.tvFree.setTextColor("0".equals(group_list.get(groupPosition).getChildren().get(childPosition).getIs_try()) ? ContextCompat.getColor(mContext, R.color.red) : ContextCompat.getColor(mContext, R.color.green_black));
            }
            return convertView;
        }

        //获取某个分组的子节点总数
        @Override
        public int getChildrenCount(int groupPosition) {
            // A null children list counts as 0, so the group cannot expand and no child views are
            // requested for it.
            int count = group_list.get(groupPosition).getChildren() != null ? group_list.get(groupPosition).getChildren().size() : 0;
            LogUtil.d("获取分组[" + groupPosition + "]下子节点总数..." + count);
            return count;
        }

        //获取某个分组
        @Override
        public Object getGroup(int groupPosition) {
            LogUtil.d("获取总数" + group_list.size());
            return group_list.get(groupPosition);
        }

        //获取一共有多少个分组
        @Override
        public int getGroupCount() {
            return group_list.size();
        }

        //获取分组id
        @Override
        public long getGroupId(int groupPosition) {
            // The group id is its position, which hasStableIds reports as stable.
            return groupPosition;
        }

        //获取分组布局
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupholder;
            if (convertView != null) {
                groupholder = (GroupHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.layout_chapter_group_item, null);
                groupholder = new GroupHolder(convertView);
                convertView.setTag(groupholder);
            }

            // Sets a default icon: plus for a group with children, minus for one without. For
            // groups with children, the expanded-state check below replaces it.
            if (group_list.get(groupPosition).getChildren() != null && group_list.get(groupPosition).getChildren().size() > 0) {
                groupholder.ivExpand.setImageResource(R.drawable.plus);
            } else {
                groupholder.ivExpand.setImageResource(R.drawable.minus);
            }
            groupholder.tvTitle.setText(group_list.get(groupPosition).getTitle());
            groupholder.tvItemNum.setText(group_list.get(groupPosition).getUse_item_num() + "/" + group_list.get(groupPosition).getItem_num());
            groupholder.tvErrorNum.setText("错题：" + group_list.get(groupPosition).getError_item_num());
            if (group_list.get(groupPosition).getStatus() == 0) {
                groupholder.tvComplete.setText("未完成");
            } else {
                groupholder.tvComplete.setText("已完成");
            }

            if (1 == bean.getData().getProduct_info().getIs_buy()) {
                groupholder.tvFree.setVisibility(View.INVISIBLE);
            } else {
                groupholder.tvFree.setText("0".equals(group_list.get(groupPosition).getIs_try()) ? "收费" : "免费");
                groupholder.tvFree.setTextColor("0".equals(group_list.get(groupPosition).getIs_try()) ? ContextCompat.getColor(mContext, R.color.red) : ContextCompat.getColor(mContext, R.color.green_black));
            }

            if (group_list.get(groupPosition).getChildren() != null && group_list.get(groupPosition).getChildren().size() > 0) {
                // Only groups with children get an icon listener. An expanded group shows minus
                // and collapses on tap; a collapsed one shows plus and expands on tap. The
                // debouncing listener filters rapid repeat taps.
                if (isExpanded) {
                    groupholder.ivExpand.setImageResource(R.drawable.minus);
                    groupholder.ivExpand.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            scrollView.collapseGroup(groupPosition);
                        }
                    });
                } else {
                    groupholder.ivExpand.setImageResource(R.drawable.plus);
                    groupholder.ivExpand.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // Children are checked again at tap time, because group_list may have
                            // been replaced between binding this row and the tap.
                            if (null != group_list.get(groupPosition).getChildren() && 0 < group_list.get(groupPosition).getChildren().size())
                                scrollView.expandGroup(groupPosition);
                        }
                    });
                }
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Reports stable ids, which come from the position-based values of getGroupId and
            // getChildId.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches a child row's views so that rebinding a recycled row skips findViewById.
         */
        private class ChildHolder {
            public TextView tvTitle, tvItemNum, tvErrorNum, tvComplete, tvFree;

            private ChildHolder(View rootView) {
                tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
                tvItemNum = (TextView) rootView.findViewById(R.id.tv_item_num);
                tvErrorNum = (TextView) rootView.findViewById(R.id.tv_error_num);
                tvComplete = (TextView) rootView.findViewById(R.id.tv_complete);
                tvFree = (TextView) rootView.findViewById(R.id.tv_free);
            }
        }

        /**
         * Same caching for group rows, plus the expand/collapse icon.
         */
        private class GroupHolder {
            public TextView tvTitle, tvItemNum, tvErrorNum, tvComplete, tvFree;
            public ImageView ivExpand;

            private GroupHolder(View rootView) {
                tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
                tvItemNum = (TextView) rootView.findViewById(R.id.tv_item_num);
                tvErrorNum = (TextView) rootView.findViewById(R.id.tv_error_num);
                tvComplete = (TextView) rootView.findViewById(R.id.tv_complete);
                tvFree = (TextView) rootView.findViewById(R.id.tv_free);
                ivExpand = (ImageView) rootView.findViewById(R.id.iv_expand);
            }
        }
    }

    @Override
    protected int setContentView() {
        // Layout that init searches for refreshLayout, the header texts and the expandable list.
        return R.layout.section_fragment;
    }

    /**
     * Exposes the last stored response; returns null before the first successful load.
     */
    public ProductSectionBean getBean() {
        return bean;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }
}
