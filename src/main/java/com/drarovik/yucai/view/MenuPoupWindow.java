/*
 * A popup menu with two items whose clicks go to the caller's listener, shown dropped below an
 * anchor view and aligned to its end edge.
 */
package com.drarovik.yucai.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.drarovik.yucai.R;

/**
 * 答题页右上角菜单:反馈(tv_fk)、笔记(tv_bj),点击交给调用者处理
 */
public class MenuPoupWindow extends PopupWindow {

    public MenuPoupWindow(Context context, int width, int height, View.OnClickListener itemsOnClick) {
        // Passing true makes the popup focusable, so it takes key input while shown.
        super(LayoutInflater.from(context).inflate(R.layout.menu_popup_window, null), width, height, true);
        View view = getContentView();
        view.findViewById(R.id.tv_fk).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_bj).setOnClickListener(itemsOnClick);
        setOutsideTouchable(true);
        // With a background set and outside touch enabled, a tap outside the popup closes it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 在控件下方显示
     */
    public void show(View anchor) {
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
