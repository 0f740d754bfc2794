/*
 * Collects the signer's name, ID number and phone for the agreement id passed in, and posts them
 * to the sign endpoint. The sign button first runs check, which validates the fields in a fixed
 * order and toasts the first problem. Only then does intData send the request. On success the
 * course list opens and this screen closes; on failure the form stays filled for another try.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.drarovik.yucai.moudule.problem.MyCourseActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:  我的-学习协议详情的签订
 */
public class LearnAgSignedActivity extends BaseActivity {
    private NavigationBar nbAgre;
    private EditText etName;//姓名
    private EditText etNumber;//身份证号码
    private EditText etTicket;
    private EditText etPhone;//电话
    private Button btQs;
    private TextView tvKc;//课程
    private EditText et_adress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_learn_ag_signed;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        tvKc = (TextView) findViewById(R.id.tv_kc);
        // Shows the agreement title that LearnAgDetailsActivity passed as the "title" extra.
        tvKc.setText(getIntent().getStringExtra("title"));
        etName = (EditText) findViewById(R.id.et_name);
        etNumber = (EditText) findViewById(R.id.et_number);
        etTicket = (EditText) findViewById(R.id.et_ticket);
        etPhone = (EditText) findViewById(R.id.et_phone);
        et_adress = findViewById(R.id.et_adress);
        btQs = findViewById(R.id.bt_qs);
        btQs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    intData();
                } else {
                    // Shown after check's own toast, so a failed check produces two toasts in a
                    // row.
                    AppToast.showToast("电话，姓名，身份证必须填入");
                }
            }
        });
    }

    /**
     * Checks run in order: name present, ID present, trimmed ID exactly 18 characters, phone
     * present, trimmed phone exactly 11 characters. The first failure toasts and returns false.
     * Presence uses the untrimmed text, so a name of only spaces passes. For example, a 10-digit
     * phone fails the length check.
     */
    private boolean check() {
        boolean isCheck = false;
        if (TextUtils.isEmpty(etName.getText().toString())) {
            AppToast.showToast("请填写姓名");
        } else if (TextUtils.isEmpty(etNumber.getText().toString())) {
            AppToast.showToast("请填写身份证号码");
        } else if (etNumber.getText().toString().trim().length() != 18) {
            AppToast.showToast("请填入正确长度身份证号码");
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            AppToast.showToast("请填写电话号码");
        } else if (etPhone.getText().toString().trim().length() != 11) {
            AppToast.showToast("请填入正确长度电话号码");
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    public void intData() {
        Map<String, Object> map = new HashMap<>();
        // The name is sent untrimmed. The ID and phone are trimmed, matching the lengths check
        // verified.
        map.put("realname", etName.getText().toString());
        map.put("idCard", etNumber.getText().toString().trim());
        map.put("phone", etPhone.getText().toString().trim());
        map.put("id", getIntent().getStringExtra("id"));
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.app.example/agreement/sign", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                // finish() removes the form, so pressing back from the course list does not return
                // to it.
                startActivity(new Intent(LearnAgSignedActivity.this, MyCourseActivity.class));
                finish();
            }

            @Override
            public void onError(String msg) {
                // Only a toast on failure; the entered fields are kept, so pressing the button
                // again resends them.
                AppToast.showToast("签署失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }
}
