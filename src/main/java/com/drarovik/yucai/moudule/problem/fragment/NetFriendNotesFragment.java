/*
 * Shows the notes other users wrote on one question item. The list is fetched ten at a time and
 * supports pull-to-refresh, load-more and a like action. init builds a single adapter over the
 * comments list; each response is appended through that adapter, and the empty placeholder is
 * toggled on the size of the same list. The page field is the only paging state: a refresh resets
 * it to 1 and clears the adapter, while load-more increments it before each request. A like posts
 * the note id and copies the returned count into that note's bean in place.
 */
package com.drarovik.yucai.moudule.problem.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.TiocCommentFragmentAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.entity.TiocCommenTEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

// 网友笔记
public class NetFriendNotesFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private TiocCommentFragmentAdapter tiocCommentFragmentAdapter;
    private int page = 1;
    private SmartRefreshLayout questionnotesRl;
    private RecyclerView questionnotesRv;
    /**
     * Backing list handed to the adapter in init; the empty-state check in intData reads this
     * list, not the response.
     */
    private List<TiocCommenTEntity.DataBeanX.DataBean> comments = new ArrayList<>();
    private AbnormalView avNodata;

    @Override
    protected int setContentView() {
        return R.layout.fragment_net_friend_notes;
    }

    @Override
    protected void init() {
        questionnotesRl = (SmartRefreshLayout) rootView.findViewById(R.id.questionnotes_rl);
        questionnotesRv = (RecyclerView) rootView.findViewById(R.id.questionnotes_rv);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);

        questionnotesRl.setOnRefreshLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        questionnotesRv.setLayoutManager(linearLayoutManager);
        tiocCommentFragmentAdapter = new TiocCommentFragmentAdapter(getContext(), R.layout.comments_iten2, comments);
        questionnotesRv.setAdapter(tiocCommentFragmentAdapter);
        // Clicking like on a row passes that row's bean back here, so intLike can update the same
        // object the adapter is displaying.
        tiocCommentFragmentAdapter.setLikeOnClickListener(new TiocCommentFragmentAdapter.likeOnClickListener() {
            @Override
            public void like(TiocCommenTEntity.DataBeanX.DataBean commentsBean) {
                intLike(commentsBean);
            }
        });
    }

    /**
     * The bean is final because the callback mutates it after the request returns; the row
     * refreshes only via the notifyDataSetChanged below.
     */
    public void intLike(final TiocCommenTEntity.DataBeanX.DataBean commentsBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("noteId", commentsBean.getNote_id());
        map.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.question-bank.example/Items/addNoteFabulous", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                Object data = result.getData();
                try {
                    // The response data is read through its toString form as a JSON object; if
                    // parsing or the fabulous_count lookup fails, the trace is printed and the
                    // bean keeps its old count and flag.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String fabulous_count = jsonObject.getString("fabulous_count");
                    commentsBean.setFabulous(fabulous_count);
                    // "1" marks the note as liked by this user.
                    commentsBean.setIs_fabulous("1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so the list always redraws after a
                // successful like response.
                tiocCommentFragmentAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String msg) {
                AppToast.showToast("点赞失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException exception) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取数据
     */
    public void intData(String page) {
        Map<String, Object> map = new HashMap<>();
        // Page is sent as a string; with limit 10, load-more after the first screen asks for page
        // "2", then "3", and so on.
        map.put("page", page);
        map.put("limit", 10);
        // Requires the host activity to have been started with a Serializable extra "data" of type
        // ChapterHomeworkResult; otherwise the cast or the getItem_id call fails here.
        map.put("itemId", "" + ((ChapterHomeworkResult) getActivity().getIntent().getSerializableExtra("data")).getItem_id());
        map.put("token", App.getToken());
        HttpClient.getInstance().post(getContext(), "https://api.question-bank.example/Items/noteList", map, new BaseCallback<TiocCommenTEntity>(TiocCommenTEntity.class) {
            @Override
            public void onSuccess(TiocCommenTEntity result) {
                List<TiocCommenTEntity.DataBeanX.DataBean> data = result.getData().getData();


                // New rows are appended, not swapped in; onRefresh clears the adapter first so
                // page 1 replaces the old rows.
                tiocCommentFragmentAdapter.addAll(data);


                // Shows the list when the backing list has rows, and the placeholder when it has
                // none.
                if (comments.size() != 0 && comments != null) {
                    avNodata.setVisibility(View.GONE);
                    questionnotesRv.setVisibility(View.VISIBLE);
                } else {
                    avNodata.setVisibility(View.VISIBLE);
                    questionnotesRv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String msg) {
                // Any failed request, including a failed load-more, hides the list and shows the
                // placeholder.
                avNodata.setVisibility(View.VISIBLE);
                questionnotesRv.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException exception) {

            }

            @Override
            public void onFinished() {
                // Both indicators are closed after every request, since the same callback serves
                // refresh and load-more.
                questionnotesRl.finishRefresh();
                questionnotesRl.finishLoadMore();

            }
        });
    }


    @Override
    protected void lazyLoad() {

        // Starts the refresh gesture on the layout; the reset that follows matches the one done in
        // onRefresh.
        questionnotesRl.autoRefresh();
        page = 1;
        tiocCommentFragmentAdapter.clear();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        tiocCommentFragmentAdapter.clear();
        intData("" + page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter is advanced before the request, so the value sent is the next page after
        // those already loaded.
        page++;
        intData("" + page);
    }
}
