/*
 * Shows downloads still in progress, taken from DownloadFactory, and keeps their rows current as
 * download events arrive. The listener registered in onStart packs each event into a Message whose
 * Bundle carries the item, and sends it to DowningUIHandler, which redraws only the affected row
 * if it is on screen. A finished download is first recorded in the lesson table, and its message
 * then triggers a full reload through lazyLoad, autoRefresh, onRefresh and AsyncLoadData. onStart
 * must create the handler before registering the listener, since every callback sends through it.
 */
package com.drarovik.yucai.moudule.problem.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.CacheingAdapter;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.dao.db.LessonDao;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.DownloadFactory;
import com.drarovik.yucai.view.AbnormalView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.util.LogUtil;

public class CacheingFragment extends BaseFragment implements OnRefreshListener {
    private SmartRefreshLayout srlRefresh;
    private ListView rvList;
    private AbnormalView avNodata;

    private CacheingAdapter mAdapter;
    /**
     * Backing list shared with the adapter; the handler searches it for an item's row position,
     * and the no-data check reads its size.
     */
    private ArrayList<DownloadFactory.DownloadItemData> data = new ArrayList<>();

    private DowningUIHandler handler;
    private static final String BUNDLE_MSG_KEY = "msg";
    private static final String BUNDLE_DATA_KEY = "data";

    /**
     * Message codes for msg.what. FINISHED is handled by reloading the whole list, and the other
     * four by redrawing a single visible row.
     */
    private static final int MSG_TYPE_WAITING = 0;//等待
    private static final int MSG_TYPE_START = 1;//准备
    private static final int MSG_TYPE_FAILED = 2;//失败
    private static final int MSG_TYPE_UPDATE = 3;//更新
    private static final int MSG_TYPE_FINISHED = 4;//完成

    /**
     * The callbacks touch no views and only hand each event to the handler. The row updates
     * therefore run on the thread whose Looper the handler was built on, which is the main thread
     * when the handler is created in onStart.
     */
    private DownloadFactory.DownloadActionListener onDownloadActionListener = new DownloadFactory.DownloadActionListener() {
        @Override
        public void waiting(DownloadFactory.DownloadItemData itemData) {
            Message msg = new Message();
            msg.what = MSG_TYPE_WAITING;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_DATA_KEY, itemData);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void start(DownloadFactory.DownloadItemData itemData) {
            Message msg = new Message();
            msg.what = MSG_TYPE_START;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_DATA_KEY, itemData);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void failedDownload(DownloadFactory.DownloadItemData itemData, Exception ex) {
            Message msg = new Message();
            msg.what = MSG_TYPE_FAILED;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_DATA_KEY, itemData);
            // The exception message travels as a plain string, and the handler only logs it.
            bundle.putString(BUNDLE_MSG_KEY, ex.getMessage());
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void updateProgress(DownloadFactory.DownloadItemData itemData) {
            Message msg = new Message();
            msg.what = MSG_TYPE_UPDATE;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_DATA_KEY, itemData);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void finishedDownload(DownloadFactory.DownloadItemData itemData) {
            // Unless the item reports isCanceling, the lesson row is marked downloaded and given
            // the item's URL as videopath. Only these two columns are written, and they are what
            // CacheCompleteFragment filters on.
            if (!itemData.isCanceling()) {
                LessonsBean lesson = LessonDao.getInstance().queryId(itemData.getId());//查一条
                lesson.setVideopath(itemData.getUrl());
                lesson.setIsvideodownload(1);
                LessonDao.getInstance().update(lesson, "videopath", "isvideodownload");
                //更新数据
            }


            // The FINISHED message is sent in both cases, so a cancelling item also triggers a
            // reload.
            Message msg = new Message();
            msg.what = MSG_TYPE_FINISHED;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_DATA_KEY, itemData);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    };


    @Override
    protected int setContentView() {
        return R.layout.fragment_the_cache;
    }

    @Override
    protected void init() {
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.thecache_sl);
        rvList = (ListView) rootView.findViewById(R.id.thecache_rx);
        avNodata = (AbnormalView) rootView.findViewById(R.id.av_nodata);
        mAdapter = new CacheingAdapter(mContext, data);
        rvList.setAdapter(mAdapter);
        srlRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh handler bound to this fragment is created before the listener is added, so
        // callbacks arriving after registration find a handler to send to.
        handler = new DowningUIHandler(this);
        DownloadFactory.getInstance().addActionListener(onDownloadActionListener);
    }

    @Override
    public void onDestroy() {
        // Stops further event delivery. Messages already queued still reach the handler, which
        // checks its weak reference before use.
        DownloadFactory.getInstance().removeActionListener(onDownloadActionListener);
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        new AsyncLoadData().execute();
    }

    @Override
    protected void lazyLoad() {
        srlRefresh.autoRefresh();
    }


    /**
     * Holds the fragment only through a WeakReference so that pending messages don't keep it
     * alive. Once the fragment is collected, messages are dropped.
     */
    private static class DowningUIHandler extends Handler {
        final private WeakReference<CacheingFragment> fragmentDowningRef;

        public DowningUIHandler(CacheingFragment fragmentDowning) {
            fragmentDowningRef = new WeakReference<CacheingFragment>(fragmentDowning);
        }

        @Override
        public void handleMessage(Message msg) {
            CacheingFragment f = this.fragmentDowningRef.get();
            if (f != null) {
                if (msg.what == MSG_TYPE_FINISHED) {
                    // A finished item is not redrawn in place; the whole list is reloaded through
                    // autoRefresh instead.
                    f.lazyLoad();
                } else {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        DownloadFactory.DownloadItemData itemData = (DownloadFactory.DownloadItemData) bundle.getSerializable(BUNDLE_DATA_KEY);
                        if (itemData != null) {
                            // pos stays -1 when the list is empty or indexOf finds no equal item,
                            // which depends on DownloadItemData.equals. A value of -1 never passes
                            // the visible-range test below.
                            int pos = -1;
                            if (f.data != null && f.data.size() > 0)
                                pos = f.data.indexOf(itemData);

                            ListView lv = f.rvList;
                            if (lv != null) {//获取第一个可见位置和最后一个可见位置
                                int first = lv.getFirstVisiblePosition();
                                int last = lv.getLastVisiblePosition();
                                //判断所要更新的对象如果不在当前可见区域那就不显示
                                if (pos >= first && pos <= last) {
                                    // ListView holds children only for visible rows, so the child
                                    // index is the adapter position minus the first visible
                                    // position. For example, with first 5, last 9 and pos 7, child
                                    // 2 is the row; rows off screen are skipped.
                                    View view = lv.getChildAt(pos - first);//获取子项View
                                    if (view != null) {
                                        // The row's tag is expected to be a CacheingViewHolder,
                                        // and a missing view or tag skips the update.
                                        CacheingAdapter.CacheingViewHolder holder = (CacheingAdapter.CacheingViewHolder) view.getTag();//得到它viewholder
                                        if (holder != null) {
                                            switch (msg.what) {
                                                case MSG_TYPE_WAITING://等待
                                                    holder.loadData(itemData);
                                                    break;
                                                case MSG_TYPE_START://准备
                                                    holder.loadData(itemData);
                                                    break;
                                                case MSG_TYPE_FAILED://失败
                                                    // loadData runs first, then the state label and icon
                                                    // are overwritten with the failure display, a toast
                                                    // is shown, and the exception message is logged if
                                                    // it is not blank.
                                                    holder.loadData(itemData);
                                                    holder.tvState.setText("下载失败");
                                                    holder.ivState.setImageResource(R.drawable.player);
                                                    holder.ivState.setVisibility(View.VISIBLE);
                                                    AppToast.showToast("下载失败");
                                                    String msgText = bundle.getString(BUNDLE_MSG_KEY);
                                                    if (StringUtils.isNotBlank(msgText))
                                                        LogUtil.d(msgText);
                                                    break;
                                                case MSG_TYPE_UPDATE://更新
                                                    holder.loadData(itemData);
                                                    break;

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private class AsyncLoadData extends AsyncTask<Void, Void, List<DownloadFactory.DownloadItemData>> {

        @Override
        protected List<DownloadFactory.DownloadItemData> doInBackground(Void... voids) {
            List<DownloadFactory.DownloadItemData> items = null;
            try {
                // Any exception is logged and yields null, which onPostExecute treats as an empty
                // list.
                items = DownloadFactory.getInstance().getDowning();
            } catch (Exception e) {
                LogUtil.d(" 异步加载列表数据异常:" + e.getMessage(), e);
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<DownloadFactory.DownloadItemData> result) {
            // Clearing before adding means a null result leaves an empty list, and the no-data
            // view then shows whenever data ends up empty.
            mAdapter.clear();
            if (result != null)
                mAdapter.addAll(result);
            avNodata.setVisibility(data == null || data.size() <= 0 ? View.VISIBLE : View.GONE);
            if (srlRefresh.isRefreshing())
                srlRefresh.finishRefresh();
        }
    }
}
