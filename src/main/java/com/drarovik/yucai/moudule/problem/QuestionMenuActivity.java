/*
 * Shows question-bank categories as an always-expanded two-level list, filled by one
 * token-authenticated POST. onCreate wires the views and listeners, then starts a refresh. Each
 * refresh clears group_list, fetches again and appends the result. The request's onFinished runs
 * refreshUi, which ends the spinner, rebinds the adapter and picks between the list and the empty
 * view. The adapter reads group_list directly. Tapping a child row whose product is bought stores
 * its id in TopicClient and opens ProductDetailActivity; otherwise it shows the product's buy tip.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.QuestionBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionMenuActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private ImageButton ivTopLeft;
    private QuestionMenuAdapter mAdapter;
    /**
     * Shared with the adapter, which reads group and child data from it by position on every bind;
     * it is only replaced through clear and addAll.
     */
    private List<QuestionBean.QuestionDataBean> group_list = new ArrayList<>();
    private ExpandableListView scrollView;
    private SmartRefreshLayout refreshLayout;
    private AbnormalView avNodata;
    private TextView ivTopRight;

    @Override
    public void onClick(View v) {
        if (v == ivTopLeft) {
            finish();
        } else if (v == ivTopRight) {
            startActivity(new Intent(mContext, QuestionNotesActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before autoRefresh, because the refresh callback uses mAdapter and the view
        // fields that initEvent assumes initView has already assigned.
        initEvent();
        refreshLayout.autoRefresh();
    }

    private void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        // Results are appended, not swapped in, so onRefresh must clear group_list first or a
        // second refresh would duplicate every group.
        HttpClient.getInstance().post(mContext, "https://api.quizbank.example/Items/tikulist", pam,
                new BaseCallback<QuestionBean>(QuestionBean.class) {
                    @Override
                    public void onSuccess(QuestionBean result) {
                        // A response with null data leaves the list empty, so refreshUi then shows
                        // the empty-state view.
                        if (result.getData() != null) {
                            group_list.addAll(result.getData());
                        }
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
                        // onFinished fires after success and after error, so the spinner always
                        // stops and the empty view appears when a failed request leaves nothing to
                        // show.
                        refreshUi();
                    }
                });
    }

    //刷新界面
    private void refreshUi() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        // Calls the adapter override, which expands every group before redrawing.
        mAdapter.notifyDataSetChanged();
        // The empty view replaces the list only when there are no groups at all; groups without
        // children still show the list.
        if (group_list.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        mAdapter = new QuestionMenuAdapter();
        scrollView.setAdapter(mAdapter);
        ivTopLeft.setOnClickListener(this);
        ivTopRight.setOnClickListener(this);
        // Only pull-to-refresh is used, since the endpoint returns the whole tree in one response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        avNodata.setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View view) {

                // From the empty state the user is sent to the topic bank, and this screen closes.
                mContext.startActivity(new Intent(mContext, TopicBankActivity.class));
                finish();
            }
        });

        scrollView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Records the tapped child's id as the current category id in the TopicClient
                // singleton; returning true marks the click as consumed.
                TopicClient.getInstance().setmCnID(group_list.get(groupPosition).getChild().get(childPosition).getId());
                return true;
            }
        });

        scrollView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Consuming every group click stops the user from collapsing groups, which stay
                // expanded.
                return true;
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_question_menu;
    }

    @Override
    protected void initView() {
        ivTopLeft = (ImageButton) findViewById(R.id.iv_top_left);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        scrollView = (ExpandableListView) findViewById(R.id.scrollView);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        ivTopRight = (TextView) findViewById(R.id.iv_top_right);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing and notifying at once empties the visible list while the new request is
        // pending, so stale rows are never shown next to new ones.
        group_list.clear();
        mAdapter.notifyDataSetChanged();
        initData();
    }


    /**
     * Inner class so it can read group_list, scrollView and mContext from the activity.
     */
    public class QuestionMenuAdapter extends BaseExpandableListAdapter {
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        @Override
        public Object getGroup(int groupPosition) {
            LogUtil.d("获取总数" + group_list.size());
            return group_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null for a group with no child list; getChildrenCount reports 0 in that
            // case, so getChildView is never asked for such a child.
            return group_list.get(groupPosition).getChild() != null ? group_list.get(groupPosition).getChild().get(childPosition) : null;
        }

        @Override
        public int getGroupCount() {
            return group_list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int count = group_list.get(groupPosition).getChild() != null ? group_list.get(groupPosition).getChild().size() : 0;
            LogUtil.d("获取分组[" + groupPosition + "]下子节点总数..." + count);
            return count;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Packs both positions into one id, e.g. group 2 child 5 gives 205; ids are distinct
            // only while each group has fewer than 100 children.
            return groupPosition * 100 + childPosition;
        }


        @Override
        public void notifyDataSetChanged() {
            // Re-expands every group on each data change, so groups that arrive from a refresh
            // open without any tap.
            for (int i = 0; i < group_list.size(); i++) {
                scrollView.expandGroup(i);
            }
            super.notifyDataSetChanged();
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            // A recycled row already carries its holder as a tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView != null) {
                groupHolder = (GroupHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.layout_question_menu_group_item, null);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            }

            groupHolder.tvTitle.setText(group_list.get(groupPosition).getName());

            return convertView;
        }


        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childholder;
            if (convertView != null) {
                childholder = (ChildHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.layout_question_menu_child_item, null);
                childholder = new ChildHolder(convertView);
                convertView.setTag(childholder);
            }

            childholder.tvTitle.setText(group_list.get(groupPosition).getChild().get(childPosition).getName());
            // The button reads "进入题库" for a bought product (is_buy == 1); otherwise it shows the
            // server's buy tip.
            childholder.btnJoin.setText(1 == group_list.get(groupPosition).getChild().get(childPosition).getIs_buy() ? "进入题库" : group_list.get(groupPosition).getChild().get(childPosition).getBuy_tip());
            childholder.tvItemNum.setText("试题数量：" + group_list.get(groupPosition).getChild().get(childPosition).getItemtotal());
            childholder.tvValidityDate.setText("有效期至：" + group_list.get(groupPosition).getChild().get(childPosition).getEnd_time());

            //点击事件
            childholder.llContent.setOnClickListener(new View.OnClickListener() {
                // The listener is set again on every bind, so a recycled row always acts on the
                // positions of the item it now shows.
                @Override
                public void onClick(View v) {
                    // Purchase status is read again from group_list when tapped, not when the row
                    // was bound.
                    if (1 == group_list.get(groupPosition).getChild().get(childPosition).getIs_buy()) {
                        // ProductDetailActivity gets the product id from the TopicClient
                        // singleton, not from the intent, so this must be set before starting it.
                        TopicClient.getInstance().setmProductId(group_list.get(groupPosition).getChild().get(childPosition).getId());
                        //点击进入题库
                        mContext.startActivity(new Intent(mContext, ProductDetailActivity.class));
                    } else {
                        AppToast.showToast("该产品" + group_list.get(groupPosition).getChild().get(childPosition).getBuy_tip());
                    }
                }
            });

            return convertView;
        }

        private class GroupHolder {
            public TextView tvTitle;

            private GroupHolder(View view) {
                tvTitle = view.findViewById(R.id.tv_title);
            }
        }

        private class ChildHolder {
            public TextView tvTitle;
            public TextView tvItemNum;
            public TextView tvValidityDate;
            public View llContent;
            public Button btnJoin;

            private ChildHolder(View view) {
                tvTitle = view.findViewById(R.id.tv_title);
                tvItemNum = view.findViewById(R.id.tv_item_num);
                tvValidityDate = view.findViewById(R.id.tv_validity_date);
                llContent = view.findViewById(R.id.ll_content);
                btnJoin = view.findViewById(R.id.btn_join);
            }
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

}
