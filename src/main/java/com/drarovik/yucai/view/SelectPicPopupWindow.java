/*
 * A full-width, content-height popup. The camera and album items go to the caller's listener, and
 * the cancel item closes the popup. Callers can only show and dismiss it.
 */
package com.drarovik.yucai.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drarovik.yucai.R;

/**
 * 底部弹出的选图菜单:拍照(item_popupwindows_camera)、相册(item_popupwindows_Photo)、取消。
 * 包装 PopupWindow 而不继承它:showAtLocation 只有 View 一种参数,调用方传 findViewById 的结果不会有重载歧义
 */
public class SelectPicPopupWindow {
    private final PopupWindow mPopupWindow;

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_pic_popup_window, null);
        // Passing true makes the popup focusable, so it takes key input while shown.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(itemsOnClick);
        // Only cancel closes the popup here. After a camera or album click, the caller's listener
        // must call dismiss.
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPopupWindow.setOutsideTouchable(true);
        // The transparent background together with outside touch lets a tap outside close the
        // popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Gravity and offsets pass straight through. For example, Gravity.BOTTOM with 0, 0 places
        // the popup on the bottom edge of the parent's window.
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
