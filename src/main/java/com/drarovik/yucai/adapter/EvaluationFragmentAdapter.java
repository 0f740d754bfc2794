/*
 * Binds comment rows with a circle-cropped avatar, nickname, time, text, like count and a like
 * icon chosen by whether the current user has liked the comment. Tapping the icon passes the
 * comment to the registered likeOnClickListener when a login token exists, and otherwise opens the
 * login screen. The caller must register the listener before a logged-in user can tap.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.CommentsBean;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 评论adaper
 */
public class EvaluationFragmentAdapter extends BaseCommonAdapter<CommentsBean> {

    /**
     * Receives like taps. It is set through setLikeOnClickListener and stays null until then.
     */
    private likeOnClickListener likeOnClickListener;

    public void setLikeOnClickListener(EvaluationFragmentAdapter.likeOnClickListener likeOnClickListener) {
        this.likeOnClickListener = likeOnClickListener;
    }

    public EvaluationFragmentAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final CommentsBean o, int position) {

        // The "" prefix turns a null avatar into the text "null", and a failed load shows the
        // touxiang image instead.
        Glide.with(mContext).load("" + o.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.touxiang).bitmapTransform(new CropCircleTransformation(mContext)).into((ImageView) holder.getView(R.id.commments_iv_tx));
        holder.setText(R.id.commments_iv_name, StringUtils.subStartOrEnd("" + o.getNickname()));
        holder.setText(R.id.commments_iv_time, o.getCreate_time());
        holder.setText(R.id.commments_iv_content, o.getComments());


        holder.setText(R.id.comments_iten2_tv, o.getLikes());


        // Comparing against "" + value makes a null user_liked count as liked, since "null" is not
        // "0".
        if ("0".equals("" + o.getUser_liked())) {
            holder.setImageResource(R.id.comments_iten2_iv, R.mipmap.thumb);
        } else {
            holder.setImageResource(R.id.comments_iten2_iv, R.mipmap.zan);
        }



        // The listener is set again on every bind, so a recycled row always acts on the comment it
        // currently shows. The parameter o is final so the listener can capture it.
        holder.setOnClickListener(R.id.comments_iten2_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(App.getToken())) {
                    likeOnClickListener.like(o);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Callback for a like tap made while a token exists; the argument is the tapped comment.
     */
    public interface likeOnClickListener {
        void like(CommentsBean self);
    }
}
