/*
 * A title bar built in code, with a back button at the left and a title centred in the bar. The
 * title is read from the nav_title attribute at inflation and can be replaced later through
 * setTile. Tapping back calls the registered OnBackListen, and does nothing when none is set.
 */
package com.drarovik.yucai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;

/**
 * 标题栏:左边返回按钮,中间标题(布局属性 nav_title 或 setTile 设置)
 */
public class NavigationBar extends RelativeLayout {
    private final TextView tvTitle;
    private OnBackListen onBackListen;

    public interface OnBackListen {
        void back();
    }

    /**
     * This is the only constructor, so the bar is made from a layout or with an AttributeSet.
     */
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With null attributes, the button uses its defaults: text colour 0xff333333 and
        // focusable. It draws its content description "返回" under the arrow.
        ImageView ivBack = new WordImageButton(context, null);
        ivBack.setImageResource(R.mipmap.back);
        ivBack.setContentDescription("返回");
        // This is 12dp in pixels, so the minimum height is 48dp; at density 3 that is 36 px of
        // padding and 144 px of height.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(padding * 4);
        // WordImageButton's setPadding adds one caption line to the bottom value, so the bottom
        // padding here becomes exactly that line.
        ivBack.setPadding(padding, 0, padding, 0);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackListen != null) {
                    onBackListen.back();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(CENTER_VERTICAL);
        addView(ivBack, backParams);
        // The title is added after the button, so RelativeLayout draws it on top wherever the two
        // overlap.
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(tvTitle, params);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
        // A missing attribute gives null, leaving the title empty until setTile is called.
        tvTitle.setText(a.getString(R.styleable.NavigationBar_nav_title));
        a.recycle();
    }

    public void setTile(String title) {
        tvTitle.setText(title);
    }

    public void setOnBackListen(OnBackListen onBackListen) {
        this.onBackListen = onBackListen;
    }
}
