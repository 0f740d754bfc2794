/*
 * An ExpandableListView that is measured tall enough to hold all of its visible rows, so it has
 * nothing left to scroll when placed inside a scrolling parent.
 */
package com.drarovik.yucai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 不滚动的可展开列表:高度按全部条目测量,用在 ScrollView 里
 */
public class NonExpandableListView extends ExpandableListView {

    public NonExpandableListView(Context context) {
        super(context);
    }

    public NonExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large limit lets the list measure the full height of its rows. The
        // right shift by 2 keeps the size out of the two high bits, which hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
