/*
 * Divider decoration for RecyclerView lists that adds nothing to DividerItemDecoration.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表分割线
 */
public class RecycleViewDivider extends DividerItemDecoration {

    /**
     * orientation is passed through unchanged, e.g. DividerItemDecoration.VERTICAL for a vertical
     * list.
     */
    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
