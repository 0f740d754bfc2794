/*
 * Binds each favourites list entry to a row showing only its type name and its count.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.FavlistBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 收藏列表adapter
 */
public class TopicCollectAdapter extends BaseCommonAdapter<FavlistBean.DataBean.ListBean> {
    public TopicCollectAdapter(Context context, int layoutId, List<FavlistBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Display only: each bind writes the two text views, keeps no state between rows and sets no
     * click handling.
     */
    @Override
    protected void convert(ViewHolder holder, FavlistBean.DataBean.ListBean listBean, int position) {
        holder.setText(R.id.tv_type, listBean.getType_name());
        holder.setText(R.id.tv_number, listBean.getCount());
    }
}
