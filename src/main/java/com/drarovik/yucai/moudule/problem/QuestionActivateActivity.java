/*
 * Shows a screen where the user types an activation code and posts it, with the login token and
 * any exam, product or price details the launching Intent carried, to an activation endpoint. The
 * views are looked up in initView and wired in initEvent. Tapping the button stores the code and
 * calls initData, which sends the request and opens the question menu on success.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.ProgressDialogUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles both clicks itself, telling the back button from the activate button by reference.
 */
public class QuestionActivateActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ivTopLeft;
    private EditText etActivite;
    private Button btActivite;

    @Override
    public void onClick(View v) {
        if (v == ivTopLeft) {
            finish();
        } else if (v == btActivite) {
            // Kept in a field because initData reads it from there rather than taking a parameter.
            // Only an empty string is rejected, so input made only of spaces is still sent.
            mActivatecode = etActivite.getText().toString();
            if (TextUtils.isEmpty(mActivatecode)) {
                AppToast.showToast("输入不能为空！");
            } else {
                initData();
            }
        }
    }

    private String examId;
    private String productId;
    private String goodPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initEvent();
    }

    /**
     * A missing or empty extra leaves its field null. For example, an Intent carrying only examId
     * gives examId a value while productId and goodPrice stay null.
     */
    private void initIntent() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("examId"))) {
            examId = getIntent().getStringExtra("examId");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("productId"))) {
            productId = getIntent().getStringExtra("productId");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("goodPrice"))) {
            goodPrice = getIntent().getStringExtra("goodPrice");
        }
    }

    private void initData() {
        ProgressDialogUtil.getInstance().startLoad(mContext, "正在激活...");
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("code", mActivatecode);
        // Only fields holding a value are added, so the Intent example above posts just token,
        // code and examId.
        if (!TextUtils.isEmpty(examId)) {
            pam.put("examId", examId);
        }
        if (!TextUtils.isEmpty(productId)) {
            pam.put("productId", productId);
        }
        if (!TextUtils.isEmpty(goodPrice)) {
            pam.put("goodPrice", goodPrice);
        }
        HttpClient.getInstance().post(mContext, "https://api.exam-service.example/Product/tikuActivate", pam,
                new BaseCallback<CommonBean>(CommonBean.class) {
                    @Override
                    public void onSuccess(CommonBean result) {
                        // The code screen is not finished here, so going back from the menu
                        // returns to it.
                        mContext.startActivity(new Intent(mContext, QuestionMenuActivity.class));
                    }

                    @Override
                    public void onError(String msg) {
                        AppToast.showToast(msg);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Closes the dialog opened at the start of initData once the request ends.
                        ProgressDialogUtil.getInstance().stopLoad();
                    }
                });
    }

    /**
     * The views must already have been looked up by initView, or these calls throw a
     * NullPointerException.
     */
    private void initEvent() {
        ivTopLeft.setOnClickListener(this);
        btActivite.setOnClickListener(this);
    }

    private String mActivatecode;

    @Override
    protected int getContentView() {
        return R.layout.activity_question_activate;
    }

    @Override
    protected void initView() {
        ivTopLeft = (ImageButton) findViewById(R.id.iv_top_left);
        etActivite = (EditText) findViewById(R.id.et_activite);
        btActivite = (Button) findViewById(R.id.bt_activite);
    }

}
