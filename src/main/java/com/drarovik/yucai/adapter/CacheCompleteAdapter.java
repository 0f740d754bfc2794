/*
 * Lists downloaded lessons with class name, lesson name, total length and learned progress. A tap
 * opens the lesson in FullscreenActivity. A long press asks for confirmation, then removes the
 * lesson from the shown list and from LessonDao, and deletes its video file. Rows read from and
 * remove from the mDatas list held by the base adapter.
 */
package com.drarovik.yucai.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.dao.db.LessonDao;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.moudule.learning.FullscreenActivity;
import com.drarovik.yucai.utlis.TimeUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class CacheCompleteAdapter extends BaseCommonAdapter<LessonsBean> {

    public CacheCompleteAdapter(Context context, int layoutId, List<LessonsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final LessonsBean bean, final int position) {
        holder.setText(R.id.tv_pname, bean.getClass_name());
        holder.setText(R.id.tv_name, bean.getName());
        // Both lengths arrive as strings and an empty one counts as 0: for example "" gives 0 and
        // "125" gives 125. Non-numeric text makes Long.valueOf throw.
        Long duration = TextUtils.isEmpty(bean.getDuration()) ? 0 : Long.valueOf(bean.getDuration());
        Long progress = TextUtils.isEmpty(bean.getLearned_duration()) ? 0 : Long.valueOf(bean.getLearned_duration());
        holder.setText(R.id.tv_time, TimeUtils.getLeftTime(duration));
        // The Long is unboxed for the comparison, so a stored 0 shows 未开始学习; any other value is
        // formatted and prefixed with 已.
        holder.setText(R.id.tv_learing_time, progress == 0 ? "未开始学习" : "已" + TimeUtils.getLeftTime(progress));

        //观看该章节
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole LessonsBean is passed under the "data" extra rather than single
                // fields.
                Intent intent = new Intent(mContext, FullscreenActivity.class);
                intent.putExtra("data", bean);
                mContext.startActivity(intent);
            }
        });

        //删除该章节
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The guard skips a row whose position no longer fits in mDatas. Returning true
                // consumes the long press so no click follows, while false lets the event through.
                if (mDatas.size() > position && bean != null) {
                    new AlertDialog.Builder(mContext).setTitle("删除").setMessage("是否确定删除课程")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogUtil.d("取消删除");
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogUtil.d("删除下载课程资源[" + bean + "]...");
                                    // Removal goes by object rather than index, so it still finds
                                    // the entry if positions have shifted. The database record is
                                    // deleted, then the video file if it exists, and only then
                                    // does notifyDataSetChanged redraw the list.
                                    mDatas.remove(bean);
                                    LessonDao.getInstance().del(bean);
                                    File file = new File(bean.getVideopath());
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    notifyDataSetChanged();
                                }
                            })

                            .show();
                    return true;
                }
                return false;
            }
        });
    }
}
