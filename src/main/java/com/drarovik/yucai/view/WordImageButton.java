/*
 * An image button that paints its content description as a caption under the image. It reserves
 * one text line in the bottom padding and widens itself to fit the caption. The caption is drawn
 * at 12sp, centred; its colour and the button's focusability come from attributes.
 */
package com.drarovik.yucai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * 只有图片的按钮:图片下方写出按钮的文字(android:contentDescription,颜色 android:textColor),
 * 文字是按钮的一部分,随按钮一起显示、隐藏;不用 ImageButton 的默认样式(没有按钮底色,设了点击监听才可点击)
 */
public class WordImageButton extends ImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int wordHeight;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.focusable});
        paint.setColor(a.getColor(0, 0xff333333));
        setFocusable(a.getBoolean(1, true));    //ImageButton 总可获得焦点;列表行里的按钮在布局里设为不可,行仍可点击
        a.recycle();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // Must be set before the setPadding call below, because the override adds this height.
        wordHeight = (int) Math.ceil(paint.getFontSpacing());
        // Re-applies the current padding through the override, so padding from the layout also
        // gains the caption line. Each later call adds the line to the bottom value it is given.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * 图片下方另留出一行文字的高度
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom + wordHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //文字两边各留半个字的空
        int width = (int) Math.ceil(paint.measureText(word()) + paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        // Takes the wider of the caption and the image, then lets resolveSize apply the parent's
        // limit. The height is kept as measured, since the padding already holds the caption.
        setMeasuredDimension(resolveSize(Math.max(width, getMeasuredWidth()), widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ascent is negative, so the baseline falls one ascent below the top of the bottom
        // padding, inside the caption line.
        canvas.drawText(word(), getWidth() / 2f, getHeight() - getPaddingBottom() - paint.ascent(), paint);
    }

    private String word() {
        // A missing content description gives an empty caption rather than a null.
        return getContentDescription() == null ? "" : getContentDescription().toString();
    }
}
