/*
 * Plays a course's lessons, with the video player on top, the lesson list below and a notes
 * button. Launch data travels as a sticky CoursePlayEvent: startAction posts it, onCreate reads it
 * before setup, and onDestroy removes it when the activity finishes. play gates each lesson on
 * purchase, the free flag and video presence, and resumes from the saved learned duration. Before
 * switching lessons, play reports the previous lesson's progress through upLearnProgress, which
 * also runs on pause. Back presses go to the player first, and ToFullScreen hides the title bar
 * and info area in landscape.
 */
package com.drarovik.yucai.moudule.problem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.CourseTableAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.event.CoursePlayEvent;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.mine.activity.AddNotesActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.NavigationBar;
import com.drarovik.yucai.view.Vlc.MyMediaControllerSmall;
import com.drarovik.yucai.view.Vlc.MyVlcVideoView;
import com.yyl.videolist.listeners.UiControl;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 课程播放:视频 + 课时列表,未购买且非免费的课时保持锁定
 * 参数通过粘性事件 CoursePlayEvent 传递
 */
public class CoursePlayActivity extends BaseActivity implements View.OnClickListener, UiControl, MyMediaControllerSmall.FullScreenCallback {
    private NavigationBar nbAgre;
    private MyVlcVideoView vlcVideo;
    private LinearLayout llInfo;
    private TextView tvClassName;
    private TextView tvTeacherName;
    private TextView tvNotes;
    private RecyclerView rvLessons;

    /**
     * Null when the activity is started without startAction; initView handles that by finishing.
     */
    private CoursePlayEvent event;
    private List<LessonsBean> data;
    private CourseTableAdapter mAdapter;
    /**
     * -1 means nothing has played yet. upLearnProgress and the notes button both test for it.
     */
    private int current = -1;//正在播放的课时

    public static void startAction(CoursePlayEvent event, Context context) {
        // Posted sticky before the activity starts, so onCreate can fetch it with getStickyEvent.
        EventBus.getDefault().postSticky(event);
        Intent intent = new Intent(context, CoursePlayActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fetched ahead of super.onCreate, so event is already assigned while the base class's
        // onCreate runs.
        event = EventBus.getDefault().getStickyEvent(CoursePlayEvent.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_play;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        vlcVideo = (MyVlcVideoView) findViewById(R.id.vlc_video);
        llInfo = (LinearLayout) findViewById(R.id.ll_info);
        tvClassName = (TextView) findViewById(R.id.tv_class_name);
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvNotes = (TextView) findViewById(R.id.tv_notes);
        rvLessons = (RecyclerView) findViewById(R.id.rv_lessons);
        nbAgre.setOnBackListen(this);
        tvNotes.setOnClickListener(this);
        vlcVideo.onAttached(this);

        // With no event or no lessons there is nothing to play, so the screen closes. The return
        // keeps the rest of initView from touching null data.
        if (event == null || event.getData() == null || event.getData().size() == 0) {
            AppToast.showToast("暂无课时");
            finish();
            return;
        }
        data = event.getData();
        nbAgre.setTile(event.getClassName());
        tvClassName.setText(event.getClassName());
        // An empty teacher name shows nothing rather than a bare label.
        tvTeacherName.setText(TextUtils.isEmpty(event.getTeacherName()) ? "" : "讲师：" + event.getTeacherName());

        rvLessons.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CourseTableAdapter(this, R.layout.coursetable_iten, -1, event.isBuy(), data);
        rvLessons.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                play(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Starts on the lesson index carried by the event. An out-of-range index leaves the player
        // idle. A locked or video-less lesson also leaves it idle, after a toast.
        play(event.getPos());
    }

    // 未购买且非免费:锁定
    private boolean isLock(LessonsBean bean) {
        // Locked only when the course is not bought and is_free is exactly "0". A null or any
        // other value counts as free; for example, isBuy false with is_free "1" is playable.
        return !event.isBuy() && "0".equals(bean.getIs_free());
    }

    private void play(int pos) {
        // Guards both list taps and the initial event position against invalid indexes.
        if (pos < 0 || pos >= data.size()) {
            return;
        }
        LessonsBean bean = data.get(pos);
        if (isLock(bean)) {
            AppToast.showToast("购买后解锁此章节");
            return;
        }
        if (TextUtils.isEmpty(bean.getVideo())) {
            AppToast.showToast("暂无视频");
            return;
        }
        // Tapping the lesson already playing does nothing, so it neither restarts the video nor
        // reports progress.
        if (pos == current) {
            return;
        }
        // Must run before current changes, because upLearnProgress reads the lesson at current.
        upLearnProgress();//切换前记录上一课时进度
        current = pos;
        mAdapter.setNumber(pos);
        // The saved duration is in seconds and is multiplied by 1000 for the player, so "90"
        // becomes 90000. An empty value resumes from 0.
        long progress = TextUtils.isEmpty(bean.getLearned_duration()) ? 0 : Long.parseLong(bean.getLearned_duration()) * 1000;
        vlcVideo.playVideo(bean.getVideo(), progress);
        vlcVideo.setFull(false);
    }

    /**
     * 上报当前课时学习进度(秒)
     */
    private void upLearnProgress() {
        // Nothing is reported before the first play (current is -1) or once the view is gone.
        if (current < 0 || current >= data.size() || vlcVideo == null) {
            return;
        }
        final long seconds = vlcVideo.getPlayTime() / 1000;
        if (seconds == 0 || !App.islogin()) {
            return;
        }
        final LessonsBean bean = data.get(current);
        // The local bean is updated before the request, so replaying this lesson resumes from the
        // new position even if the upload fails.
        bean.setLearned_duration(String.valueOf(seconds));
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("lessonId", bean.getId());
        pam.put("learnedDuration", seconds);
        // Uses the application context, which stays valid if the response arrives after this
        // activity is gone.
        HttpClient.getInstance().post(App.getAppContext(), "https://api.learning.example/user/learnProgress", pam, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                // The result is only logged. On failure, the locally updated duration stays in
                // place.
                LogUtil.d("学习进度已保存:" + bean.getId() + " " + seconds);
            }

            @Override
            public void onError(String msg) {
                LogUtil.d("学习进度保存失败:" + msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Notes need a selected lesson. Logged-in users open notes for the current lesson's id;
        // others go to AddNotesActivity without an id.
        if (v == tvNotes) {//课程笔记
            if (current < 0) {
                AppToast.showToast("请先选择课时");
            } else if (App.islogin()) {
                AddNotesActivity.startAction(data.get(current).getId(), mContext);
            } else {
                App.startActivity(mContext, AddNotesActivity.class);
            }
        }
    }

    @Override
    protected void onPause() {
        // Runs before the player is paused, reading the current play time for the active lesson.
        upLearnProgress();
        if (vlcVideo != null && vlcVideo.isPlaying()) {
            vlcVideo.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The sticky event is removed only on a real finish, so an activity recreated after a
        // configuration change can read it again.
        if (isFinishing() && event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance at the back press; the activity handles it only when
        // the player returns false.
        if (vlcVideo == null || !vlcVideo.onBackPressed(this)) {
            super.onBackPressed();
        }
    }

    // 播放器返回键
    @Override
    public void onBack() {
        // Both player callbacks route into onBackPressed, so they follow the same player-first
        // handling.
        onBackPressed();
    }

    @Override
    public void realBack() {
        onBackPressed();
    }

    // 全屏(横屏)时隐藏标题和课时列表
    @Override
    public void ToFullScreen() {
        // Full screen is judged from the requested orientation, so this must be called after the
        // orientation has been changed.
        boolean full = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        nbAgre.setVisibility(full ? View.GONE : View.VISIBLE);
        llInfo.setVisibility(full ? View.GONE : View.VISIBLE);
    }
}
