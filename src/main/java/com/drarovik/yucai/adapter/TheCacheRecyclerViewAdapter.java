/*
 * Adapter for the cache list that puts each String item into the row's tv_video_name text view;
 * adding, replacing and removing rows come from BaseCommonAdapter.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;

import com.drarovik.yucai.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 缓存列表适配器:每项显示一个视频名称
 */
public class TheCacheRecyclerViewAdapter extends BaseCommonAdapter<String> {

    public TheCacheRecyclerViewAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String name, int position) {
        holder.setText(R.id.tv_video_name, name);
    }
}
