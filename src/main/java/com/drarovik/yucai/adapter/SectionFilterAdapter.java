/*
 * Shows filter options that may be Integers, ItemTypeListBean or TypeListBean entries, highlights
 * the row at selectPos and returns the selected option as a string id.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.KnowFilterBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SectionFilterAdapter extends BaseCommonAdapter {

    public String getSelectPos() {
        // Returns null when nothing valid is selected, such as a negative or out-of-range position
        // or an item of another type. Integers come back as their value and beans as their id.
        if (selectPos < 0 || selectPos >= mDatas.size()) return null;
        if (mDatas.get(selectPos) instanceof Integer) {
            return mDatas.get(selectPos).toString();
        } else if (mDatas.get(selectPos) instanceof KnowFilterBean.DataBean.ItemTypeListBean) {
            return ((KnowFilterBean.DataBean.ItemTypeListBean) mDatas.get(selectPos)).getId() + "";
        } else if (mDatas.get(selectPos) instanceof KnowFilterBean.DataBean.TypeListBean) {
            return ((KnowFilterBean.DataBean.TypeListBean) mDatas.get(selectPos)).getId() + "";
        }
        return null;

    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    private int defaultPos;

    /**
     * Set from defaultPos when the object is built, before any setDefaultPos call, so it starts at
     * 0; later setDefaultPos calls do not move the selection. Assigning this public field directly
     * also skips the redraw that setSelectPos does.
     */
    public int selectPos = defaultPos;

    public int getDefaultPos() {
        return defaultPos;
    }

    public void setDefaultPos(int defaultPos) {
        this.defaultPos = defaultPos;
    }

    public SectionFilterAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        if (selectPos == position) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        if (o instanceof Integer) {
            holder.setText(R.id.tv_name, ((Integer) o).toString());
        } else if (o instanceof KnowFilterBean.DataBean.ItemTypeListBean) {
            holder.setText(R.id.tv_name, ((KnowFilterBean.DataBean.ItemTypeListBean) o).getName());
        } else if (o instanceof KnowFilterBean.DataBean.TypeListBean) {
            holder.setText(R.id.tv_name, ((KnowFilterBean.DataBean.TypeListBean) o).getName());
        }
    }


}
