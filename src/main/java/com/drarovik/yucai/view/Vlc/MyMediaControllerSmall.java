/*
 * Drives a playback control overlay on top of a video view. It looks up its child views once from
 * the supplied root view and wires click listeners that call into the MediaPlayerControl. It also
 * animates the bottom bar and the centre layer in and out. The mShowing flag gates show and hide,
 * so each animation runs only when the state actually changes. Progress is mapped onto a 0–1000
 * seek bar scale against mDuration, which stays 0 until setProgress has run while the controls are
 * showing, so an earlier drag seeks to 0.
 */
package com.drarovik.yucai.view.Vlc;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.utlis.NoDoubleClickListener;
import com.yyl.videolist.listeners.FullScreenControl;
import com.yyl.videolist.listeners.MediaPlayerControl;
import com.yyl.videolist.listeners.UiControl;
import com.yyl.videolist.listeners.VideoViewControllerListeners;
import com.yyl.videolist.utils.StringUtils;
import com.yyl.videolist.utils.V;

public class MyMediaControllerSmall implements VideoViewControllerListeners {
	private MediaPlayerControl mPlayer;
	private Context           context;
	boolean                   smallState;
	private View              rootView;
	private UiControl         mUiControl;
	private FullScreenCallback mCallBack;
	private boolean           mShowing;
	private boolean           mDragging;

	TextView                  mEndTime, mCurrentTime;
	SeekBar                   mProgress;
	LinearLayout              pauseLayout;
	ImageButton               mFullBtn;
	View                      down_layout;
	View                      topLay;
	ImageButton               mPauseButton;
	ImageButton               mForwardBtn;
	ImageButton               mRewindBtn;
	ImageButton               btnBack;
	View                      speedLay;
	TextView                  speedTv;
	View                      conterLayout;
	private long              mDuration;
	private String            videoPath;
	private boolean           mInstantSeeking    = false;

	/**
	 * Order matters here: getView must fill the view fields before any listener or setPlayIcon
	 * touches them, and initView runs last so that it reads the player's current playing state.
	 */
	public MyMediaControllerSmall(Activity activity, View v, MediaPlayerControl wrapper,
			final FullScreenControl fullScreenControl, boolean isSmallView, final UiControl uiControl,
			FullScreenCallback callback) {
		mPlayer = wrapper;
		mUiControl = uiControl;
		context = activity;
		mCallBack = callback;
		rootView = v;
		getView(v);

		pauseLayout.setVisibility(View.GONE);
		setPlayIcon(false);
		// The icon is chosen from the state before the toggle. If the view is fullscreen now, it
		// gets the enlarge icon because it is about to leave fullscreen; then setFullscreen flips
		// the state.
		mFullBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (fullScreenControl.isFullScreen()) {
					mFullBtn.setImageResource(R.drawable.ic_enlarge);
				} else {
					mFullBtn.setImageResource(R.drawable.ic_not_fullscreen);
				}
				fullScreenControl.setFullscreen(activity, !fullScreenControl.isFullScreen());
			}
		});
		mPauseButton.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				doPauseResume();
				fullScreenControl.clickEvent();
			}
		});
		pauseLayout.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The visibility check keeps a tap on an already hidden pause layer from starting
				// playback.
				if (pauseLayout.getVisibility() == View.VISIBLE) {
					pauseLayout.setVisibility(View.GONE);
					mPlayer.start();
					setPlayIcon(true);
				}

			}
		});
		mForwardBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				doForward();
				fullScreenControl.clickEvent();
			}
		});
		mRewindBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				doRewind();
				fullScreenControl.clickEvent();
			}
		});
		speedTv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				speedLay.setVisibility(View.VISIBLE);
			}
		});

		btnBack.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				uiControl.realBack();
			}
		});

		// One listener serves all seven speed labels. Any id not matched below, p10 included,
		// falls through to 1.0 and the p10 label. The speed panel is hidden after every choice.
		View.OnClickListener clickListener = new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				float speed = 1.0f;
				if (v.getId() == R.id.p08) {
					speed = 0.8f;
					speedTv.setText(R.string.p08);
				} else if (v.getId() == R.id.p12) {
					speed = 1.2f;
					speedTv.setText(R.string.p12);
				} else if (v.getId() == R.id.p14) {
					speed = 1.4f;
					speedTv.setText(R.string.p14);
				} else if (v.getId() == R.id.p16) {
					speed = 1.6f;
					speedTv.setText(R.string.p16);
				} else if (v.getId() == R.id.p18) {
					speed = 1.8f;
					speedTv.setText(R.string.p18);
				} else if (v.getId() == R.id.p20) {
					speed = 2.0f;
					speedTv.setText(R.string.p20);
				} else {
					speedTv.setText(R.string.p10);
				}
				setSpeed(speed);
				speedLay.setVisibility(View.GONE);
			}
		};
		p08.setOnClickListener(clickListener);
		p10.setOnClickListener(clickListener);
		p12.setOnClickListener(clickListener);
		p14.setOnClickListener(clickListener);
		p16.setOnClickListener(clickListener);
		p18.setOnClickListener(clickListener);
		p20.setOnClickListener(clickListener);
		initView();

	}

	@Override
	public void show(int timeout) {
		// Without this guard, repeated show calls would restart the open animation each time.
		if (!mShowing) {
			mShowing = true;
			startOpenAnimation(mPauseButton.getContext());
		}
	}

	/**
	 * Step in milliseconds that doForward and doRewind add or subtract, so each press moves five
	 * seconds.
	 */
	public static final int PLAY_STEP_SPEED = 5 * 1000;

	@Override
	public void close() {
		mShowing = false;
		pauseLayout.setVisibility(View.GONE);
		down_layout.setVisibility(View.GONE);
		topLay.setVisibility(View.GONE);
		conterLayout.setVisibility(View.GONE);
		speedLay.setVisibility(View.GONE);
	}

	@Override
	public boolean isDragging() {
		return mDragging;
	}

	private void setSpeed(float speed) {
		mPlayer.setPlaybackSpeedMedia(speed);
	}

	@Override
	public void hide() {
		if (mShowing) {
			mShowing = false;
			startHideAnimation(mPauseButton.getContext());
		}
	}

	/**
	 * Attached only to the hide animation. When it ends, the layers are actually hidden, and if
	 * playback is paused the pause layer is shown in their place.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			down_layout.setVisibility(View.GONE);
			topLay.setVisibility(View.GONE);
			speedLay.setVisibility(View.GONE);
			conterLayout.setVisibility(View.GONE);
			if (!mPlayer.isPlaying()) {
				pauseLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};

	private void startOpenAnimation(Context mContext) {
		// When the bottom bar first appears, the top bar and speed panel are forced hidden, so
		// this path never opens them.
		if (down_layout.getVisibility() != View.VISIBLE) {
			down_layout.setVisibility(View.VISIBLE);
			topLay.setVisibility(View.GONE);
			speedLay.setVisibility(View.GONE);
		}
		if(conterLayout.getVisibility()!=View.VISIBLE){
			conterLayout.setVisibility(View.VISIBLE);
		}
		Animation in_from_fade = AnimationUtils.loadAnimation(down_layout.getContext(), R.anim.in_from_fade);
		// Clearing first cancels a fade still running from an earlier show or hide, so the new
		// fade starts from its beginning.
		conterLayout.clearAnimation();
		conterLayout.startAnimation(in_from_fade);
		Animation anima = AnimationUtils.loadAnimation(mContext, R.anim.in_from_down);
		down_layout.startAnimation(anima);
	}

	private void startHideAnimation(Context mContext) {
		Animation out_from_fade = AnimationUtils.loadAnimation(mContext, R.anim.out_from_fade);
		conterLayout.clearAnimation();
		conterLayout.startAnimation(out_from_fade);
		Animation anima = AnimationUtils.loadAnimation(mContext, R.anim.out_from_down);
		anima.setAnimationListener(animationListener);
		down_layout.startAnimation(anima);
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * @return current time
	 */
	private long setProgress() {
		// Skipped while hidden or while the user drags, so the thumb is not pulled away from the
		// finger; 0 is returned in that case.
		if (!mShowing || mDragging) {
			return 0;
		}
		long position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
		}
		// The duration is cached even when it is not positive, and the seek listener later scales
		// drag positions by this value.
		mDuration = duration;
		if (mEndTime != null) {
			mEndTime.setText(StringUtils.generateTime(mDuration));
		}
		if (mCurrentTime != null) {
			mCurrentTime.setText(StringUtils.generateTime(position));
		}
		return position;
	}

	/**
	 * The cast is unchecked, so the caller's target type decides the result; a mismatch fails only
	 * when the value is assigned.
	 */
	public <T extends View> T findV(View v, int id) {
		return (T) v.findViewById(id);
	}

	private void getView(View v) {
		mProgress = (SeekBar) V.findV(v, R.id.mediacontroller_seekbar_small);
		mEndTime = (TextView) V.findV(v, R.id.mediacontroller_time_total_small);
		mCurrentTime = (TextView) V.findV(v, R.id.mediacontroller_time_current_small);
		pauseLayout = (LinearLayout) V.findV(v, R.id.pause_layout);
		mFullBtn = (ImageButton) V.findV(v, R.id.mediacontroller_change_small);
		down_layout = V.findV(v, R.id.mediacontroller_down_layout_small);
		topLay = V.findV(v, R.id.mediacontroller_top_layout_small);
		mPauseButton = (ImageButton) V.findV(v, R.id.mediacontroller_play_pause_small);
		mForwardBtn = (ImageButton) V.findV(v, R.id.btn_next);
		mRewindBtn = (ImageButton) V.findV(v, R.id.btn_previous);
		btnBack = (ImageButton) V.findV(v, R.id.btn_back);
		speedLay = V.findV(v, R.id.speed_view);
		speedTv = (TextView) V.findV(v, R.id.speed);
		conterLayout = V.findV(v, R.id.mediacontroller_conter_bg);
		p08 = (TextView) V.findV(v, R.id.p08);
		p10 = (TextView) V.findV(v, R.id.p10);
		p12 = (TextView) V.findV(v, R.id.p12);
		p14 = (TextView) V.findV(v, R.id.p14);
		p16 = (TextView) V.findV(v, R.id.p16);
		p18 = (TextView) V.findV(v, R.id.p18);
		p20 = (TextView) V.findV(v, R.id.p20);
		// The speed label starts at the 1.0 text and the speed panel starts hidden.
		speedTv.setText(R.string.p10);
		speedLay.setVisibility(View.GONE);
	}

	TextView  p08;
	TextView  p10;
	TextView  p12;
	TextView  p14;
	TextView  p16;
	TextView  p18;
	TextView  p20;

	private void initView() {
		// A negative skew slants the time text to the right.
		mEndTime.getPaint().setTextSkewX(-0.25f);
		mCurrentTime.getPaint().setTextSkewX(-0.25f);
		setPlayIcon(mPlayer.isPlaying());
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		// The max of 1000 matches the per-mille mapping used in setProgress and in the seek
		// listener.
		mProgress.setMax(1000);
	}

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// Setting this flag makes setProgress skip its updates until the drag ends.
			mDragging = true;
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}

			// Example: mDuration 120000 and progress 500 give 60000 ms. Without instant seeking,
			// only the time label follows the drag.
			long newposition = (mDuration * progress) / 1000L;
			String time = StringUtils.generateTime(newposition);
			if (mInstantSeeking) {
				mPlayer.seekTo(newposition);
			}
			if (mCurrentTime != null) {
				mCurrentTime.setText(time);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			// The seek is applied on release. If playback has stopped, it restarts from the chosen
			// point, which needs rootView to be a MyVlcVideoView for its path.
			if (!mInstantSeeking) {
				if (mPlayer.isPlaying()) {
					mPlayer.seekTo((mDuration * bar.getProgress()) / 1000L);
				} else {
					mPlayer.startPlay(((MyVlcVideoView) rootView).getVideoPath(),
							(mDuration * bar.getProgress()) / 1000L);
				}
			}
			// Cleared after the seek is issued, so the next progress update resumes moving the
			// thumb.
			mDragging = false;
		}
	};

	public void setInstantSeeking(boolean seekWhenDragging) {
		mInstantSeeking = seekWhenDragging;
	}

	/**
	 * 快进
	 */
	private void doForward() {
		// Works only while playing. A step that would pass the duration is dropped, not clamped:
		// at 118000 of 120000, the target 123000 is ignored.
		if (mPlayer.isPlaying()) {
			long position = mPlayer.getCurrentPosition();
			long duration = mPlayer.getDuration();
			long pos = position + PLAY_STEP_SPEED;
			if (pos <= duration) {
				String time = StringUtils.generateTime(pos);
				mPlayer.seekTo(pos);
				if (mCurrentTime != null) {
					mCurrentTime.setText(time);
				}
			}
		}
	}

	/**
	 * 快退
	 */
	private void doRewind() {
		if (mPlayer.isPlaying()) {
			// A step below zero is dropped: rewinding from 3000 gives -2000, so nothing happens.
			long pos = mPlayer.getCurrentPosition() - PLAY_STEP_SPEED;
			if (pos >= 0) {
				String time = StringUtils.generateTime(pos);
				mPlayer.seekTo(pos);
				if (mCurrentTime != null) {
					mCurrentTime.setText(time);
				}
			}
		}
	}

	/**
	 * 暂停和播放
	 */
	private void doPauseResume() {
		// Toggles on the player's current state and keeps the button icon in step with it.
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			setPlayIcon(false);
		} else {
			mPlayer.start();
			setPlayIcon(true);
		}
	}

	/**
	 * true means playback is running, so the button shows the pause artwork; false shows the play
	 * artwork.
	 */
	private void setPlayIcon(boolean play) {
		if (mPauseButton != null) {
			if (play) {
				mPauseButton.setBackgroundResource(R.drawable.play_video_video_control_pause_bg);
				mPauseButton.setImageResource(R.drawable.play_video_video_control_pause_icon);
			} else {
				mPauseButton.setBackgroundResource(R.drawable.play_video_video_control_play_bg);
				mPauseButton.setImageResource(R.drawable.play_video_video_control_play_icon);
			}
		}
	}

	public interface FullScreenCallback {
		void ToFullScreen();
	}

	/**
	 * Only the play/pause button and the seek bar are affected; the other buttons stay clickable.
	 */
	public void setEnabled(boolean enabled) {
		if (mPauseButton != null) {
			mPauseButton.setEnabled(enabled);
		}
		if (mProgress != null) {
			mProgress.setEnabled(enabled);
		}
	}

	/**
	 * The centre layer is hidden here, and close then hides it again along with the rest.
	 */
	public void setSmallState() {
		smallState = true;
		conterLayout.setVisibility(View.GONE);
		close();

	}

	/**
	 * Unlike the setup lookup, this finds the view under the root each time it is called.
	 */
	public View getView(int viewId) {
		return V.findV(rootView, viewId);
	}

	@Override
	public void onProgressUpdate(long curTimeMili, long totalTimeMili) {
		// The pause layer appears on each tick while paused, but only when the bottom bar is
		// hidden, so the two never show together.
		if (!mPlayer.isPlaying() && down_layout.getVisibility() != View.VISIBLE) {
			pauseLayout.setVisibility(View.VISIBLE);
		}
		// The icon is re-synced on every tick, so pauses started elsewhere are reflected here.
		setPlayIcon(mPlayer.isPlaying());
		setProgress();
	}

	public void on() {

	}

	@Override
	public boolean onSingleTapConfirmed() {
		// Returns false, so the single tap is not reported as handled.
		return false;
	}

	@Override
	public void onDoubleTap() {
		// While playing, the pause layer is shown unless the bottom bar is up. When the player is
		// not prepared or not playing, the layer is hidden.
		boolean ready = mPlayer.isPrepare();
		if (ready && mPlayer.isPlaying()) {
			if (down_layout.getVisibility() != View.VISIBLE) {
				pauseLayout.setVisibility(View.VISIBLE);
			}
		} else {
			pauseLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void eventPlayInit(boolean videoPlay) {
	}

	@Override
	public void eventPlay() {

	}

	@Override
	public void eventBuffing(float newCache, boolean videoPlay) {

	}

	@Override
	public void eventPause() {

	}

	@Override
	public void eventError(int extra, boolean videoPlay) {
	}

	/**
	 * onBack is called only for a stop where videoPlay is false.
	 */
	@Override
	public void eventStop(boolean videoPlay) {
		if (!videoPlay) {
			mUiControl.onBack();
		}
	}

	@Override
	public void changeLayoutState(int state) {
		
	}

	@Override
	public void eventReleaseInit() {
		
	}
}
