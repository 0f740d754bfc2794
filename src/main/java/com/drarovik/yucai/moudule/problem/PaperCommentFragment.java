/*
 * Shows a paged list of comments on the current paper, with a header row for writing a new
 * comment, and sends likes for single comments. First load, pull-to-refresh, load-more and a
 * successful submit all call intData. intData posts the page number, a fixed order value of 1, the
 * paper id held by the TopicClient singleton and the login token. It then appends the returned
 * comments to the shared comments list and redraws the header wrapper. The page field is shared
 * state: resets set it to 1 and ask the adapter to clear before requesting, while load-more
 * advances it.
 */
package com.drarovik.yucai.moudule.problem;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.PaperFragmentAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.entity.OnSuccessLike;
import com.drarovik.yucai.entity.PaperCommenTEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.utlis.AppToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class PaperCommentFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * Page number of the current request; it starts at 1 and is stepped back by one when a later
     * page fails.
     */
    private int page = 1;
    /**
     * Backing list passed to the adapter; each successful page is appended to it.
     */
    private List<PaperCommenTEntity.DataBeanX.DataBean> comments = new ArrayList<>();
    private Button bt;
    private EditText evaluationfragmentEtContent;
    private RecyclerView evaluationfragmentRv;
    private SmartRefreshLayout srlRefresh;
    private PaperFragmentAdapter paperFragmentAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private View header;
    private Button mBtTj;
    private EditText mEtPl;

    @Override
    protected int setContentView() {
        return R.layout.fragment_papercomment;
    }

    @Override
    protected void init() {
        evaluationfragmentEtContent = (EditText) rootView.findViewById(R.id.evaluationfragment_et_content);
        bt = (Button) rootView.findViewById(R.id.bt);
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        evaluationfragmentRv = (RecyclerView) rootView.findViewById(R.id.rv);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        evaluationfragmentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置适配器
        paperFragmentAdapter = new PaperFragmentAdapter(getContext(), R.layout.comments_iten2, comments);
        // The adapter is wrapped so a header row can sit above the comments; the RecyclerView is
        // given the wrapper, so redraws that must include the header go through
        // mHeaderAndFooterWrapper.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(paperFragmentAdapter);
        evaluationfragmentRv.setAdapter(mHeaderAndFooterWrapper);
        // The header holds the comment box and submit button; it is inflated against rootView only
        // for layout params (attach is false), then added above the comment rows.
        header = LayoutInflater.from(getContext()).inflate(R.layout.papercomment, (ViewGroup) rootView, false);
        mHeaderAndFooterWrapper.addHeaderView(header);
        mBtTj = (Button) header.findViewById(R.id.bt_tj);
        mBtTj.setOnClickListener(this);
        // The text read on submit comes from this field, looked up inside the header rather than
        // the fragment's root view.
        mEtPl = (EditText) header.findViewById(R.id.evaluationfragment_et_content);
        paperFragmentAdapter.setLikeOnClickListener(new PaperFragmentAdapter.likeOnClickListener() {
            @Override
            public void like(PaperCommenTEntity.DataBeanX.DataBean comment) {//点赞
                inLike(comment);
            }
        });
    }

    /**
     * Sends a like for one comment. The callback keeps a reference to that same comment object, so
     * on success the row is updated in place, using the count returned by the server rather than a
     * local increment.
     */
    public void inLike(PaperCommenTEntity.DataBeanX.DataBean comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("commentId", comment.getId());
        HttpClient.getInstance().post(getContext(), "https://api.exam.example/paper/addFabulous", map, new BaseCallback<OnSuccessLike>(OnSuccessLike.class) {
            @Override
            public void onSuccess(OnSuccessLike result) {
                // The liked flag is the string "1", and the count comes from the response: a reply
                // count of 5 shows 5 whatever the row showed before.
                comment.setIs_fabulous("1");
                comment.setFabulous(result.getData().getFabulous_count());
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCancelled(Callback.CancelledException ex) {
            }

            @Override
            public void onFinished() {
                paperFragmentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests one page of comments; page and order are strings because they go straight into the
     * form map. Results are only appended, so callers that start over must clear first.
     */
    public void intData(String page, String order) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("order", order);
        map.put("paperId", TopicClient.getInstance().getmCnID());
        map.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.exam.example/paper/commentList", map, new BaseCallback<PaperCommenTEntity>(PaperCommenTEntity.class) {
            @Override
            public void onSuccess(PaperCommenTEntity result) {
                List<PaperCommenTEntity.DataBeanX.DataBean> data = result.getData().getData();
                comments.addAll(data);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // For example, if page 3 fails the counter drops back to 2, and the next load-more
                // asks for 3 again; a failed page 1 leaves it at 1.
                if (PaperCommentFragment.this.page > 1) PaperCommentFragment.this.page--;// 加载更多失败,下次仍取这一页
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException ex) {

            }

            @Override
            public void onFinished() {
                // Both finish calls run on every outcome, so whichever spinner started this
                // request, refresh or load-more, stops even after an error.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The first visible load uses the same reset as pull-to-refresh: page 1, order 1.
        page = 1;
        paperFragmentAdapter.clear();
        intData(page + "", "1");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        paperFragmentAdapter.clear();
        intData(page + "", "1");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request so intData fetches the next page; onError undoes this step
        // if that page fails.
        page++;
        intData(page + "", "1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_tj:
                // Only non-empty text is submitted; TextUtils.isEmpty does not trim, so text made
                // only of spaces passes this check.
                if (!TextUtils.isEmpty(mEtPl.getText().toString())) {
                    SubmitComments();
                } else {
                    AppToast.showToast("请填写你的评论");
                }
                break;
        }
    }

    //评论文字
    private void SubmitComments() {
        // Posts the header's text as a new comment on the current paper. On success the box is
        // emptied and the list is rebuilt from page 1, the same reset that onRefresh performs.
        Map<String, Object> map = new HashMap<>();
        map.put("paperId", TopicClient.getInstance().getmCnID());
        map.put("token", App.getToken());
        map.put("content", mEtPl.getText().toString());
        HttpClient.getInstance().post(getContext(), "https://api.exam.example/paper/addComment", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                AppToast.showToast(result.getMsg());
                mEtPl.setText("");
                page=1;
                paperFragmentAdapter.clear();
                intData(page+"",1+"");
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException ex) {

            }

            @Override
            public void onFinished() {
                paperFragmentAdapter.notifyDataSetChanged();

            }
        });
    }
}
