// Stand-in for the VLC video list SDK (com.yyl.videolist): not rebuilt; a video view that decodes nothing.
// It keeps the path it was handed and a simulated position that moves only when advance(ms) is called.
// Times are in milliseconds.
package com.yyl.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yyl.videolist.listeners.MediaPlayerControl;
import com.yyl.videolist.listeners.VideoViewControllerListeners;

public class VlcVideoView extends FrameLayout implements MediaPlayerControl {

    private String path;
    private long position;
    private long duration;
    private boolean prepared;
    private boolean playing;
    private float speed = 1.0f;
    private VideoViewControllerListeners controller;

    public VlcVideoView(Context context) {
        super(context);
    }

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VlcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The controller told of play, pause, progress and the end of the video.
     */
    public void setMediaController(VideoViewControllerListeners controller) {
        this.controller = controller;
    }

    /**
     * Keeps the path; nothing plays until startPlay or start.
     */
    public void setPath(String path) {
        this.path = path;
        this.position = 0;
        this.prepared = path != null && path.length() > 0;
        this.playing = false;
    }

    public String getVideoPath() {
        return path;
    }

    /**
     * Plays the path kept by setPath from the current position.
     */
    public void startPlay() {
        startPlay(path, position);
    }

    /**
     * Keeps the path and plays it from position; an empty path plays nothing.
     */
    @Override
    public void startPlay(String path, long position) {
        this.path = path;
        this.prepared = path != null && path.length() > 0;
        this.position = 0;
        seekTo(position);
        this.playing = prepared;
        if (controller != null && prepared) {
            controller.eventPlayInit(true);
            controller.eventPlay();
        }
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            playing = true;
            if (controller != null) {
                controller.eventPlay();
            }
        }
    }

    @Override
    public void pause() {
        if (playing) {
            playing = false;
            if (controller != null) {
                controller.eventPause();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isPrepare() {
        return prepared;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    /**
     * The simulated length of the video; 0 (unknown) until setDuration.
     */
    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = Math.max(0, duration);
        if (this.duration > 0 && position > this.duration) {
            position = this.duration;
        }
    }

    /**
     * Moves to position, kept within 0 and the duration (when known).
     */
    @Override
    public void seekTo(long position) {
        long p = Math.max(0, position);
        if (duration > 0 && p > duration) {
            p = duration;
        }
        this.position = p;
    }

    @Override
    public void setPlaybackSpeedMedia(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    /**
     * While playing, moves the position by ms times the speed and reports onProgressUpdate.
     * Reaching the duration stops playing and reports eventStop(false).
     */
    public void advance(long ms) {
        if (!playing || ms <= 0) {
            return;
        }
        position += (long) (ms * speed);
        boolean ended = duration > 0 && position >= duration;
        if (ended) {
            position = duration;
            playing = false;
        }
        if (controller != null) {
            controller.onProgressUpdate(position, duration);
            if (ended) {
                controller.eventStop(false);
            }
        }
    }
}
