/*
 * Lets the user write a titled note for one lesson and post it to the note-add endpoint.
 * startAction puts the lesson id into the intent, and initView reads it back through initIntent
 * before wiring the save area and the back button. Tapping save runs onClick, which checks both
 * fields before keepNotes sends them. lessonId is the only state carried from launch to the
 * request, so the screen must be opened with that extra for the note to be tied to a lesson.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：课程笔记
 */

public class AddNotesActivity extends BaseActivity implements View.OnClickListener {


    private NavigationBar nbAgre;
    private RelativeLayout classnotesRlBc;

    private EditText classnotesEtTitle;
    private EditText classnotesEtContent;
    private String lessonId;

    @Override
    protected int getContentView() {
        return R.layout.activity_class_notes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Launch helper; the "lessonId" key written here must match the key read in initIntent.
     */
    public static void startAction(String lessonId, Context context) {
        Intent intent = new Intent(context, AddNotesActivity.class);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Runs first so that lessonId is set before any save can be triggered.
        initIntent();
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);

        classnotesRlBc = (RelativeLayout) findViewById(R.id.classnotes_rl_bc);
        classnotesRlBc.setOnClickListener(this);
        classnotesEtTitle = (EditText) findViewById(R.id.classnotes_et_title);
        classnotesEtContent = (EditText) findViewById(R.id.classnotes_et_content);

        nbAgre.setOnBackListen(new NavigationBar.OnBackListen() {
            @Override
            public void back() {
                finish();
            }
        });

    }


    private void initIntent() {
        // Null if the activity was started without the extra; the null is then sent unchanged by
        // keepNotes.
        lessonId = getIntent().getStringExtra("lessonId");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classnotes_rl_bc://保存笔记
                // TextUtils.isEmpty only rejects null or zero length, so a title made only of
                // spaces still passes.
                if (!TextUtils.isEmpty(classnotesEtTitle.getText().toString()) && !TextUtils.isEmpty(classnotesEtContent.getText().toString())) {
                    keepNotes();
                } else {
                    AppToast.showToast("笔记内容和标题不能为空");
                }
                break;
        }
    }

    private void keepNotes() {
        // The dialog is closed in onFinished rather than in onSuccess or onError, so one place
        // covers both outcomes.
        ProgressDialogUtil.getInstance().startLoad(this, "正在保存笔记。。。");
        Map<String, Object> map = new HashMap<>();

        map.put("lessonId", lessonId);
        map.put("token", App.getToken());
        // Content and title are read again here, at send time, so edits made after the check in
        // onClick are what gets saved.
        map.put("content", classnotesEtContent.getText().toString());
        map.put("title", classnotesEtTitle.getText().toString());
        HttpClient.getInstance().post(this, "https://api.study-service.example/note/add", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                // On success the inputs are cleared and the screen closes; onError leaves them
                // filled so the user can tap save again.
                classnotesEtContent.setText("");
                classnotesEtTitle.setText("");
                AppToast.showToast("保存笔记成功");
                finish();
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast("保存笔记失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();

            }
        });
    }
}
