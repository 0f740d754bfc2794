/*
 * Binds each book to a store row with name, sales count, price in yuan and cover image, and opens
 * BookDetailsActivity for that book when its row is tapped.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.BookBean;
import com.drarovik.yucai.moudule.store.activity.BookDetailsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QuickAdapter extends BaseCommonAdapter<BookBean> {

    /**
     * The list is raw, yet convert receives each element as a BookBean, so every element must be
     * one.
     */
    public QuickAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BookBean o, int position) {
        holder.setText(R.id.book_tv_name,o.getBook_name());
        holder.setText(R.id.book_tv_num,o.getSales_volumn()+"人已购买");
        holder.setText(R.id.book_tv_money,"¥"+o.getBest_price()+"元");
        // DiskCacheStrategy.ALL keeps the image on disk, and the placeholder drawable shows if
        // loading fails.
        Glide.with(mContext).load(o.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into((ImageView) holder.getView(R.id.book_iv));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BookDetailsActivity.class);
                // The tapped book's id is passed under the extra key "bookid".
                intent.putExtra("bookid",o.getId());
                mContext.startActivity(intent);
            }
        });

    }
}
