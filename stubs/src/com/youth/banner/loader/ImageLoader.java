// Stand-in replacement for com.youth.banner:banner 1.4 (not served on Maven Central): only the members Yucai calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Creates the ImageView of each banner page and loads one image (path is whatever was passed to setImages) into it. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
