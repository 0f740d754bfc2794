/*
 * Vertical, centered placeholder built in code: an image, a hint text and a button, with the text
 * and button label read from layout attributes and replaced by defaults when absent. Button clicks
 * are forwarded to the listener set through setOnBackListen.
 */
package com.drarovik.yucai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;

/**
 * 缺省页:无数据或网络异常时显示图片、提示文字和一个按钮(布局属性 abnormal_text、abnormal_button)
 */
public class AbnormalView extends LinearLayout {
    private final Button button;
    /**
     * May be null, in which case clicks do nothing. The click handler reads this field at click
     * time, so the listener can be set after construction.
     */
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void OnClickListener(View v);
    }

    public AbnormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(R.mipmap.nodata);
        addView(image);
        TextView text = new TextView(context);
        addView(text);
        button = new Button(context);
        addView(button);
        // The attributes are read once during construction, and the TypedArray is recycled right
        // after. A missing attribute gives null, which the next lines replace with defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbnormalView);
        String hint = a.getString(R.styleable.AbnormalView_abnormal_text);
        String buttonText = a.getString(R.styleable.AbnormalView_abnormal_button);
        a.recycle();
        text.setText(hint == null ? "暂无数据" : hint);
        button.setText(buttonText == null ? "重新加载" : buttonText);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnClickListener(v);
                }
            }
        });
    }

    /**
     * Returns the label as set from abnormal_button, or the default "重新加载".
     */
    public String getButtonText() {
        return button.getText().toString();
    }

    public void setOnBackListen(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
