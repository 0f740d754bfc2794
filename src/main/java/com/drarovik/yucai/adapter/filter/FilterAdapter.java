/*
 * Shows a single-choice list of filter entries from three nesting levels of FilterBean and
 * highlights one row at a time. convert draws each row, and a click stores the row's index in
 * selectPos, redraws the list and tells the registered listener. getSelectPos turns that index
 * back into the chosen item's id. replaceAll and clear put the selection back to the default
 * position whenever the data changes.
 */
package com.drarovik.yucai.adapter.filter;

import android.content.Context;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.BaseCommonAdapter;
import com.drarovik.yucai.entity.FilterBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FilterAdapter extends BaseCommonAdapter {
    /**
     * Starts at 0, because defaultSelectPos has not been set yet when field initializers run. An
     * index outside the list, such as -1, highlights no row, and getSelectPos then returns null.
     */
    public int selectPos = this.defaultSelectPos;
    public interface onSelectListener{
        void selectListener(Object object,int position);
    }
    public onSelectListener onSelectListener;

    public int getDefaultSelectPos() {
        return defaultSelectPos;
    }

    /**
     * Takes effect only at the next replaceAll or clear; the current selectPos is left as it is.
     */
    public void setDefaultSelectPos(int defaultSelectPos) {
        this.defaultSelectPos = defaultSelectPos;
    }

    private int defaultSelectPos;
    public FilterAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, Object o, final int position) {
        if(selectPos==position){
            holder.getView(R.id.tv_name).setSelected(true);
        }else{
            holder.getView(R.id.tv_name).setSelected(false);
        }
        // Each level uses its own getter for the row text: exam name, subject name or child name.
        if(o instanceof FilterBean.DataBean.FilterListBean){
            holder.setText(R.id.tv_name,((FilterBean.DataBean.FilterListBean) o).getSub_exam_name());
        }else if (o instanceof FilterBean.DataBean.FilterListBean.ChildBeanX){
            holder.setText(R.id.tv_name,((FilterBean.DataBean.FilterListBean.ChildBeanX) o).getSubject_name());
        }else if (o instanceof FilterBean.DataBean.FilterListBean.ChildBeanX.ChildBean){
            holder.setText(R.id.tv_name,((FilterBean.DataBean.FilterListBean.ChildBeanX.ChildBean) o).getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos=position;
                // Redraws every row so that the row selected before loses its highlight.
                notifyDataSetChanged();
                if(onSelectListener!=null){
                    onSelectListener.selectListener(get(position),position);
                }
            }
        });


    }
    public String getSelectPos(){
        String selectid=null;
        // An index outside the list, for example -1 or any index after the list is emptied, gives
        // null instead of throwing.
        if (selectPos<0||selectPos>=mDatas.size()){
            return selectid;
        }
        if (mDatas.get(selectPos) instanceof FilterBean.DataBean.FilterListBean){
            selectid=((FilterBean.DataBean.FilterListBean)mDatas.get(selectPos)).getSub_exam_id();
        }else if (mDatas.get(selectPos) instanceof FilterBean.DataBean.FilterListBean.ChildBeanX){
            selectid=((FilterBean.DataBean.FilterListBean.ChildBeanX)mDatas.get(selectPos)).getSubject_id();

        }else if (mDatas.get(selectPos) instanceof FilterBean.DataBean.FilterListBean.ChildBeanX.ChildBean){
            // The child id is turned into a string by concatenating it with an empty string.
            selectid=((FilterBean.DataBean.FilterListBean.ChildBeanX.ChildBean)mDatas.get(selectPos)).getId()+"";
        }
        return selectid;
    }

    public void replaceAll(List elem){
        // Resetting before the data is swapped keeps an old index from being applied to the new
        // rows.
        selectPos = defaultSelectPos;
        super.replaceAll(elem);
    }
    public void clear(){
        selectPos = defaultSelectPos;
        super.clear();
    }

    public void setSelectListener(onSelectListener onclick){
        this.onSelectListener=onclick;
    }
}
