/*
 * Lets the user write a note on one question and shows other users' notes in
 * NetFriendNotesFragment below the input. initView reads the question from a serializable extra
 * and adds the fragment. Submitting posts the trimmed text and the question's item_id to
 * Items/noteAdd. On success the input is cleared and the fragment is asked to reload.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.problem.fragment.NetFriendNotesFragment;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 试题笔记:写自己的笔记,下方为网友笔记
 * extra data:当前试题 ChapterHomeworkResult(NetFriendNotesFragment 也从这里取 item_id)
 */
public class TopicNotesActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nbAgre;
    private EditText etContent;
    private TextView tvSubmit;
    private NetFriendNotesFragment netFriendNotesFragment;
    private ChapterHomeworkResult topic;

    /**
     * Stores the question under the "data" extra. initView casts it back from
     * getSerializableExtra, so the object must be Serializable.
     */
    public static void startAction(ChapterHomeworkResult topic, Context context) {
        Intent intent = new Intent(context, TopicNotesActivity.class);
        intent.putExtra("data", topic);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_notes;
    }

    @Override
    protected void initView() {
        topic = (ChapterHomeworkResult) getIntent().getSerializableExtra("data");
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        etContent = (EditText) findViewById(R.id.et_content);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        nbAgre.setOnBackListen(this);
        tvSubmit.setOnClickListener(this);

        netFriendNotesFragment = new NetFriendNotesFragment();
        // Added to fl_content each time initView runs, and kept in a field so addNote can call its
        // onRefresh later.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, netFriendNotesFragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v == tvSubmit) {
            // The text is trimmed first, so input made only of spaces counts as empty and is not
            // sent.
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                AppToast.showToast("笔记内容不能为空");
            } else {
                addNote(content);
            }
        }
    }

    private void addNote(String content) {
        // The progress dialog opened here is closed only in onFinished.
        ProgressDialogUtil.getInstance().startLoad(this, "正在保存笔记。。。");
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("item_id", topic.getItem_id());
        map.put("content", content);
        HttpClient.getInstance().post(this, "https://api.quizbank.example/Items/noteAdd", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                etContent.setText("");
                AppToast.showToast("保存笔记成功");
                // Passes null as the RefreshLayout, so the fragment's onRefresh must not use its
                // argument.
                netFriendNotesFragment.onRefresh(null);//刷新笔记列表
            }

            @Override
            public void onError(String msg) {
                // Falls back to a fixed failure message when the server gives none.
                AppToast.showToast(TextUtils.isEmpty(msg) ? "保存笔记失败" : msg);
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
