/*
 * Binds message rows with a title, content, time and read marker. Tapping a row opens
 * MessDetailsActivity and passes that message's id, title, time and content as extras.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.MessEntity;
import com.drarovik.yucai.moudule.mine.activity.MessDetailsActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessAdapter extends BaseCommonAdapter<MessEntity.DataBeanX.DataBean> {

    public MessAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final MessEntity.DataBeanX.DataBean o, int position) {

        holder.setText(R.id.tv1_mess_iten, o.getTitle());
        holder.setText(R.id.tv2_mess_iten, o.getContent());
        holder.setText(R.id.tv3_mess_iten, o.getCreate_time());

        // Only status "1" shows 已读. Any other value, including null, clears the text, so a
        // recycled row does not keep an old marker.
        holder.setText(R.id.tv_du,"1".equals(o.getStatus())?"已读":"");

        // The listener is set on every bind, so a recycled row opens the message it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MessDetailsActivity.class);
                // These extra keys are the contract with MessDetailsActivity, so renaming one here
                // needs the same change where it is read.
                intent.putExtra("id", o.getId());
                intent.putExtra("messtitle", o.getTitle());
                intent.putExtra("messtime", o.getCreate_time());
                intent.putExtra("messdetails", o.getContent());
                mContext.startActivity(intent);
            }
        });

    }
}
