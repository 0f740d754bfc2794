/*
 * Binds each teacher entry of an audition class to a list row, showing the avatar loaded by Glide
 * next to the teacher's name and description.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.AuditionClassEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuditionDetailsFragmentAdapter extends BaseCommonAdapter<AuditionClassEntity.DataBean.InfoBean.TeacherBean> {

    public AuditionDetailsFragmentAdapter(Context context, int layoutId, List<AuditionClassEntity.DataBean.InfoBean.TeacherBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AuditionClassEntity.DataBean.InfoBean.TeacherBean data, int position) {
        // DiskCacheStrategy.ALL keeps the avatar on disk, so rebinding a recycled row need not
        // download it again. If the load fails, holder_pic_shop_deta is shown instead.
        Glide.with(mContext).load(data.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.holder_pic_shop_deta)
                .into((ImageView) holder.getView(R.id.AuditionDetailsFragment_iten_iv));

        // Name and description are set as given, so each recycled row shows only the current
        // teacher's text.
        holder.setText(R.id.AuditionDetailsFragment_iten_tv1, data.getName());

        holder.setText(R.id.AuditionDetailsFragment_iten_tv2, data.getDesc());
    }
}
