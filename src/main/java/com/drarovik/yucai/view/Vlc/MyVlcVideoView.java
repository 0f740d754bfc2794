/*
 * A VLC video view that inflates a controller layout over itself and sends every touch through a
 * GestureDetector. A single tap shows or hides the controller, unless the controller's own
 * onSingleTapConfirmed returns true. A double tap switches between play and pause. The controller
 * exists only after onAttached. Any controller activity goes through clickEvent, which restarts
 * the 5-second hideRunnable. Full-screen state is kept in isFull, and setFullscreen changes it
 * together with the screen orientation and the button icon.
 */
package com.drarovik.yucai.view.Vlc;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.drarovik.yucai.R;
import com.yyl.videolist.VlcVideoView;
import com.yyl.videolist.listeners.FullScreenControl;
import com.yyl.videolist.listeners.UiControl;

/**
 * 课程视频播放器:VLC 播放控件加上 MyMediaControllerSmall 控制层(layout_vlc_controller),
 * 单击显示/隐藏控制层,双击暂停/继续,控制层无操作 5 秒后自动隐藏
 */
public class MyVlcVideoView extends VlcVideoView implements FullScreenControl {
    private static final int HIDE_TIMEOUT = 5000;

    private MyMediaControllerSmall mController;
    private boolean isFull;
    private GestureDetector mGestureDetector;

    /**
     * Hiding is skipped while the controller reports isDragging, and the runnable is not posted
     * again in that case. The controller then stays up until the next clickEvent or tap.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mController != null && !mController.isDragging()) {
                mController.hide();
            }
        }
    };

    public MyVlcVideoView(Context context) {
        super(context);
        init(context);
    }

    public MyVlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyVlcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_vlc_controller, this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector returns this value for ACTION_DOWN. Returning true makes
                // onTouchEvent consume the down, so this view receives the rest of the gesture and
                // the taps can be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A true return from the controller means it has already handled the tap, so the
                // show/hide toggle is skipped.
                if (mController != null && !mController.onSingleTapConfirmed()) {
                    if (mController.isShowing()) {
                        // The pending auto-hide is dropped because the controller is already
                        // hidden.
                        removeCallbacks(hideRunnable);
                        mController.hide();
                    } else {
                        showController();
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mController != null) {
                    mController.onDoubleTap();
                }
                // Playback toggles even before onAttached has created a controller.
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
                return true;
            }
        });
    }

    /**
     * 绑定所在页面:页面实现 UiControl(返回)和 FullScreenCallback(全屏切换)时接收回调
     */
    public void onAttached(final Activity activity) {
        UiControl uiControl;
        // When the activity does not implement UiControl, a fallback is used: onBack finishes the
        // activity and realBack runs its normal back handling.
        if (activity instanceof UiControl) {
            uiControl = (UiControl) activity;
        } else {
            uiControl = new UiControl() {
                @Override
                public void onBack() {
                    activity.finish();
                }

                @Override
                public void realBack() {
                    activity.onBackPressed();
                }
            };
        }
        MyMediaControllerSmall.FullScreenCallback callback = activity instanceof MyMediaControllerSmall.FullScreenCallback
                ? (MyMediaControllerSmall.FullScreenCallback) activity : null;
        // Each call creates a new controller and replaces the previous one in mController.
        mController = new MyMediaControllerSmall(activity, this, this, this, true, uiControl, callback);
        setMediaController(mController);
    }

    /**
     * 从 progress(毫秒)开始播放 url(网络地址或本地文件)
     */
    public void playVideo(String url, long progress) {
        startPlay(url, progress);
        // The controller is shown each time playback starts, and it hides itself after
        // HIDE_TIMEOUT unless there is further activity.
        showController();
    }

    /**
     * 当前播放位置(毫秒)
     */
    public long getPlayTime() {
        return getCurrentPosition();
    }

    /**
     * 设置是否全屏状态,并更新全屏按钮图标
     */
    public void setFull(boolean full) {
        isFull = full;
        // The button is part of the inflated controller layout. If it is not found, only the flag
        // changes.
        ImageButton change = (ImageButton) findViewById(R.id.mediacontroller_change_small);
        if (change != null) {
            change.setImageResource(full ? R.drawable.ic_not_fullscreen : R.drawable.ic_enlarge);
        }
    }

    /**
     * 返回键:全屏时先退出全屏并返回 true,否则返回 false 由页面处理
     */
    public boolean onBackPressed(Activity activity) {
        // Only the flag is checked. If the screen is landscape for some other reason, this still
        // returns false.
        if (isFull) {
            setFullscreen(activity, false);
            return true;
        }
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return isFull;
    }

    // 全屏横屏,退出全屏竖屏
    @Override
    public void setFullscreen(Activity activity, boolean fullScreen) {
        if (activity != null) {
            // Leaving full screen always requests portrait; the earlier orientation is not
            // restored.
            activity.setRequestedOrientation(fullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The callback runs before setFull, so isFullScreen still returns the previous value
            // while it runs.
            if (activity instanceof MyMediaControllerSmall.FullScreenCallback) {
                ((MyMediaControllerSmall.FullScreenCallback) activity).ToFullScreen();
            }
        }
        setFull(fullScreen);
    }

    // 控制层有操作,重新计时隐藏
    @Override
    public void clickEvent() {
        // Removing first leaves at most one hide pending, so the 5 seconds count from the latest
        // activity.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_TIMEOUT);
    }

    private void showController() {
        if (mController != null) {
            // show gets the same timeout, and clickEvent then schedules this view's own
            // hideRunnable as well.
            mController.show(HIDE_TIMEOUT);
            clickEvent();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because onDown returns true, ACTION_DOWN never reaches the parent's onTouchEvent. Other
        // events go to the parent when the detector does not consume them.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending hide so it cannot run after the view has left the window.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
