/*
 * Shows each test selection as a button and handles its tap the same way as TestCategoriesAdapter.
 * The current category name and id are copied to the previous-value keys, an EventBusValue with
 * the item's name, id and Tag "2" is posted, and the hosting Activity is finished.
 */
package com.drarovik.yucai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.TestSelectEntity;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TestSelectionAdapter extends BaseCommonAdapter<TestSelectEntity.DataBean> {

    public TestSelectionAdapter(Context context, int layoutId, List<TestSelectEntity.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final TestSelectEntity.DataBean s, int position) {
        holder.setText(R.id.testselect_iten_bt,s.getName());
        // Only the button takes taps, not the whole row; mContext must be an Activity or the cast
        // in the handler fails.
        holder.setOnClickListener(R.id.testselect_iten_bt, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike TestCategoriesAdapter, an unset current key copies fixed defaults here, a
                // preset name and the id "1", rather than an empty string.
                SharedPrefUtil.getInstance().putString("com.drarovik.yucaioldetesttcategories",SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategories","财会经济"));

                SharedPrefUtil.getInstance().putString("com.drarovik.yucaiolde_testtcategoriesid",SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategoriesid","1"));

                String name = s.getName();
                String id = s.getId();
                EventBusValue eventBusValue =new EventBusValue();
                // Tag "2" lets a subscriber tell this event from the "1" posted by
                // TestCategoriesAdapter, since both carry the same fields.
                eventBusValue.Tag = "2";
                eventBusValue.testCategories = name;
                eventBusValue.pid = id;
                EventBus.getDefault().post(eventBusValue);

                ((Activity) mContext).finish();
            }
        });

    }

}
