/*
 * Binds each subject row of a list view: it shows the subject title, then rebuilds a container
 * with one inflated view per class of that subject, and tapping a class view opens the course
 * catalog for that class's id.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.ClassBean;
import com.drarovik.yucai.entity.SubjectBean;
import com.drarovik.yucai.moudule.problem.CourseCatalogActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SingleAdapter extends CommonAdapter<SubjectBean> {
    public SingleAdapter(Context context, int layoutId, List<SubjectBean> datas) {
        super(context, layoutId, datas);

    }
    @Override
    protected void convert(ViewHolder holder, SubjectBean item, int position) {
        holder.setText(R.id.tv_title,item.getSubject());
        LinearLayout toadd = (LinearLayout) holder.getView(R.id.ll_toadd);
        // List rows are recycled, so views added for an earlier subject are cleared first; without
        // this, class entries would pile up across rebinds.
        toadd.removeAllViews();
        List<ClassBean> classes = item.getClassX();
        if (classes.size()>0) {
            for (int i = 0; i < classes.size(); i++) {
                View v = View.inflate(mContext, R.layout.layout_class_item, null);
                // Copies the loop index into a final local so each click listener keeps the index
                // of its own class.
                final int pos = i;
                TextView tv = (TextView) v.findViewById(R.id.tv_name);
                tv.setText(classes.get(pos).getName());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the class again at click time by the captured index and passes
                        // its id with the adapter's context.
                        CourseCatalogActivity.startAction(classes.get(pos).getId(),mContext);
                    }
                });
                toadd.addView(v);
            }

        }
    }
}
