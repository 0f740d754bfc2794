/*
 * Lists the current user's lessons whose video download is marked done in the lesson table, in a
 * pull-to-refresh RecyclerView with an empty-state view. Every reload goes through the refresh
 * layout: onStart and lazyLoad call autoRefresh, the layout calls onRefresh, and onRefresh starts
 * AsyncLoadData. AsyncLoadData queries off the main thread, then fills the adapter and ends the
 * refresh on the main thread.
 */
package com.drarovik.yucai.moudule.problem.fragment;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.CacheCompleteAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.dao.db.LessonDao;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;

public class CacheCompleteFragment extends BaseFragment implements OnRefreshListener {
    private SmartRefreshLayout cachecompleteSl;
    private RecyclerView rvData;
    private AbnormalView avNodata;
    private List<LessonsBean> data = new ArrayList<>();
    private CacheCompleteAdapter mAdapter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_cache_complete;
    }

    @Override
    protected void init() {
        cachecompleteSl = (SmartRefreshLayout) rootView.findViewById(R.id.cachecomplete_sl);
        rvData = (RecyclerView) rootView.findViewById(R.id.thecache_rx);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        // Only pull-to-refresh is used, and the whole matching set is loaded in one query, so
        // there is no paging.
        cachecompleteSl.setEnableLoadMore(false);
        cachecompleteSl.setOnRefreshListener(this);
        // The adapter is given the fragment's data list, which onPostExecute later reads for its
        // size when it toggles the empty state.
        mAdapter = new CacheCompleteAdapter(mContext, R.layout.cachecompletefragment_item, data);
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        cachecompleteSl.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        new AsyncLoadData().execute();
    }

    @Override
    protected void lazyLoad() {
        cachecompleteSl.autoRefresh();//切到"已缓存"时重新读取,刚完成的下载随之出现

    }

    private class AsyncLoadData extends AsyncTask<Void, Void, List<LessonsBean>> {
        private static final String TAG = "asyncLoadData";

        @Override
        protected List<LessonsBean> doInBackground(Void... params) {
            List<LessonsBean> beans = null;
            try {
                // Matches rows for the current user id whose isvideodownload is 1, the flag
                // CacheingFragment sets when a download finishes. Any exception is logged and
                // leaves beans null.
                beans = LessonDao.getInstance().query(WhereBuilder.b("user_id", "=", App.getUserId_2()).and("isvideodownload", "=", 1));
            } catch (Exception e) {
                LogUtil.d("异步线程加载数据异常:" + e.getMessage(), e);
            }
            return beans;

        }

        @Override
        protected void onPostExecute(List<LessonsBean> result) {
            // A null result, from a failed query, clears the adapter instead of keeping the
            // previous rows.
            if (result != null) {
                mAdapter.replaceAll(result);
            } else {
                mAdapter.clear();
            }
            // Exactly one of the list and the no-data view is shown, decided by the size of data
            // rather than of result.
            rvData.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
            avNodata.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
            // Ends the refresh header started by autoRefresh or by a pull.
            if (cachecompleteSl.isRefreshing())
                cachecompleteSl.finishRefresh();
        }
    }
}
