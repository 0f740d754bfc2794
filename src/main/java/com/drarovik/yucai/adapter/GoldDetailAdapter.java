/*
 * Binds one learning-coin ledger entry to a list row, showing its type name, the first part of its
 * creation time, and the amount with a sign and colour taken from its flow name.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.GoldDetailEntity;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GoldDetailAdapter extends BaseCommonAdapter<GoldDetailEntity.DataBeanX.DataBean> {
    public GoldDetailAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GoldDetailEntity.DataBeanX.DataBean o, int position) {
        holder.setText(R.id.tv_ly,o.getTypeName() );
        String substring = "";
        try {
            // Keeps the first 11 characters of the creation time; a shorter or null value throws,
            // is logged, and leaves the time cell empty.
            substring = o.getCreate_time().substring(0, 11);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        holder.setText(R.id.golddetail_iten_time,substring );
        // Only the flow name "收入" gets a plus sign and green; every other value gets a minus sign
        // and red.
        if("收入".equals(o.getFlowName())){
            holder.setText(R.id.golddetail_iten_jb,"+"+ StringUtils.Split(o.getAmount())+"学习币");
            holder.setTextColorRes(R.id.golddetail_iten_jb,R.color.green_black );
        }else{
            holder.setText(R.id.golddetail_iten_jb,"-"+ StringUtils.Split(o.getAmount())+"学习币");
            holder.setTextColorRes(R.id.golddetail_iten_jb,R.color.red1);
        }
    }
}
