/*
 * Binds each practice record to a row with its date, title, answered count over total and error
 * count, then shows time and score only when a use time exists and marks the row finished or
 * unfinished by status.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.RecordEntity;
import com.drarovik.yucai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RecordAdapter extends BaseCommonAdapter<RecordEntity> {

    public RecordAdapter(Context context, int layoutId, List<RecordEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RecordEntity recordEntity, int position) {
        holder.setText(R.id.tv_date, recordEntity.getCreate_time());
        holder.setText(R.id.tv_title, recordEntity.getName());
        holder.setText(R.id.tv_item_num, recordEntity.getUse_item_num() + "/" + recordEntity.getItem_num());
        holder.setText(R.id.tv_error_num, "错误：" + recordEntity.getError_item_num());

        // TextUtils.isEmpty treats null and "" alike, so either hides both time and score, keeping
        // their space with INVISIBLE.
        if (TextUtils.isEmpty(recordEntity.getUse_time())) {
            holder.getView(R.id.tv_time).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_score).setVisibility(View.INVISIBLE);
        } else {
            // Both branches set visibility explicitly because a recycled row keeps the previous
            // record's visibility otherwise.
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
            // The raw use time is converted by StringUtils.stringtomin before display.
            holder.setText(R.id.tv_time, "用时：" + StringUtils.stringtomin(recordEntity.getUse_time()));
            holder.getView(R.id.tv_score).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_score, "得分：" + recordEntity.getScore());
        }

        // 如果状态是0 就是未结束，反之
        if ("0".equals(recordEntity.getStatus())) {
            holder.setText(R.id.tv_complete, "未完成");
            holder.getView(R.id.tv_show_analysis).setVisibility(View.INVISIBLE);

        } else {
            holder.getView(R.id.tv_show_analysis).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_complete, "已完成");

        }

    }
}
