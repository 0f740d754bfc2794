/*
 * Shows one category of keyword search results as a paged pull-to-refresh list. The category comes
 * from the "type" argument read in init. The keyword arrives over EventBus: getSearchString
 * accepts only events tagged "3" whose searchType matches this fragment's type, stores the keyword
 * and triggers autoRefresh. onRefresh and onLoadMore set page and call intData, which posts
 * keyword, page and a fixed limit of 6, appends the matching category list to mDatas, and switches
 * between the list and the empty-state view. The fragment stays registered with EventBus from
 * onAttach until onDetach.
 */
package com.drarovik.yucai.moudule.learning.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.adapter.SearchAdapter;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.entity.SearchEntity;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class SearchFragment extends BaseFragment implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {

    private RecyclerView mylibraryRc;
    /**
     * Stays empty until a matching event arrives, and intData sends no request while it is empty.
     */
    private String searchString = "";
    /**
     * One-based number of the last page requested: onRefresh resets it to 1, onLoadMore increments
     * it before the request, and onError steps it back.
     */
    private int page = 1;
    private SearchAdapter searchAdapter;
    /**
     * The adapter receives this same list in init, so clearing or appending here followed by
     * notifyDataSetChanged is what updates the screen.
     */
    private List<Object> mDatas = new ArrayList<>();
    /**
     * Expected to be "1" to "4"; it picks both the category sent in the request and the list read
     * from the response.
     */
    private String type = "";
    private AbnormalView avNodata;
    private SmartRefreshLayout srlRefresh;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The guard stops a second registration if the fragment is attached again while still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            //EventBus加载
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_search;
    }

    @Override
    protected void init() {

        // The arguments must carry "type", because a switch on a null String throws
        // NullPointerException in intData.
        type = getArguments().getString("type");
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        mylibraryRc = (RecyclerView) rootView.findViewById(R.id.mylibrary_rc);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        avNodata.setOnBackListen(this);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_bank_item_divider));
        mylibraryRc.addItemDecoration(divider);
        mylibraryRc.setLayoutManager(new LinearLayoutManager(getContext()));
        searchAdapter = new SearchAdapter(mDatas, getContext(), type);
        mylibraryRc.setAdapter(searchAdapter);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * pageNo is the page number as text; for example a refresh sends "1" and the next load-more
     * sends "2".
     */
    public void intData(String pageNo) {
        if (!TextUtils.isEmpty(searchString)) {
            HashMap<String, Object> map = new HashMap<>();
            // A type outside "1" to "4" leaves the "type" key out of the request.
            switch (type) {
                case "1":
                    map.put("type", "course");
                    break;
                case "2":
                    map.put("type", "question");
                    break;
                case "3":
                    map.put("type", "document");
                    break;
                case "4":
                    map.put("type", "book");
                    break;
            }
            map.put("limit", "6");
            map.put("keyword", searchString);
            map.put("page", pageNo);
            HttpClient.getInstance().post(getContext(), "https://api.exam-platform.example/index/search", map, new BaseCallback<SearchEntity>(SearchEntity.class) {
                @Override
                public void onSuccess(SearchEntity result) {
                    // Only the list for this fragment's category is appended; any other type
                    // appends nothing.
                    SearchEntity.DataBeanX.DataBean data = result.getData().getData();
                    switch (type) {
                        case "1":
                            mDatas.addAll(data.getCourse());
                            break;
                        case "2":
                            mDatas.addAll(data.getQuestion());
                            break;
                        case "3":
                            mDatas.addAll(data.getDocument());
                            break;
                        case "4":
                            mDatas.addAll(data.getBook());
                            break;
                    }

                    searchAdapter.notifyDataSetChanged();
                    // The check runs after appending, so an empty later page still leaves earlier
                    // results visible.
                    if (mDatas.size() == 0) {
                        avNodata.setVisibility(View.VISIBLE);
                        mylibraryRc.setVisibility(View.GONE);
                    } else {
                        avNodata.setVisibility(View.GONE);
                        mylibraryRc.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(String msg) {
                    // Undoes the increment from onLoadMore so the same page is asked for again;
                    // for example, if page 3 fails, page goes back to 2 and the next load-more
                    // requests 3.
                    page -= 1;//加载失败,页码回退
                    // If results are already showing, they stay visible after a failed request.
                    if (mDatas.size() == 0) {
                        avNodata.setVisibility(View.VISIBLE);
                        mylibraryRc.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Both indicators are stopped because one request path serves both refresh and
                    // load-more.
                    srlRefresh.finishRefresh();
                    srlRefresh.finishLoadMore();
                }
            });

        } else {
            // Without a keyword there is no request and so no onFinished, so the indicators are
            // stopped here instead.
            srlRefresh.finishRefresh();
            srlRefresh.finishLoadMore();
            AppToast.showToast("请输入搜索内容或点击搜索");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // The list is cleared before the request so that page 1 replaces the old results instead
        // of being added to them.
        mDatas.clear();
        intData(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page += 1;
        intData(page + "");
    }

    @Override
    public void OnClickListener(View view) {
        // The empty-state button retries through autoRefresh, which runs onRefresh.
        srlRefresh.autoRefresh();
    }

    @Subscribe
    public void getSearchString(EventBusValue eventBusValue) {
        // Each fragment checks searchType, so only the fragment for the searched category takes
        // the keyword and reloads.
        if (eventBusValue != null && "3".equals(eventBusValue.Tag)) {
            if (type.equals(eventBusValue.searchType)) {
                searchString = eventBusValue.searchString;
                srlRefresh.autoRefresh();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
