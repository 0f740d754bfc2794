/*
 * A LinearLayoutManager whose vertical scrolling can be turned off. While the flag is false,
 * canScrollVertically returns false whatever the list itself would allow. Scrolling is on by
 * default.
 */
package com.drarovik.yucai.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可禁止滚动的 LinearLayoutManager(嵌在 ScrollView 里的列表)
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
