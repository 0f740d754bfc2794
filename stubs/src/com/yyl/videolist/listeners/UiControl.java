// Stand-in for the VLC video list SDK (com.yyl.videolist): not rebuilt; what the player asks of the screen.
package com.yyl.videolist.listeners;

public interface UiControl {

    void onBack();

    void realBack();
}
