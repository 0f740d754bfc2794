/*
 * Renders comment rows with a round avatar, a shortened user name, the time, the content and the
 * like count. Each row also has a like icon whose picture follows the item's liked flag. Taps on
 * that icon are handed, with the row's item, to a listener set from outside. The adapter changes
 * no like state itself, so the icon only changes when the row is bound again with new data.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.TiocCommenTEntity;
import com.drarovik.yucai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class TiocCommentFragmentAdapter extends BaseCommonAdapter<TiocCommenTEntity.DataBeanX.DataBean> {
    public TiocCommentFragmentAdapter(Context context, int layoutId, List<TiocCommenTEntity.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
    }

    public interface likeOnClickListener{
        public void like(TiocCommenTEntity.DataBeanX.DataBean data);
    }
    private likeOnClickListener likeOnClickListener;


    /**
     * Must be called before any like icon is tapped, since the click handler calls the listener
     * without a null check.
     */
    public void setLikeOnClickListener(TiocCommentFragmentAdapter.likeOnClickListener likeOnClickListener) {
        this.likeOnClickListener = likeOnClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, final TiocCommenTEntity.DataBeanX.DataBean o, int position) {
        // CropCircleTransformation crops the avatar to a circle. A failed load, or a null head
        // image that becomes "null" after concatenation, shows the default avatar.
        Glide.with(mContext)
                .load(""+o.getHead_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into((ImageView) holder.getView(R.id.commments_iv_tx));
        holder.setText(R.id.commments_iv_name, StringUtils.subStartOrEnd(""+o.getUsername()));
        holder.setText(R.id.commments_iv_time, o.getCreate_time());
        holder.setText(R.id.commments_iv_content, o.getContent());
        holder.setText(R.id.comments_iten2_tv, o.getFabulous());


        // Concatenation compares the flag as text whatever its type. "0" shows the thumb icon; any
        // other value, including null, which becomes "null", shows the zan icon.
        if("0".equals(""+o.getIs_fabulous())){
            holder.setImageResource(R.id.comments_iten2_iv,R.mipmap.thumb);
        }else{
            holder.setImageResource(R.id.comments_iten2_iv,R.mipmap.zan);
        }
        holder.setOnClickListener(R.id.comments_iten2_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeOnClickListener.like(o);
            }
        });
    }
}
