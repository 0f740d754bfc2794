// Stand-in for the VLC video list SDK (com.yyl.videolist): not rebuilt; what a controller asks of the player.
// Times are in milliseconds.
package com.yyl.videolist.listeners;

public interface MediaPlayerControl {

    void start();

    void pause();

    boolean isPlaying();

    boolean isPrepare();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long position);

    void startPlay(String path, long position);

    void setPlaybackSpeedMedia(float speed);
}
