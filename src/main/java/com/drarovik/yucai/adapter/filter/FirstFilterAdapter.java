/*
 * Adapts a list of first-level items for a list view: each row shows the item's name above a
 * non-scrolling grid of its children. A row's SecondFilterAdapter is created the first time that
 * position is bound and is then reused from the map, so second-level choices survive view
 * recycling. refresh, hasSelect and getSelect all work through those cached adapters, so they only
 * see rows that getView has already bound with children.
 */
package com.drarovik.yucai.adapter.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.SecondFilterAdapter;
import com.drarovik.yucai.inter.FirstLevel;
import com.drarovik.yucai.view.NonScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstFilterAdapter<T extends FirstLevel> extends BaseAdapter {
    private Context mContext;
    private List<T> mData;
    private Map<Integer,SecondFilterAdapter> map = new HashMap<>(); //缓存集合，记录一级条目及对应的二级条目
    /**
     * Keeps the caller's list reference; getCount and getView read it directly, so changes to that
     * list show after notifyDataSetChanged.
     */
    public FirstFilterAdapter(Context mContext, List<T> datas) {
        this.mData = datas;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        return mData.size();
    }
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos,
                        View view,
                        ViewGroup viewGroup) {
        T first = mData.get(pos);
        Holder holder;
        // New rows store their views in a Holder set as the tag; recycled rows reuse it, so every
        // bound field has to be reset below.
        if(view ==null){
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.first_filter_item,null);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.gvSecond = (NonScrollGridView) view.findViewById(R.id.gv_second);
            view.setTag(holder);
        }else{
            holder = (Holder) view.getTag();
        }

        holder.tvName.setText(first.getName());
        holder.gvSecond.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉点击变色
        if (first.getChild()==null||first.getChild().size()<1){
            holder.gvSecond.setAdapter(null);//复用的条目不留上一条的二级条目
            return view;
        }
        // Entries are keyed by position and never removed, so a position keeps its first adapter
        // and that adapter's child list even if mData later changes.
        if(map.containsKey(pos)){
            SecondFilterAdapter secondAdapter = map.get(pos);
            holder.gvSecond.setAdapter(secondAdapter);
        }else{
            SecondFilterAdapter secondAdapter = new SecondFilterAdapter(mContext,first.getChild());
            map.put(pos,secondAdapter);
            holder.gvSecond.setAdapter(secondAdapter);
        }
        return view;
    }
    class Holder{
        TextView tvName;
        NonScrollGridView gvSecond;
    }

    /**
     * Refreshes every cached second-level adapter first, then redraws the rows.
     */
    public void refresh(){
        for (Map.Entry<Integer,SecondFilterAdapter> m:map.entrySet()) {
            m.getValue().refresh();
        }
        notifyDataSetChanged();
    }

    /**
     * True as soon as any cached second-level adapter reports a non-null selection; rows never
     * bound count as unselected.
     */
    public boolean hasSelect(){
        boolean result = false;
        for (Map.Entry<Integer,SecondFilterAdapter> m:map.entrySet()) {
            if (m.getValue().getSelect()!=null){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * firstPos must be a row already bound with children; otherwise map.get returns null and the
     * call throws.
     */
    public Object getSelect(int firstPos){
        return map.get(firstPos).getSelect();
    }
}
