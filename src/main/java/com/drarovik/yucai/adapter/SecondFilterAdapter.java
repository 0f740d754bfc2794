/*
 * Lists second-level filter entries by name and tracks one selected row, which the caller reads
 * with getSelect and clears with refresh.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.inter.SecondLevel;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SecondFilterAdapter<T extends SecondLevel> extends CommonAdapter<T> {
    /**
     * -1 means nothing is selected; otherwise this is the position of the last tapped row.
     */
    private int selectPos = -1;

    public SecondFilterAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);

    }

    public SecondFilterAdapter(Context context,List<T> datas){
        this(context,R.layout.second_item,datas);
    }
    @Override
    protected void convert(ViewHolder viewHolder, T item, final int position) {
        viewHolder.setText(R.id.tv_name,item.getName());
        // A row is marked selected only when its position equals selectPos. A tap stores the
        // position and redraws the whole list, so the previous row loses its highlight.
        viewHolder.getConvertView().setSelected(position == selectPos);
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos = position;
                notifyDataSetChanged();
            }
        });
    }

    // 清除选择
    public void refresh() {
        selectPos = -1;
        notifyDataSetChanged();
    }

    // 选中的一项,未选择时为 null
    public T getSelect() {
        return selectPos < 0 ? null : getItem(selectPos);
    }
}
