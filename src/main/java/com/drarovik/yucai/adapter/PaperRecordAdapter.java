/*
 * Binds each paper-record entry to a list row, showing the username passed through
 * StringUtils.subStartOrEnd, the score with a points suffix, the time used with a minutes suffix
 * and the first part of the last time.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.PaperRecordBean;
import com.drarovik.yucai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PaperRecordAdapter extends BaseCommonAdapter<PaperRecordBean.DataBeanX.DataBean> {

    public PaperRecordAdapter(Context context, int layoutId, List<PaperRecordBean.DataBeanX.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PaperRecordBean.DataBeanX.DataBean o, int position) {
        holder.setText(R.id.tv_name, StringUtils.subStartOrEnd(o.getUsername()));
        holder.setText(R.id.tv_score, o.getScore() + "分");
        holder.setText(R.id.tv_time, o.getUse_time() + "分钟");
        // Keeps only the first ten characters of last_time, so it assumes the value has at least
        // ten characters.
        holder.setText(R.id.tv_paper_time, o.getLast_time().substring(0, 10));
    }
}
