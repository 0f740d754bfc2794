/*
 * Lists class notes by title and creation time; tapping a row opens NotesDetailsActivity with that
 * note's fields.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.NotesLiseEntity;
import com.drarovik.yucai.moudule.mine.activity.NotesDetailsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ClassNotesAdaper extends BaseCommonAdapter<NotesLiseEntity.DataBeanX.DataBean> {

    public ClassNotesAdaper(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final NotesLiseEntity.DataBeanX.DataBean s, int position) {
        holder.setText(R.id.classnotes__iten_tvnr, s.getTitle());
        holder.setText(R.id.classnotes_ll_tvsj, s.getCreate_time());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title, content, time and id all travel as Intent extras taken straight from the
                // list entry. These key strings must match the ones NotesDetailsActivity reads, or
                // it will not find the values.
                Intent intent = new Intent(mContext, NotesDetailsActivity.class);
                intent.putExtra("title",s.getTitle());
                intent.putExtra("content",s.getContent());
                intent.putExtra("time",s.getCreate_time());
                intent.putExtra("id",s.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
