/*
 * A generic list adapter built on CommonAdapter's mDatas list: each mutator edits that list, then
 * calls notifyDataSetChanged so every visible row is rebound, and subclasses only bind one item in
 * convert.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类:数据就是构造时传入的列表,增删后刷新列表
 */
public abstract class BaseCommonAdapter<T> extends CommonAdapter<T> {

    public BaseCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to size-1.
     */
    public T get(int position) {
        return mDatas.get(position);
    }

    public List<T> getAll() {
        return mDatas;
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mDatas.addAll(new ArrayList<>(list));
        }
        // Runs even when list is null, so a null argument still redraws the rows.
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> list) {
        // The copy is taken before the clear. For example, replaceAll(getAll()) with three items
        // keeps those three, whereas clearing first would empty the source and leave zero.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        mDatas.clear();
        addAll(copy);
    }

    /**
     * Removes only the first element that equals item; an absent item changes nothing but the list
     * still refreshes.
     */
    public void remove(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
