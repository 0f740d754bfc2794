/*
 * Binds read-only comment rows showing a circle-cropped avatar loaded with Glide and cached on
 * disk, the nickname, the creation time and the comment text. It has no like count and no click
 * handling.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.CommentsBean;
import com.drarovik.yucai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 评论的adapter
 */
public class GoodsFragmentAdapter extends BaseCommonAdapter<CommentsBean> {

    public GoodsFragmentAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommentsBean o, int position) {

        // The "" prefix turns a null avatar into the text "null", and a failed load falls back to
        // the touxiang image.
        Glide.with(mContext).load("" + o.getAvatar()).bitmapTransform(new CropCircleTransformation(mContext)).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.touxiang).into((ImageView) holder.getView(R.id.commments_iv_tx));


        // The "" prefix keeps a null nickname from reaching subStartOrEnd as null; it arrives as
        // "null" instead.
        holder.setText(R.id.commments_iv_name, StringUtils.subStartOrEnd("" + o.getNickname()));
        holder.setText(R.id.commments_iv_time, o.getCreate_time());
        holder.setText(R.id.commments_iv_content, o.getComments());
    }


}
