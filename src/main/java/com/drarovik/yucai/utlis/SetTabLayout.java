/*
 * Shortens the TabLayout indicator by giving every tab view equal weight plus left and right
 * margins. The internal tab strip is found by reflection. Only the tabs present when the method is
 * called are changed, so it must run after the tabs are added.
 */
package com.drarovik.yucai.utlis;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * TabLayout 指示器宽度:给每个标签左右留出边距,指示器随之变短
 */
public class SetTabLayout {

    private SetTabLayout() {
    }

    /**
     * @param leftDip  每个标签左边距(dp)
     * @param rightDip 每个标签右边距(dp)
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout tabStrip = tabStrip(tabs);
        if (tabStrip == null) {
            return;
        }
        Resources res = tabs.getResources();
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, res.getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, res.getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    // 标签容器:support 28 为 slidingTabIndicator,旧版本为 mTabStrip;都取不到时用第一个子 View
    private static LinearLayout tabStrip(TabLayout tabs) {
        for (String name : new String[]{"slidingTabIndicator", "mTabStrip"}) {
            try {
                Field field = TabLayout.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(tabs);
                if (value instanceof LinearLayout) {
                    return (LinearLayout) value;
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // 换下一个字段名
            }
        }
        if (tabs.getChildCount() > 0 && tabs.getChildAt(0) instanceof LinearLayout) {
            return (LinearLayout) tabs.getChildAt(0);
        }
        return null;
    }
}
