/*
 * Binds store rows that are either hot courses or books, choosing the branch by the item's class.
 * Each kind fills its own view ids and opens its own detail screen on tap. Those ids are looked up
 * in the single layout passed to the constructor.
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
import com.drarovik.yucai.entity.MallHostbean;
import com.drarovik.yucai.moudule.store.activity.AuditionActivity;
import com.drarovik.yucai.moudule.store.activity.BookDetailsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class StoreCourseAdapter extends BaseCommonAdapter {
    public StoreCourseAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(ViewHolder holder, Object object, int position) {
        if (object instanceof MallHostbean.DataBean.HotCourseBean){
             final MallHostbean.DataBean.HotCourseBean hotCourseBean= (MallHostbean.DataBean.HotCourseBean) object;
            // Glide caches course images on disk and shows holder_pic_shop_deta when loading
            // fails. The price gets ¥ before it and 元 after it, for example ¥99元.
            Glide.with(mContext).load(hotCourseBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into((ImageView) holder.getView(R.id.storehotcourser_iten_iv));
            holder.setText(R.id.storehotcourser_iten_tvbt,hotCourseBean.getName());
            holder.setText(R.id.storehotcourser_iten_tvq,"¥"+hotCourseBean.getPrice()+"元");
            // Set on every bind so that a reused row opens the course it now shows. The
            // packagecalssid and target_type keys match those SearchAdapter sends to
            // AuditionActivity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AuditionActivity.class);
                    intent.putExtra("packagecalssid", hotCourseBean.getTarget_id());
                    intent.putExtra("target_type", hotCourseBean.getTarget_type());
                    mContext.startActivity(intent);
                }
            });

        }
        // Books show sales as a count followed by 人已购买 and open BookDetailsActivity with the book
        // id under bookid.
        if (object instanceof BookBean){
            final BookBean hotBookBean=(BookBean)object;
            Glide.with(mContext).load(hotBookBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into((ImageView) holder.getView(R.id.book_iv));
            holder.setText(R.id.book_tv_name,hotBookBean.getBook_name());
            holder.setText(R.id.book_tv_num,hotBookBean.getSales_volumn()+"人已购买");
            holder.setText(R.id.book_tv_money,"¥"+hotBookBean.getBest_price()+"元");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BookDetailsActivity.class);
                    intent.putExtra("bookid", hotBookBean.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
