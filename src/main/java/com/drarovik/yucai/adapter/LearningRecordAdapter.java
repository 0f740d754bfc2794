/*
 * Binds learning-history rows showing the subject name, the lesson name and a progress percentage.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.LearnHistoryEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 学习记录的adapter
 */
public class LearningRecordAdapter extends BaseCommonAdapter<LearnHistoryEntity> {

    public LearningRecordAdapter(Context context, int layoutId, List<LearnHistoryEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LearnHistoryEntity bean, int position) {

        holder.setText(R.id.tv_subject_name, bean.getSubject_name());
        // Progress is a fraction scaled to a truncated percent: "0.456" gives 45.6, which is cast
        // to 45 and shown as 学习进度：45%. An empty or null value shows 0%.
        holder.setText(R.id.tv_learning_progress, TextUtils.isEmpty(bean.getProgress()) ? "学习进度：0%" : "学习进度：" + (int) (Double.valueOf(bean.getProgress()) * 100) + "%");
        holder.setText(R.id.tv_name, bean.getLesson_name());


    }


}
