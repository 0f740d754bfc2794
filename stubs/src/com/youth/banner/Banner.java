// Stand-in replacement for com.youth.banner:banner 1.4 (not served on Maven Central): only the members Yucai calls.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: start() builds one ImageView per image (filled by the ImageLoader), shows them
 * in a ViewPager and, with more than one image, moves to the next page every 2 seconds until
 * stopAutoPlay(). Clicking a page calls OnBannerListener.OnBannerClick(index).
 */
public class Banner extends FrameLayout {
    private static final int DELAY_TIME = 2000;

    private final ViewPager mViewPager;
    private final List<Object> mImageUrls = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 1) {
                // The stub wraps from the last page to the first with a plain setCurrentItem, so
                // the pager scrolls back across every page; the library's banner instead loops
                // endlessly with extra edge pages. Touches also do not pause auto-play here,
                // unlike the library.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                mHandler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * The AttributeSet is not read in this stub, so XML attributes such as the delay or indicator
     * style have no effect, and no indicator or title views are built.
     */
    public Banner start() {
        stopAutoPlay();
        List<ImageView> imageViews = new ArrayList<>();
        Context context = getContext();
        for (int i = 0; i < mImageUrls.size(); i++) {
            ImageView imageView = mImageLoader != null ? mImageLoader.createImageView(context) : null;
            if (imageView == null) {
                imageView = new ImageView(context);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            if (mImageLoader != null) {
                mImageLoader.displayImage(context, mImageUrls.get(i), imageView);
            }
            imageViews.add(imageView);
        }
        mViewPager.setAdapter(new BannerPagerAdapter(imageViews));
        mViewPager.setCurrentItem(0);
        if (imageViews.size() > 1) {
            mHandler.postDelayed(mAutoPlayTask, DELAY_TIME);
        }
        return this;
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    private static class BannerPagerAdapter extends PagerAdapter {
        private final List<ImageView> mViews;

        BannerPagerAdapter(List<ImageView> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
