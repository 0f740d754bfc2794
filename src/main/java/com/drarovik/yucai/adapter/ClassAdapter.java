/*
 * Binds each ClassBean to a ListView row that shows its name; tapping the row opens the course
 * catalog for that class by passing its id to CourseCatalogActivity.startAction.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.ClassBean;
import com.drarovik.yucai.moudule.problem.CourseCatalogActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ClassAdapter extends CommonAdapter<ClassBean> {

    public ClassAdapter(Context context, int layoutId, List<ClassBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final ClassBean item, int position) {
        viewHolder.setText(R.id.tv_name, item.getName());
        // The listener is set again on every bind, so a reused convert view opens the item it now
        // shows, not the one it showed earlier.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseCatalogActivity.startAction(item.getId(),mContext);
            }
        });
    }
}
