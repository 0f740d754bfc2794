/*
 * Shows download tasks from DownloadFactory in a ListView, one row per DownloadItemData, with a
 * progress bar, a percentage and a status label. getView inflates a row once, keeps its
 * CacheingViewHolder in the view's tag, and rebinds that holder when the view is reused. Each
 * holder keeps the item it last bound. A tap on its button pauses or resumes that item, and a long
 * press asks before cancelling it, both through the DownloadFactory singleton. clear and addAll
 * change the shared list in place and then refresh the view.
 */
package com.drarovik.yucai.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.utlis.DownloadFactory;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class CacheingAdapter extends BaseAdapter {
    private Context mContext;
    private List<DownloadFactory.DownloadItemData> data;

    public CacheingAdapter(Context context, List<DownloadFactory.DownloadItemData> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are only positions, so they do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheingViewHolder viewHolder;
        // Inflation and the findViewById lookups happen once per row view. Later calls reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.thecachefragment_item, parent, false);
            viewHolder = new CacheingViewHolder(mContext, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CacheingViewHolder) convertView.getTag();
        }
        if (getItem(position) != null)
            viewHolder.loadData((DownloadFactory.DownloadItemData) getItem(position));
        return convertView;
    }

    public void clear() {
        if (data != null && data.size() > 0) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents instead of appending: existing items are removed before result is
     * added. The list passed to the constructor must be non-null here.
     */
    public void addAll(List<DownloadFactory.DownloadItemData> result) {
        if (data.size() > 0) {
            data.clear();
        }
        data.addAll(result);
        notifyDataSetChanged();
    }

    /**
     * 下载项布局
     */
    public class CacheingViewHolder implements View.OnClickListener, View.OnLongClickListener {
        // 数据
        private DownloadFactory.DownloadItemData data;
        // 上下文
        private Context mContext;
        public View view;
        // 文本
        public TextView tvCourseName, tvVideoName, tvState,tvPercent;
        //进度条
        public ProgressBar progressbarDowning;
        // 按钮
        public ImageButton ivState;

        public CacheingViewHolder(Context context, View view) {
            this.mContext = context;
            this.view = view;
            this.tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            this.tvVideoName = (TextView) view.findViewById(R.id.tv_video_name);
            this.progressbarDowning = (ProgressBar) view.findViewById(R.id.progressbar_downing);
            this.tvState = (TextView) view.findViewById(R.id.tv_state);
            this.tvPercent = (TextView) view.findViewById(R.id.tv_percent);
            this.ivState = (ImageButton) view.findViewById(R.id.iv_state);
            // The button handles pause or resume, while a long press anywhere on the row opens the
            // cancel dialog.
            this.ivState.setOnClickListener(this);
            this.view.setOnLongClickListener(this);
        }

        /**
         * 加载数据
         *
         * @param download
         */
        public void loadData(DownloadFactory.DownloadItemData download) {
            // 数据
            this.data = download;
            // 填充数据
            if (this.data != null) {
                this.tvCourseName.setText(download.getPname());
                this.tvVideoName.setText(download.getName());
                float per = 0;
                // A size of 0 or less leaves the percentage at 0, which avoids dividing by zero.
                // For example, 512 received of 2048 gives 25.0, so the bar shows 25 and the text
                // reads "25.0%".
                if (download.getSize() > 0) {
                    per = ((float) download.getReceivedSize()) / ((float) download.getSize()) * 100;
                }
                this.progressbarDowning.setProgress((int) per);
                this.tvPercent.setText(String.format("%s%%", new DecimalFormat("0.0").format(per)));
                // 获取资源
                Resources res = null;
                // Without a context, the status label and button keep whatever the previous bind
                // set.
                if (mContext != null) {
                    res = mContext.getResources();
                }
                // 加载数据
                if (res != null) {
                    // Completion is tested first, so an item at 100% shows as finished and hides
                    // its button whatever its waiting or downloading flags say. Queued items also
                    // hide the button, downloading items show the pause icon, and paused items
                    // show the play icon.
                    if (per >= 100) {
                        this.tvState.setText("下载完成");
                        this.ivState.setVisibility(View.GONE);
                    } else if (download.isWaiting()) {
                        this.tvState.setText("排队等待");
                        this.ivState.setVisibility(View.GONE);
                    } else if (download.isDownloading()) {
                        this.tvState.setText("正在下载");
                        this.ivState.setVisibility(View.VISIBLE);
                        this.ivState.setImageResource(R.mipmap.suspend);
                    } else {
                        this.tvState.setText("暂停下载");
                        this.ivState.setVisibility(View.VISIBLE);
                        this.ivState.setImageResource(R.mipmap.player);
                    }
                }
            }
        }

        // 暂停或继续下载
        @Override
        public void onClick(View v) {
            // Any exception from pausing or resuming is printed instead of being thrown out of the
            // click handler.
            try {
                if (this.data != null) {
                    DownloadFactory factory = DownloadFactory.getInstance();
                    if (this.data.isDownloading()) {
                        factory.pauseDownload(this.data);
                    } else {
                        factory.continueDownload(this.data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onLongClick(View view) {
            new AlertDialog.Builder(mContext).setTitle("取消下载").setMessage("是否取消下载")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Acts on the holder's current data field, which is the item most
                            // recently bound to this row.
                            LogUtil.d("取消下载课程资源[" + data + "]...");
                            DownloadFactory.getInstance().cancelDownload(data);
                        }
                    })

                    .show();
            // Returning true consumes the long press, so the row does not also receive an ordinary
            // click.
            return true;
        }
    }
}
