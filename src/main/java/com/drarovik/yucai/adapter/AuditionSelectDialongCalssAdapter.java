/*
 * Shows a list of class names as buttons, with at most one position highlighted. The selectId
 * field holds the highlighted position. A tap stores the row's position there, redraws every row
 * so the old highlight clears, and then reports the position, id and name to the registered
 * CalssOnClickListener.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.AuditionClassEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuditionSelectDialongCalssAdapter extends BaseCommonAdapter<AuditionClassEntity.DataBean.SelectDataBean.ClassesBean> {
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    public int selectId = -1;

    public void setCalssOnClickListener(CalssOnClickListener mCalssOnClickListener) {
        this.mCalssOnClickListener = mCalssOnClickListener;
    }

    public CalssOnClickListener mCalssOnClickListener;

    public interface CalssOnClickListener {
        void CalssOnClickListener(int position, String classId, String className);
    }

    public AuditionSelectDialongCalssAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final AuditionClassEntity.DataBean.SelectDataBean.ClassesBean data, final int position) {
        holder.setText(R.id.testselect_iten_bt, data.getName());
        // Every bind sets both the background and the selected state, so a recycled view never
        // keeps another row's highlight.
        if (position == selectId) {
            holder.getView(R.id.testselect_iten_bt).setBackgroundResource(R.drawable.testselect2_shape);
            holder.getView(R.id.testselect_iten_bt).setSelected(true);
        } else {
            holder.getView(R.id.testselect_iten_bt).setBackgroundResource(R.drawable.testselect_shape);
            holder.getView(R.id.testselect_iten_bt).setSelected(false);
        }


        holder.getView(R.id.testselect_iten_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectId = position;
                notifyDataSetChanged();
                mCalssOnClickListener.CalssOnClickListener(position, data.getId() , data.getName());
            }
        });
    }

    /**
     * Does not redraw any rows. The new value shows on the next bind, for example after
     * notifyDataSetChanged.
     */
    public void setselectId(int selectId) {
        this.selectId = selectId;
    }
}
