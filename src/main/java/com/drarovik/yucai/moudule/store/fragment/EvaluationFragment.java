/*
 * Shows a paged list of comments for the book whose id the host activity's intent carries under
 * "bookid", with pull-to-refresh, load-more and a like toggle on each comment. lazyLoad and
 * onRefresh reset page to 1 and clear the adapter before asking for the first page, while
 * onLoadMore only raises page so the next page is appended. intData fills the adapter and switches
 * between the list and the empty view, and intLike changes one comment's like state and count only
 * after the server reports success.
 */
package com.drarovik.yucai.moudule.store.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.CommenTEntity;
import com.drarovik.yucai.adapter.EvaluationFragmentAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.entity.CommentsBean;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Description：评价
 */

public class EvaluationFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Calls intData for refresh and load-more, and its onFinished stops both animations.
     */
    private SmartRefreshLayout srlRefresh;
    private RecyclerView evaluationfragmentRv;
    private EvaluationFragmentAdapter evaluationFragmentAdapter;
    /**
     * Next page to request: 1 after a reset, raised by one on each load-more.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter; intData reads its size after adding to decide whether to
     * show the empty view.
     */
    private List<CommentsBean> comments = new ArrayList<>();
    private AbnormalView avNodata;

    @Override
    protected int setContentView() {
        return R.layout.fragment_evaluation;
    }

    @Override
    protected void init() {
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        evaluationfragmentRv = (RecyclerView) rootView.findViewById(R.id.evaluationfragment_rv);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        evaluationfragmentRv.setLayoutManager(linearLayoutManager);
        evaluationFragmentAdapter = new EvaluationFragmentAdapter(getContext(), R.layout.comments_iten2, comments);
        evaluationfragmentRv.setAdapter(evaluationFragmentAdapter);
        // Each like tap goes to intLike with the tapped comment.
        evaluationFragmentAdapter.setLikeOnClickListener(new EvaluationFragmentAdapter.likeOnClickListener() {
            @Override
            public void like(CommentsBean commentsBean) {
                intLike(commentsBean);
            }
        });
    }

    /**
     * Sends like_type 2 when the comment is already liked (user_liked == 1) and 1 otherwise. On
     * success it flips user_liked and moves the likes count by one, so "5" becomes "4" when
     * unliking and "6" when liking. The likes field must hold a decimal integer string for
     * Integer.parseInt. On failure only a toast is shown and the comment is left as it was.
     */
    public void intLike(final CommentsBean commentsBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("like_type", commentsBean.getUser_liked() == 1 ? 2 : 1);
        map.put("uuid", commentsBean.getUuid() + "");
        map.put("user_id", App.getUserId_2());
        HttpClient.getInstance().post(getContext(), "https://api.shop.example/apicomment/likeComment", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                if (commentsBean.getUser_liked() == 1) {
                    commentsBean.setUser_liked(0);
                    commentsBean.setLikes((Integer.parseInt(commentsBean.getLikes()) - 1) + "");
                } else {
                    commentsBean.setUser_liked(1);
                    commentsBean.setLikes((Integer.parseInt(commentsBean.getLikes()) + 1) + "");
                }
                evaluationFragmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast("点赞失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks for one page of ten comments using a JSON filter string that matches business_key to
     * the intent's bookid and business_type to "1". The token is sent only when one is stored.
     */
    public void intData(String minPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", minPage);
        map.put("limit", 10);//每页记录数
        map.put("data", "[{\"field\":\"business_key\",\"op\":\"eq\",\"val\":\"" + getActivity().getIntent().getStringExtra("bookid") + "\"},{\"field\":\"business_type\",\"op\":\"eq\",\"val\":\"1\"}]");//查询的json字符串
        if (!TextUtils.isEmpty(App.getToken())) {
            map.put("token", App.getToken());
        }
        HttpClient.getInstance().post(getContext(), "https://api.shop.example/apicomment/commentPage", map, new BaseCallback<CommenTEntity>(CommenTEntity.class) {
            @Override
            public void onSuccess(CommenTEntity result) {
                CommenTEntity.DataBeanX data = result.getData();
                // Appends rather than replaces, so callers clear the adapter first for page 1.
                evaluationFragmentAdapter.addAll(data.getData());
                // Empty after adding means the book has no comments yet, so the placeholder view
                // replaces the list.
                if (comments.size() == 0) {
                    avNodata.setVisibility(View.VISIBLE);
                    evaluationfragmentRv.setVisibility(View.GONE);
                } else {
                    avNodata.setVisibility(View.GONE);
                    evaluationfragmentRv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                avNodata.setVisibility(View.VISIBLE);
                evaluationfragmentRv.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both calls are made because the same request serves pull-to-refresh and
                // load-more.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        page = 1;
        evaluationFragmentAdapter.clear();
        intData(page + "");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        evaluationFragmentAdapter.clear();
        intData(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page += 1;
        intData(page + "");
    }
}
