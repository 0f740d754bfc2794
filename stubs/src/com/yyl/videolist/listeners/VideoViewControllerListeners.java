// Stand-in for the VLC video list SDK (com.yyl.videolist): not rebuilt; what the player tells its controller.
// Times are in milliseconds.
package com.yyl.videolist.listeners;

public interface VideoViewControllerListeners {

    void show(int timeout);

    void hide();

    void close();

    boolean isDragging();

    void onProgressUpdate(long curTimeMili, long totalTimeMili);

    boolean onSingleTapConfirmed();

    void onDoubleTap();

    void eventPlayInit(boolean videoPlay);

    void eventPlay();

    void eventBuffing(float newCache, boolean videoPlay);

    void eventPause();

    void eventError(int extra, boolean videoPlay);

    void eventStop(boolean videoPlay);

    void changeLayoutState(int state);

    void eventReleaseInit();
}
