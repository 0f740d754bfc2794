/*
 * Binds each exam paper entry into a row showing its name and labelled totals for question count,
 * time and score; rows have no click handling.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.PaperBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OfflineQuestionAdapter extends BaseCommonAdapter<PaperBean>{

    public OfflineQuestionAdapter(Context context, int layoutId, List<PaperBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PaperBean bean, int position) {
        holder.setText(R.id.tv_title,bean.getName());
        // Values are concatenated exactly as returned, and no unit is added to the time.
        holder.setText(R.id.tv_item_num,"总题数:"+bean.getItem_num());
        holder.setText(R.id.tv_time,"总时长："+bean.getTime());
        holder.setText(R.id.tv_score,"总分："+bean.getScore());
    }
}
