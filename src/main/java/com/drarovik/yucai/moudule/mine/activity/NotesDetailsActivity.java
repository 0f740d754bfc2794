/*
 * Shows one note passed in through the intent's title, content, time and id extras, read-only at
 * first. The edit control toggles between viewing and editing: the first tap unlocks both fields,
 * and the next tap validates them and calls editNote. editNote posts the changes to the note edit
 * endpoint and locks the fields again on success. Which mode is active is read from mIvEt's
 * visibility, which setEditable sets.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.GeneralEntiy;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class NotesDetailsActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar nbAgre;
    private RelativeLayout imBj;
    private EditText etTitle;
    private EditText etContent;
    private TextView mTvTime;
    private TextView mTvEt;
    private ImageView mIvEt;

    @Override
    protected int getContentView() {
        return R.layout.activity_notes_details;
    }

    @Override
    protected void initView() {
        mTvEt = (TextView) findViewById(R.id.tv_et);
        mIvEt = (ImageView) findViewById(R.id.iv_et);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        nbAgre = findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        imBj = findViewById(R.id.im_bj);
        imBj.setOnClickListener(this);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        // Prefixing "" turns a missing extra into the text "null" rather than passing null to
        // setText.
        etTitle.setText("" + getIntent().getStringExtra("title"));
        etContent.setText("" + getIntent().getStringExtra("content"));
        mTvTime.setText("" + getIntent().getStringExtra("time"));
        // Start read-only; this also shows mIvEt, which onClick treats as the view-mode marker.
        setEditable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Enables or disables both text fields and swaps mTvEt, shown while editing, with mIvEt, shown
     * while viewing.
     */
    public void setEditable(boolean editable) {
        etTitle.setEnabled(editable);
        etContent.setEnabled(editable);
        if (editable) {
            mTvEt.setVisibility(View.VISIBLE);
            mIvEt.setVisibility(View.GONE);
        } else {
            mTvEt.setVisibility(View.GONE);
            mIvEt.setVisibility(View.VISIBLE);
        }


    }

    public void editNote() {
        // The dialog stays up until onFinished closes it.
        ProgressDialogUtil.getInstance().startLoad(this, "正在保存");

        Map<String, Object> map = new HashMap<>();
        map.put("id", "" + getIntent().getStringExtra("id"));
        map.put("token", App.getToken());
        map.put("title", "" + etTitle.getText().toString());
        map.put("content", "" + etContent.getText().toString());

        HttpClient.getInstance().post(this, "https://api.exam-app.example/note/edit", map, new BaseCallback<GeneralEntiy>(GeneralEntiy.class) {
            @Override
            public void onSuccess(GeneralEntiy result) {
                AppToast.showToast(result.getMsg());
                // Lock the fields again after a successful save; the toast shows the server's
                // message.
                setEditable(false);

            }

            @Override
            public void onError(String msg) {
                // Keep the fields editable so the user can retry the save.
                setEditable(true);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closing the dialog here rather than in onSuccess and onError handles both
                // outcomes in one place.
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.im_bj:
                // mIvEt visible means view mode, so this tap only unlocks the fields.
                if (mIvEt.getVisibility() == View.VISIBLE) {
                    setEditable(true);

                } else {

                    // Saving is refused only when both fields are empty; a note with one empty
                    // field is still sent.
                    if (TextUtils.isEmpty(etTitle.getText().toString()) && TextUtils.isEmpty(etContent.getText().toString())) {
                        AppToast.showToast("标题和笔记不能为空");
                        return;
                    }
                    // The fields are compared with the intent extras built the same way as the
                    // text first shown, so an untouched note is not sent.
                    if (etTitle.getText().toString().equals("" + getIntent().getStringExtra("title")) && etContent.getText().toString().equals("" + getIntent().getStringExtra("content"))) {
                        AppToast.showToast("请修改内容或标题");

                    } else {
                        editNote();

                    }


                }
                break;
        }
    }
}
