/*
 * Binds each test category to a list row showing its name and icon, and turns a row tap into a
 * category choice. A tap saves the current category name and id in shared preferences as the
 * previous ones. It then posts an EventBusValue with the tapped item's name, id and Tag "1" to the
 * default EventBus, and closes the hosting screen. The adapter never writes the current-category
 * keys; it only copies them.
 */
package com.drarovik.yucai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.TestCategriesEntity;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TestCategoriesAdapter extends BaseCommonAdapter<TestCategriesEntity.DataBean> {
    public TestCategoriesAdapter(Context context, int layoutId,
                           List<TestCategriesEntity.DataBean> datas) {
        super(context, layoutId, datas);
    }
    @Override
    protected void convert(ViewHolder holder, final TestCategriesEntity.DataBean  testCategries, int position) {
        holder.setText(R.id.testtCategories_iten_tv, testCategries.getName());

        // Prefixing with "" turns a null icon into the text "null". Any failed load shows the
        // holder drawable, and DiskCacheStrategy.ALL caches both the source and the resized image
        // on disk.
        Glide.with(mContext)
                .load(""+testCategries.getApp_icon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.holder_pic_shop_deta)
                .into((ImageView) holder.getView(R.id.testtCategories_iten_iv));
        // The listener casts mContext to Activity in order to finish it, so the adapter must be
        // built with an Activity context.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both copies run before the post, so subscribers can already read the previous
                // values under the "old" keys. An unset current key copies an empty string.
                SharedPrefUtil.getInstance().putString("com.drarovik.yucaioldetesttcategories",SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategories",""));

                SharedPrefUtil.getInstance().putString("com.drarovik.yucaiolde_testtcategoriesid",SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategoriesid",""));



                String name = testCategries.getName();
                String id = testCategries.getId();
                EventBusValue eventBusValue =new EventBusValue();
                eventBusValue.testCategories = name;
                eventBusValue.pid = id;
                // Tag "1" marks an event from this adapter; TestSelectionAdapter posts the same
                // fields with Tag "2".
                eventBusValue.Tag = "1";
                EventBus.getDefault().post(eventBusValue);

                ((Activity) mContext).finish();
            }
        });
    }
}
