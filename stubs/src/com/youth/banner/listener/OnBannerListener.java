// Stand-in replacement for com.youth.banner:banner 1.4 (not served on Maven Central): only the members Yucai calls.
package com.youth.banner.listener;

/** Called when a banner page is clicked; position is the index in the image list. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
