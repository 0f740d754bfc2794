/*
 * ViewPager whose intercept and touch handlers return false instead of propagating an
 * IllegalArgumentException thrown by the superclass. Other exceptions pass through unchanged.
 */
package com.drarovik.yucai.topic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 答题页的 ViewPager:多点触控时 ViewPager 偶发 pointerIndex out of range,这里吞掉该异常
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False here means the pager does not intercept this event, leaving it to the child
            // views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False here reports this event as not consumed by the pager.
            return false;
        }
    }
}
