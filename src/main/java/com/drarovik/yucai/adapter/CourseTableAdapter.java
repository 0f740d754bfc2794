/*
 * Binds lesson rows of a course catalogue, each showing a title, a formatted duration, a play or
 * lock icon, and a selected state on the title. Only the row whose position equals number is
 * selected, and setNumber moves that highlight and redraws the list.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.utlis.TimeUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 课程目录的adapter
 */
public class CourseTableAdapter extends BaseCommonAdapter<LessonsBean> {

    /**
     * Position of the highlighted row. The value -1 matches no position, so no row is selected
     * until a valid index is set.
     */
    private int number = -1;
    /**
     * When true, every row shows the play icon whatever each lesson's free flag says.
     */
    private boolean isBuy = false;


    public CourseTableAdapter(Context context, int layoutId, int number, List<LessonsBean> datas) {
        super(context, layoutId, datas);
        this.number = number;
    }


    public CourseTableAdapter(Context context, int layoutId, int number, boolean isBuy, List<LessonsBean> datas) {
        super(context, layoutId, datas);
        this.number = number;
        this.isBuy = isBuy;
    }

    public CourseTableAdapter(Context context, int layoutId, List<LessonsBean> datas) {
        super(context, layoutId, datas);

    }

    @Override
    protected void convert(ViewHolder holder, LessonsBean o, int position) {


        holder.setText(R.id.tv_title, o.getName());

        // An empty or null duration counts as 0. Otherwise the string must parse as a whole
        // number, so "90" becomes 90L before formatting.
        long leftTime = TextUtils.isEmpty(o.getDuration()) ? 0 : Long.valueOf(o.getDuration());

        holder.setText(R.id.tv_hour, TimeUtils.getLeftTime(leftTime));

        if (isBuy) {
            holder.setImageResource(R.id.AuditionFragment_iten_iv, R.drawable.player);
        } else {
            // Only lessons whose is_free is exactly "0" are locked; any other value, including
            // null, shows the play icon.
            holder.setImageResource(R.id.AuditionFragment_iten_iv, "0".equals(o.getIs_free()) ? R.mipmap.lock : R.drawable.player);
        }


        // Both branches are needed because a recycled row keeps its previous selected state.
        if (number == position) {
            holder.getView(R.id.tv_title).setSelected(true);
        } else {
            holder.getView(R.id.tv_title).setSelected(false);
        }


    }

    public void setNumber(int number) {
        // Out-of-range indices, such as -1 or the list size, are ignored and leave the current
        // highlight unchanged.
        if (number < 0 || number >= mDatas.size()) {
            return;
        }
        this.number = number;
        notifyDataSetChanged();
    }
}
