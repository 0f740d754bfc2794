/*
 * Binds each library document to a row showing its name, download count, size, upload time and
 * price, and opens the details screen on a row tap.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.LibraryBean;
import com.drarovik.yucai.moudule.store.activity.LibraryDetailsActitivity;
import com.drarovik.yucai.utlis.StringUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QuestionBankAdapter extends BaseCommonAdapter<LibraryBean> {
    public QuestionBankAdapter(Context context, int layoutId, List<LibraryBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final LibraryBean s, int position) {
        holder.setText(R.id.tv_title, s.getDoc_name());
        holder.setText(R.id.tv_download_count, "下载次数：" + s.getDownload());
        holder.setText(R.id.tv_download_size, "大小：" + s.getSize());
        holder.setText(R.id.tv_upload_time, "上传时间：" + s.getCreate_time());
        // An empty or "0" best price shows as free in green. Any other value is formatted by
        // StringUtils.Split, gets the 学习币 suffix and is shown in red.
        if (TextUtils.isEmpty(s.getBest_price()) || "0".equals(s.getBest_price())) {
            holder.setText(R.id.tv_price, "免费");
            holder.setTextColorRes(R.id.tv_price, R.color.green_black);
        } else {
            holder.setText(R.id.tv_price, StringUtils.Split(s.getBest_price() + "") + "学习币");
            holder.setTextColorRes(R.id.tv_price, R.color.red1);
        }

        // The click handler captures this row's record, so a recycled view opens the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LibraryDetailsActitivity.class);
                // The whole record travels to the details screen under the key "LibraryData", so
                // LibraryBean must be Serializable or Parcelable for this putExtra overload.
                intent.putExtra("LibraryData", s);
                mContext.startActivity(intent);

            }
        });
    }
}
