/*
 * A GridLayoutManager whose vertical scrolling can be turned off. While the flag is false,
 * canScrollVertically returns false whatever the grid itself would allow. Scrolling is on by
 * default.
 */
package com.drarovik.yucai.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可禁止滚动的 GridLayoutManager(嵌在 ScrollView 里的列表)
 */
public class MyGridLayoutManager extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
