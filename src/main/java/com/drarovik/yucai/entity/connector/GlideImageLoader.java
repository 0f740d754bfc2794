/*
 * Supplies the banner library with an image loader. Each call loads the given path into the view
 * through Glide, with full disk caching and one placeholder drawable shown both while loading and
 * on failure.
 */
package com.drarovik.yucai.entity.connector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载:用 Glide 加载(网络地址、文件或资源 id),失败显示默认图
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.holder_pic_shop_deta)
                .error(R.drawable.holder_pic_shop_deta)
                .into(imageView);
    }
}
