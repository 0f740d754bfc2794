// Stand-in for the VLC video list SDK (com.yyl.videolist): not rebuilt; full-screen switching of a player.
package com.yyl.videolist.listeners;

import android.app.Activity;

public interface FullScreenControl {

    boolean isFullScreen();

    void setFullscreen(Activity activity, boolean fullScreen);

    void clickEvent();
}
