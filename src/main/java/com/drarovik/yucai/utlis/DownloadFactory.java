/*
 * Keeps a queue of lesson video downloads and runs at most MAX_DOWNLOADING of them at once.
 * beginRequest turns each DownloadItemConfig into a DownloadItemData in items. schedule moves
 * WAITING items to DOWNLOADING and registers a DownloadTask under the lesson id in tasks, and
 * begin hands the transfer to HttpClient. The task's callbacks then write progress into the item;
 * on success they drop it from the queue, record the local path through LessonDao and call
 * schedule again. Queue state changes under the factory's lock, while listener calls and
 * HttpClient calls run after the lock is released.
 */
package com.drarovik.yucai.utlis;

import com.drarovik.yucai.dao.db.LessonDao;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.http.DownLoadCallback;
import com.drarovik.yucai.http.DownloaDirectory;
import com.drarovik.yucai.http.HttpClient;

import org.xutils.common.Callback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 课程视频下载队列:视频存到 download/video,同一时间只下载一个,其余排队;
 * 可暂停、继续、取消,状态变化通知 DownloadActionListener。
 * 下载完成后条目移出队列,它的 url 改为本地文件路径(供离线播放)。
 */
public class DownloadFactory {
    // 同时下载的个数
    private static final int MAX_DOWNLOADING = 1;

    /**
     * Created lazily by getInstance under the class lock and kept for the life of the process.
     */
    private static DownloadFactory instance;

    // 未完成的下载:排队、下载中、暂停
    private final List<DownloadItemData> items = new ArrayList<>();
    // 正在下载的任务,按课程 id
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    /**
     * A copy-on-write list lets the notify loops run even when a listener adds or removes itself
     * during a callback.
     */
    private final List<DownloadActionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Lifecycle: schedule moves WAITING to DOWNLOADING; pause or an error moves an item to PAUSED;
     * continueDownload moves PAUSED back to WAITING; success sets FINISHED after the item has
     * already left items.
     */
    private enum State {
        WAITING, DOWNLOADING, PAUSED, FINISHED
    }

    public static synchronized DownloadFactory getInstance() {
        if (instance == null) {
            instance = new DownloadFactory();
        }
        return instance;
    }

    private DownloadFactory() {
    }

    /**
     * 下载状态回调
     */
    public interface DownloadActionListener {
        // 加入队列等待
        void waiting(DownloadItemData itemData);

        // 开始下载
        void start(DownloadItemData itemData);

        // 下载失败(条目转为暂停,可继续)
        void failedDownload(DownloadItemData itemData, Exception ex);

        // 进度或状态变化
        void updateProgress(DownloadItemData itemData);

        // 下载完成或被取消(isCanceling 为 true)
        void finishedDownload(DownloadItemData itemData);
    }

    /**
     * 要下载的视频
     */
    public static class DownloadItemConfig implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String id;
        private final String name;
        private final String url;
        /**
         * Zero means unknown; onLoading replaces it with the server total once that is positive.
         */
        private final long size;
        private final String pname;

        /**
         * @param id    课时 id
         * @param name  课时名称
         * @param url   视频地址
         * @param size  文件大小(未知为 0)
         * @param pname 所属课程名称
         */
        public DownloadItemConfig(String id, String name, String url, long size, String pname) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.size = size;
            this.pname = pname;
        }
    }

    /**
     * 队列中的一项:状态与进度
     */
    public static class DownloadItemData implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String id;
        private final String name;
        private final String pname;
        /**
         * These fields are rewritten by download callbacks and read through the getters without
         * the factory's lock, so volatile makes each new value visible to readers.
         */
        private volatile String url;
        private volatile long size;
        private volatile long receivedSize;
        /**
         * beginRequest overwrites this with WAITING or PAUSED according to its start flag.
         */
        private volatile State state = State.WAITING;
        /**
         * Set by cancelDownload before notifyFinished, so a finishedDownload listener can tell a
         * cancel from a completed download.
         */
        private volatile boolean canceling;

        DownloadItemData(DownloadItemConfig config) {
            this.id = config.id;
            this.name = config.name;
            this.url = config.url;
            this.pname = config.pname;
            this.size = config.size;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPname() {
            return pname;
        }

        // 下载完成前是视频地址,完成后是本地文件路径
        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }

        public long getReceivedSize() {
            return receivedSize;
        }

        public boolean isWaiting() {
            return state == State.WAITING;
        }

        public boolean isDownloading() {
            return state == State.DOWNLOADING;
        }

        // 是否已被取消
        public boolean isCanceling() {
            return canceling;
        }

        // 同一课时即同一项
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DownloadItemData)) {
                return false;
            }
            DownloadItemData that = (DownloadItemData) o;
            return id == null ? that.id == null : id.equals(that.id);
        }

        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }

        @Override
        public String toString() {
            return "DownloadItemData{id=" + id + ", name=" + name + ", state=" + state
                    + ", " + receivedSize + "/" + size + "}";
        }
    }

    /**
     * The contains check stops duplicate registration, so each listener gets one call per event.
     */
    public void addActionListener(DownloadActionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeActionListener(DownloadActionListener listener) {
        listeners.remove(listener);
    }

    /**
     * 未完成的下载(排队、下载中、暂停)
     */
    public synchronized List<DownloadItemData> getDowning() {
        return new ArrayList<>(items);
    }

    /**
     * 加入下载队列;已在队列中的课时不重复加入
     *
     * @param start true 排队下载,false 只加入列表(暂停状态)
     */
    public void beginRequest(List<DownloadItemConfig> configs, boolean start) {
        if (configs == null) {
            return;
        }
        List<DownloadItemData> added = new ArrayList<>();
        synchronized (this) {
            for (DownloadItemConfig config : configs) {
                if (config == null || config.id == null || find(config.id) != null) {
                    continue;
                }
                DownloadItemData item = new DownloadItemData(config);
                item.state = start ? State.WAITING : State.PAUSED;
                items.add(item);
                added.add(item);
            }
        }
        // Listeners run after the lock is released, so their code never holds up other threads
        // waiting on the queue.
        for (DownloadItemData item : added) {
            if (start) {
                notifyWaiting(item);
            } else {
                notifyUpdate(item);
            }
        }
        // Called even when start is false; paused items are then left alone, since schedule starts
        // only WAITING items.
        schedule();
    }

    /**
     * 暂停:停止下载(已下载部分保留,继续时接着下载)或移出排队
     */
    public void pauseDownload(DownloadItemData data) {
        DownloadItemData item;
        DownloadTask task;
        synchronized (this) {
            item = data == null ? null : find(data.id);
            if (item == null || (item.state != State.DOWNLOADING && item.state != State.WAITING)) {
                return;
            }
            item.state = State.PAUSED;
            task = tasks.remove(item.id);
        }
        if (task != null) {
            task.cancel();
        }
        notifyUpdate(item);
        schedule();
    }

    /**
     * 继续:暂停或失败的项重新排队
     */
    public void continueDownload(DownloadItemData data) {
        DownloadItemData item;
        synchronized (this) {
            item = data == null ? null : find(data.id);
            if (item == null || item.state != State.PAUSED) {
                return;
            }
            item.state = State.WAITING;
        }
        notifyWaiting(item);
        schedule();
    }

    /**
     * 取消:停止下载、删除已下载部分并移出队列,以 isCanceling 为 true 通知 finishedDownload
     */
    public void cancelDownload(DownloadItemData data) {
        DownloadItemData item;
        DownloadTask task;
        synchronized (this) {
            item = data == null ? null : find(data.id);
            if (item == null) {
                return;
            }
            items.remove(item);
            item.canceling = true;
            task = tasks.remove(item.id);
        }
        if (task != null) {
            task.cancel();
        }
        // fileName is built from the same url that begin passed to HttpClient, so these deletes
        // hit the final file and the ".tmp" file that sits beside it.
        File file = videoFile(item);
        file.delete();
        new File(file.getPath() + ".tmp").delete();
        notifyFinished(item);
        schedule();
    }

    // 有空位时开始排队的下载
    private void schedule() {
        List<DownloadTask> toStart = new ArrayList<>();
        synchronized (this) {
            int downloading = 0;
            for (DownloadItemData item : items) {
                if (item.state == State.DOWNLOADING) {
                    downloading++;
                }
            }
            for (DownloadItemData item : items) {
                if (downloading >= MAX_DOWNLOADING) {
                    break;
                }
                if (item.state == State.WAITING) {
                    // The state and the tasks entry are set under the lock before begin runs, so a
                    // schedule call running at the same time cannot start the same item twice.
                    item.state = State.DOWNLOADING;
                    DownloadTask task = new DownloadTask(item);
                    tasks.put(item.id, task);
                    toStart.add(task);
                    downloading++;
                }
            }
        }
        for (DownloadTask task : toStart) {
            notifyStart(task.item);
            task.begin();
        }
    }

    /**
     * Linear search by id. Every caller holds the factory lock, and item.id is non-null because
     * beginRequest skips null ids.
     */
    private DownloadItemData find(String id) {
        for (DownloadItemData item : items) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    // 保存位置:download/video/课时id.扩展名
    private static String fileName(DownloadItemData item) {
        String ext = ".mp4";
        String url = item.url;
        if (url != null) {
            String path = url;
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            int slash = path.lastIndexOf('/');
            int dot = path.lastIndexOf('.');
            if (dot > slash && path.length() - dot <= 6) {
                ext = path.substring(dot);
            }
        }
        return item.id + ext;
    }

    private static File videoFile(DownloadItemData item) {
        return new File(HttpClient.directory(DownloaDirectory.VIDEO_DIRECTORY), fileName(item));
    }

    // 当前任务是否仍是该课时的下载(暂停、取消后旧任务的回调不再处理)
    private synchronized boolean isCurrent(DownloadTask task) {
        return tasks.get(task.item.id) == task;
    }

    private void notifyWaiting(DownloadItemData item) {
        for (DownloadActionListener l : listeners) {
            l.waiting(item);
        }
    }

    private void notifyStart(DownloadItemData item) {
        for (DownloadActionListener l : listeners) {
            l.start(item);
        }
    }

    private void notifyUpdate(DownloadItemData item) {
        for (DownloadActionListener l : listeners) {
            l.updateProgress(item);
        }
    }

    private void notifyFailed(DownloadItemData item, Exception ex) {
        for (DownloadActionListener l : listeners) {
            l.failedDownload(item, ex);
        }
    }

    private void notifyFinished(DownloadItemData item) {
        for (DownloadActionListener l : listeners) {
            l.finishedDownload(item);
        }
    }

    /**
     * 一次下载:HttpClient 断点续传下载到视频目录
     */
    private class DownloadTask implements DownLoadCallback<File> {
        final DownloadItemData item;
        private Callback.Cancelable cancelable;
        private boolean canceled;

        DownloadTask(DownloadItemData item) {
            this.item = item;
        }

        /**
         * If cancel ran while download was still returning, cancelable was null then and canceled
         * is already true. The handle is cancelled here as soon as it is known.
         */
        void begin() {
            Callback.Cancelable c = HttpClient.getInstance().download(item.url, DownloaDirectory.VIDEO_DIRECTORY,
                    fileName(item), item.id, this);
            synchronized (this) {
                cancelable = c;
                if (canceled && c != null) {
                    c.cancel();
                }
            }
        }

        /**
         * The flag and the handle are read together under the lock; the actual cancel call runs
         * outside it.
         */
        void cancel() {
            Callback.Cancelable c;
            synchronized (this) {
                canceled = true;
                c = cancelable;
            }
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public void onSuccess(File file, String requestCode) {
            synchronized (DownloadFactory.this) {
                if (!isCurrent(this)) {
                    return;
                }
                tasks.remove(item.id);
                items.remove(item);
                item.state = State.FINISHED;
                if (file != null) {
                    item.url = file.getAbsolutePath();
                    item.size = file.length();
                }
                item.receivedSize = item.size;
            }
            // 记下已缓存的视频:缓存页没有打开时也要出现在"已缓存"里
            LessonsBean lesson = LessonDao.getInstance().queryId(item.id);
            if (lesson != null) {
                lesson.setVideopath(item.url);
                lesson.setIsvideodownload(1);
                LessonDao.getInstance().update(lesson, "videopath", "isvideodownload");
            }
            // Listeners hear about the completion first, then schedule starts the next waiting
            // item.
            notifyFinished(item);
            schedule();
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading, String requestCode) {
            if (!isDownloading || !isCurrent(this)) {
                return;
            }
            if (total > 0) {
                item.size = total;
            }
            item.receivedSize = current;
            notifyUpdate(item);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback, String requestCode) {
            synchronized (DownloadFactory.this) {
                if (!isCurrent(this)) {
                    return;
                }
                tasks.remove(item.id);
                item.state = State.PAUSED;
            }
            notifyFailed(item, ex instanceof Exception ? (Exception) ex : new Exception(ex));
            schedule();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            // 暂停、取消时已处理
        }

        @Override
        public void onFinished() {
        }
    }
}
