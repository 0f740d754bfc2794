/*
 * Shows a list of screening filter options, using the constructor's type code to pick which
 * ScreeningEntity bean each item is cast to for its tv_name label. Tapping a row marks it
 * selected, redraws every row, then passes the item and position to the registered listener.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.ScreeningEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyLibraryScreeningAdapter extends BaseCommonAdapter {
    /**
     * Stays -1 with the three-argument constructor, so no case matches and tv_name text is never
     * set.
     */
    public int type = -1;
    /**
     * Static, so it is shared by every instance; each adapter copies it into selectPos only when
     * constructed.
     */
    public static int defaultSelectPos = -1;
    public int selectPos = defaultSelectPos;

    public MyLibraryScreeningAdapter(Context context, int layoutId, List datas, int PopType) {
        super(context, layoutId, datas);
        this.type = PopType;
    }

    public MyLibraryScreeningAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
        // Both branches are needed because rows are recycled, and a reused view would otherwise
        // keep an old selected state.
        if (selectPos == position) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        // Each item must be the bean class for this type, or the cast throws ClassCastException.
        switch (type) {
            case 1://考试
                holder.setText(R.id.tv_name, ((ScreeningEntity.DataBean) o).getName());
                break;
            case 2://科目
                holder.setText(R.id.tv_name, ((ScreeningEntity.DataBean.ChildBean.SubjectsBean) o).getName());
                break;
            case 3://类型
                holder.setText(R.id.tv_name, ((ScreeningEntity.DataBean.ChildBean.ExtraBean) o).getName());
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding every row clears the highlight on the previously selected position.
                selectPos = position;
                notifyDataSetChanged();
                // The listener is optional, so selection still works without one.
                if (examItenInterface != null) {
                    examItenInterface.onclickExamIten(get(position), position);
                }
            }
        });


    }


    public interface ExamItenInterface {
        void onclickExamIten(Object o, int position);
    }


    public ExamItenInterface examItenInterface;

    /**
     * 设置每一个条目的点击事件
     */
    public void setExamItenOnclick(ExamItenInterface examItenInterface) {
        this.examItenInterface = examItenInterface;
    }

}
