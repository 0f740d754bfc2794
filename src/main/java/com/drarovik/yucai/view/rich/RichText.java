/*
 * A TextView that renders an HTML string with Html.fromHtml and gives each img tag a placeholder
 * drawable. Base64 data URLs are decoded right away. Other sources are loaded with Glide, and when
 * a bitmap arrives it goes into its placeholder, scaled to fit the text width, and the text is set
 * again so the new size takes effect. Each getter remembers the html it was created for, so a late
 * image from an earlier setRichText call fills its placeholder but does not set the current text
 * again.
 */
package com.drarovik.yucai.view.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 显示 HTML 富文本(题目、解析、介绍),其中的图片用 Glide 异步加载,加载完成后刷新文字
 */
public class RichText extends TextView {
    private String html;

    public RichText(Context context) {
        super(context);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置 HTML 文本,null 显示为空
     */
    public void setRichText(String text) {
        // Image loads that finish later compare their source against this stored html.
        html = text == null ? "" : text;
        setText(fromHtml(html, new UrlImageGetter(html)));
    }

    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String source, Html.ImageGetter getter) {
        // From Android N on, fromHtml takes a flags argument. FROM_HTML_MODE_LEGACY keeps the
        // older parsing used on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, getter, null);
        }
        return Html.fromHtml(source, getter, null);
    }

    // 图片最大宽度:控件宽度,未布局时用屏幕宽度
    private int maxImageWidth() {
        // Before layout, getWidth returns 0, so the screen width minus padding is used instead.
        // The result is never less than 1.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        }
        return Math.max(width, 1);
    }

    /**
     * 先返回空的占位图,图片加载后放进占位图并重新排版
     */
    private class UrlImageGetter implements Html.ImageGetter {
        private final String source;// 发起加载时的文本,文本换了就不再刷新

        UrlImageGetter(String source) {
            this.source = source;
        }

        @Override
        public Drawable getDrawable(String src) {
            final UrlDrawable drawable = new UrlDrawable();
            // A missing or empty src gets an empty placeholder of zero size.
            if (src == null || src.length() == 0) {
                return drawable;
            }
            if (src.startsWith("data:image")) {
                // 内嵌的 base64 图片
                int comma = src.indexOf(',');
                // The base64 data starts after the first comma. Bad base64 makes Base64.decode
                // throw IllegalArgumentException, which is caught below. Bytes that are not a
                // readable image make decodeByteArray return null. In both cases the placeholder
                // stays empty.
                if (comma > 0) {
                    try {
                        byte[] bytes = Base64.decode(src.substring(comma + 1), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            drawable.setBitmap(bitmap);
                        }
                    } catch (RuntimeException e) {
                        // 数据有误,不显示
                    }
                }
                // An inline image is already in its placeholder before fromHtml returns, so the
                // text does not need to be set again.
                return drawable;
            }
            try {
                // Glide delivers onResourceReady on the main thread, so the placeholder and the
                // text can be updated directly there.
                Glide.with(getContext()).load(src).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        drawable.setBitmap(resource);
                        // setText(getText()) reuses the existing spans, so the placeholder's new
                        // bounds are laid out without parsing the HTML again or reloading any
                        // image.
                        if (source.equals(html)) {
                            // 重新设置文字使图片尺寸生效
                            setText(getText());
                        }
                    }
                });
            } catch (RuntimeException e) {
                // 页面已销毁或图片框架不可用:不显示图片
            }
            return drawable;
        }
    }

    /**
     * 图片占位:加载前大小为 0,加载后按控件宽度缩放
     */
    private class UrlDrawable extends Drawable {
        private Drawable drawable;

        UrlDrawable() {
            // Zero bounds make an image that has not loaded yet take up no space in the text.
            setBounds(0, 0, 0, 0);
        }

        void setBitmap(Bitmap bitmap) {
            drawable = new BitmapDrawable(getResources(), bitmap);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int max = maxImageWidth();
            // Only images wider than the limit are scaled down, and the aspect ratio is kept. For
            // example, 1200x800 in a 600px-wide view becomes 600 × 800 / 1200 = 400 high, so
            // 600x400. Narrower images keep their intrinsic size.
            if (width > max) {
                height = height * max / width;
                width = max;
            }
            drawable.setBounds(0, 0, width, height);
            // Both the inner drawable and the placeholder get the same bounds, because the text
            // layout reads the placeholder's bounds to size the image.
            setBounds(0, 0, width, height);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the placeholder may be empty or may hold an image
            // with transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
