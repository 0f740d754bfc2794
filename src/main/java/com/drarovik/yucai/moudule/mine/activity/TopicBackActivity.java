package com.drarovik.yucai.moudule.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:  试题纠错:填写试题的错误反馈并提交
 */
public class TopicBackActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nbAgre;
    private TextView topicbackTitleTv;
    private EditText topicbackEt;
    private Button topicbackBt;
    private ChapterHomeworkResult mTopic;

    public static void startAction(ChapterHomeworkResult topic, Context context) {
        Intent intent = new Intent(context, TopicBackActivity.class);
        intent.putExtra("topic", topic);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_back;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        topicbackTitleTv = (TextView) findViewById(R.id.topicback_title_tv);
        topicbackEt = (EditText) findViewById(R.id.topicback_et);
        topicbackBt = (Button) findViewById(R.id.topicback_bt);
        nbAgre.setOnBackListen(this);
        topicbackBt.setOnClickListener(this);
        mTopic = (ChapterHomeworkResult) getIntent().getSerializableExtra("topic");
        if (mTopic != null && !TextUtils.isEmpty(mTopic.getTitle())) {
            topicbackTitleTv.setText(Html.fromHtml(mTopic.getTitle()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topicback_bt://提交
                String content = topicbackEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    AppToast.showToast("请填写反馈内容");
                } else if (mTopic == null) {
                    AppToast.showToast("暂无试题！");
                } else {
                    feedback(content);
                }
                break;
        }
    }

    private void feedback(String content) {
        ProgressDialogUtil.getInstance().startLoad(this, "正在提交");
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("item_id", mTopic.getItem_id());
        map.put("content", content);
        HttpClient.getInstance().post(this, "https://api.quizbank.example/Items/feedback", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                AppToast.showToast(TextUtils.isEmpty(result.getMsg()) ? "提交成功" : result.getMsg());
                finish();
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(TextUtils.isEmpty(msg) ? "提交失败" : msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });
    }
}
