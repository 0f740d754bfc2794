/*
 * Base click listener that passes a click on to onNoDoubleClick only when at least MIN_CLICK_DELAY
 * ms of uptime have passed since the last accepted click.
 */
package com.drarovik.yucai.utlis;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击:一秒内只响应第一次点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY = 1000;
    /**
     * Starting at -1000 means the first click always passes, because uptime is never negative.
     */
    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
