/*
 * Plays one lesson video full screen in a VLC-based view and reports how far the user watched. The
 * lesson arrives as a serialized LessonsBean extra. On each onStart, initPlay either resumes from
 * the id, URL, logo flag and position that onPause wrote to shared preferences, or starts the
 * passed lesson at its learned duration. onCreate and initPlay clear that saved state, and
 * onResume clears the id. The back paths send the watched seconds to the server and to the local
 * lesson table before the screen closes.
 */
package com.drarovik.yucai.moudule.learning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.dao.db.LessonDao;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.view.Vlc.MyMediaControllerSmall;
import com.drarovik.yucai.view.Vlc.MyVlcVideoView;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.yyl.videolist.listeners.UiControl;
import com.yyl.videolist.utils.V;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * The two interfaces let the video view's controller call back into onBack, ToFullScreen and
 * realBack.
 */
public class FullscreenActivity extends AppCompatActivity implements UiControl, MyMediaControllerSmall.FullScreenCallback{
    private static final String TAG = "FullscreenActivity";

    private MyVlcVideoView vlc_video;
    /**
     * Start position in milliseconds; the bean's learned duration is in seconds and is multiplied
     * by 1000.
     */
    private long lessonposgross = 0;
    private String lessonid, lessonIsChaosw, lessonurl;
    private LessonsBean data;
    private ImageView iv_logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen);
        vlc_video = (MyVlcVideoView) V.findV(this, R.id.vlc_video);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        vlc_video.onAttached(this);
        // Clearing all four keys at creation means initPlay's first run takes the branch that
        // plays the passed lesson, not state left by an earlier session.
        SharedPrefUtil.getInstance().putString("com.drarovik.yucaiLESSONID", null);//清除后台保存的数据
        SharedPrefUtil.getInstance().putString("com.drarovik.yucaiLESSONURL", null);//清除后台保存的数据
        SharedPrefUtil.getInstance().putString("com.drarovik.yucaiLESSONISCHAOSW", null);//清除后台保存的数据
        SharedPrefUtil.getInstance().putLong("com.drarovik.yucaiLESSONPROGROSS", 0);
        // Must run before onStart, because initPlay's else branch reads data.
        initIntent();//接收传参
    }
    private void initPlay() {
        long duration = 0;
        // Only the id key picks the branch; the other three keys are read as they stand, and the
        // logo flag falls back to "1" when absent.
        if (!TextUtils.isEmpty(SharedPrefUtil.getInstance().getString("com.drarovik.yucaiLESSONID"))) {
            //恢复暂停时保存的播放数据
            lessonid = SharedPrefUtil.getInstance().getString("com.drarovik.yucaiLESSONID");
            lessonurl = SharedPrefUtil.getInstance().getString("com.drarovik.yucaiLESSONURL");
            lessonIsChaosw =  SharedPrefUtil.getInstance().getString("com.drarovik.yucaiLESSONISCHAOSW","1");
            lessonposgross = SharedPrefUtil.getInstance().getLong("com.drarovik.yucaiLESSONPROGROSS",0);
            playVideo(lessonurl, lessonposgross, lessonIsChaosw);
            // Cleared after playback starts, so a later onStart that follows no new onPause plays
            // the passed lesson again.
            SharedPrefUtil.getInstance().putString("com.drarovik.yucaiLESSONID", null);//清除后台保存的数据
            SharedPrefUtil.getInstance().putString("com.drarovik.yucaiLESSONURL", null);//清除后台保存的数据
            SharedPrefUtil.getInstance().putString("com.drarovik.yucaiLESSONISCHAOSW", null);//清除后台保存的数据
            SharedPrefUtil.getInstance().putLong("com.drarovik.yucaiLESSONPROGROSS", 0);

        } else {
            //播放传入的课程
            lessonid = data.getId();
            // Example: learned_duration "90" gives 90000 ms; an empty value starts at 0; a
            // non-numeric value makes Long.parseLong throw.
            lessonposgross = !TextUtils.isEmpty(data.getLearned_duration()) ? Long.parseLong(data.getLearned_duration()) * 1000 : duration;
            lessonurl = data.getVideopath();
            lessonIsChaosw = data.getIs_chaosw();
            playVideo(lessonurl, lessonposgross, lessonIsChaosw);
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        data = (LessonsBean) intent.getSerializableExtra("data");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        vlc_video = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        //保存当前播放数据
        SharedPrefUtil.getInstance().putString("com.drarovik.yucaiLESSONID", lessonid);
        SharedPrefUtil.getInstance().putString("com.drarovik.yucaiLESSONURL", lessonurl);
        SharedPrefUtil.getInstance().putString("com.drarovik.yucaiLESSONISCHAOSW", lessonIsChaosw);
        SharedPrefUtil.getInstance().putLong("com.drarovik.yucaiLESSONPROGROSS", new Long(vlc_video.getPlayTime()) == null ? 0 : vlc_video.getPlayTime());
        Log.d(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart: ");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        // Clearing just the id is enough, since initPlay keys only on the id; the other three keys
        // keep their values until the next write.
        SharedPrefUtil.getInstance().putString("com.drarovik.yucaiLESSONID", null);//已回到前台,清除后台保存的数据
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart: ");
        // Runs on every start, including a return from the background, and before onResume clears
        // the saved id, which is how the saved position gets resumed.
        initPlay();
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
    }

    @Override
    public void onBack() {
        Log.d(TAG, "onBack: ");
        upLearnProgress(true);
        // In the foreground onResume has already cleared the id, so this normally finishes the
        // activity after starting the upload.
        if (TextUtils.isEmpty(SharedPrefUtil.getInstance().getString("com.drarovik.yucaiLESSONID")))
            finish();
    }

    @Override
    public void ToFullScreen() {
        //横竖屏切换
    }

    @Override
    public void realBack() {
        Log.d(TAG, "realBack: ");
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        // Uploads progress and closes only when the video view does not handle the press itself.
        if (!vlc_video.onBackPressed(this)) {
            upLearnProgress(true);
            super.onBackPressed();//直接关闭
        }
    }

    private boolean upLearnProgress(boolean sync) {
        // Needs a lesson id and at least one whole second of play: 999 ms divides to 0, so nothing
        // is stored or sent.
        if (new Long(vlc_video.getPlayTime()) != null && !TextUtils.isEmpty(data.getId()) && vlc_video.getPlayTime()/1000 != 0) {
            Map<String, Object> pam = new HashMap<>();
            pam.put("token", App.getToken());
            // Sent in whole seconds, e.g. 125400 ms becomes 125.
            pam.put("learnedDuration", new Long(vlc_video.getPlayTime()) == null ? 0 : vlc_video.getPlayTime() / 1000);
            pam.put("lessonId", data.getId());
            //更新本地记录
            if (LessonDao.getInstance().has(data.getId())) {
                LessonsBean bean = LessonDao.getInstance().queryId(data.getId());
                bean.setLearned_duration(String.valueOf(vlc_video.getPlayTime() / 1000));
                LessonDao.getInstance().update(bean, "learned_duration");
            }
            //记录时间
            if (!sync) {
                try {
                    String response = HttpClient.getInstance().postSync(UMSLEnvelopeBuild.mContext, "https://api.learning.example/user/learnProgress", pam);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("code") && 200 == jsonObject.getInt("code")) {
                        return true;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                HttpClient.getInstance().post(UMSLEnvelopeBuild.mContext, "https://api.learning.example/user/learnProgress", pam, new BaseCallback<CommonBean>(CommonBean.class) {

                    @Override
                    public void onSuccess(CommonBean entity) {
                        Log.d(TAG, "onSuccess: "+entity);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Log.d(TAG, "onError: "+errorMessage);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
        // Reached after an asynchronous post, a skipped upload, a non-200 code or a failed
        // request.
        return false;
    }

    private void playVideo(String url, long progress, String is_chaosw) {
        // Shows the logo only when is_chaosw equals "1"; null or any other value hides it.
        iv_logo.setVisibility("1".equals(is_chaosw) ? View.VISIBLE  : View.GONE);
        vlc_video.playVideo(url, progress);
        vlc_video.setFull(false);


    }
}
