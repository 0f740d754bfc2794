/*
 * Grid of selectable text cells whose labels come from whichever of four bean types each item is.
 * One highlighted position is set through changeState and cleared by refreshState.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.ScreeningEntity;
import com.drarovik.yucai.entity.SubjectListBean;
import com.drarovik.yucai.entity.TypeListBean;

import java.util.List;

public class SimulatGridViewAdapter extends BaseAdapter {
    private   List<?> mList;
    private Context mContext;
    private int selectorPosition = -1;

    public SimulatGridViewAdapter(Context context, List<?> data) {
        mContext = context;
        mList = data;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null here and a count of 0, so the grid stays empty.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mList != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh second_item view is inflated on every call and convertView is not used, so each
        // cell's selected state and text are set from scratch.
        View view = View.inflate(mContext, R.layout.second_item, null);
        Object o = mList.get(position);
        TextView subCatalogNameTv = view.findViewById(R.id.tv_name);
        if (selectorPosition == position) {
            subCatalogNameTv.setSelected(true);
        } else {
            subCatalogNameTv.setSelected(false);
        }
        // Items of any other type keep the layout's default text.
        if (o instanceof SubjectListBean) {
            subCatalogNameTv.setText(((SubjectListBean)o).getSubject_name());
        } else if (o instanceof TypeListBean){
            subCatalogNameTv.setText(((TypeListBean) o).getName());
        } else if (o instanceof ScreeningEntity.DataBean.ChildBean.SubjectsBean){
            subCatalogNameTv.setText(((ScreeningEntity.DataBean.ChildBean.SubjectsBean) o).getName());
        } else if (o instanceof ScreeningEntity.DataBean.ChildBean.ExtraBean){
            subCatalogNameTv.setText(((ScreeningEntity.DataBean.ChildBean.ExtraBean) o).getName());
        }

        return view;
    }

    /**
     * 改变不同点击位置的选中状态
     *
     * @param position 点击的item位置
     */
    public Object changeState(int position) {
        // Redraws all cells so only the new position is highlighted, and returns the item there. A
        // position outside the list, such as -1, leaves no cell highlighted and returns null.
        this.selectorPosition = position;
        notifyDataSetChanged();
        return position>=0&&position<mList.size()?mList.get(position):null;
    }

    public void refreshState() {
        this.selectorPosition = -1;
        notifyDataSetChanged();
    }

}
