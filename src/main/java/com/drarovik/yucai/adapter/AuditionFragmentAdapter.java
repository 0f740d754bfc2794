/*
 * Binds one lesson row in a RecyclerView list, showing the lesson name, a duration formatted by
 * TimeUtils, the teacher, and an icon chosen by the free flag.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.utlis.TimeUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuditionFragmentAdapter extends BaseCommonAdapter<LessonsBean> {

    public AuditionFragmentAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LessonsBean lessonsBean, int position) {
        holder.setText(R.id.storehotquestion_iten_tvbt, "" + lessonsBean.getName());
        // A null or empty duration counts as 0. Any other text is parsed as a long before it is
        // formatted.
        holder.setText(R.id.AuditionFragment_iten_time, TimeUtils.getLeftTime(TextUtils.isEmpty(lessonsBean.getDuration()) ? 0 : Long.parseLong(lessonsBean.getDuration())));
        holder.setText(R.id.AuditionFragment_iten_lecturer, lessonsBean.getTeacher());
        // Only an is_free value of exactly "0" shows the lock icon. Any other value, null
        // included, shows the play icon.
        holder.setImageResource(R.id.AuditionFragment_iten_iv, "0".equals(lessonsBean.getIs_free()) ? R.mipmap.lock : R.drawable.player);
    }
}
