package com.drarovik.yucai.adapter;

import android.content.Context;

import com.drarovik.yucai.R;
import com.drarovik.yucai.inter.SecondLevel;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SecondFilterAdapter<T extends SecondLevel> extends CommonAdapter<T> {
    private int selectPos = -1;

    public SecondFilterAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);

    }

    public SecondFilterAdapter(Context context,List<T> datas){
        this(context,R.layout.second_item,datas);
    }
    @Override
    protected void convert(ViewHolder viewHolder, T item, int position) {
        viewHolder.setText(R.id.tv_name,item.getName());
    }
}
