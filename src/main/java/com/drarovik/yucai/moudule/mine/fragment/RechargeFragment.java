/*
 * Lets the user pick one of four fixed recharge amounts and posts the chosen amount, with the
 * login token, to the online recharge endpoint. The radio group listener keeps mAmount in step
 * with the checked button, and a button click sends whatever mAmount holds at that moment. The
 * callback shows the server message. On success it asks a hosting GoldManagementActivity to reload
 * its data, and onFinished dismisses the progress dialog opened before the request.
 */
package com.drarovik.yucai.moudule.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.mine.activity.GoldManagementActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.ProgressDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 功能：充值页面 ：在线充值学习币(选择金额后支付)<br/>
 */
public class RechargeFragment extends Fragment implements View.OnClickListener {

    private View inflate;
    private RadioGroup rechargefragmentRg;
    private Button rechargefragmentBt;
    /**
     * Amount sent to the server as a string. It starts at "10" to match the first radio button,
     * which initView checks.
     */
    private String mAmount = "10";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_recharge, container, false);
        initView();
        return inflate;
    }

    /**
     * Runs from onCreateView after inflation, so every id looked up here must exist in
     * fragment_recharge.
     */
    private void initView() {
        rechargefragmentRg = inflate.findViewById(R.id.rechargefragment_rg);
        rechargefragmentBt = inflate.findViewById(R.id.rechargefragment_bt);
        rechargefragmentBt.setOnClickListener(this);
        // Maps each radio button id to its amount. An id not listed leaves mAmount unchanged.
        rechargefragmentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rechargefragment_rb1:
                        mAmount = "10";
                        break;
                    case R.id.rechargefragment_rb2:
                        mAmount = "30";
                        break;
                    case R.id.rechargefragment_rb3:
                        mAmount = "50";
                        break;
                    case R.id.rechargefragment_rb4:
                        mAmount = "100";
                        break;
                }
            }
        });
        // Checking the first button fires the listener set just above, so the visible selection
        // and mAmount ("10") agree from the start.
        rechargefragmentRg.check(R.id.rechargefragment_rb1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rechargefragment_bt:
                recharge(mAmount);
                break;
        }
    }

    // 在线充值:支付未完成时只提示,余额不变
    private void recharge(String amount) {
        // The dialog opened here is closed only in onFinished below, so that override has to stay.
        ProgressDialogUtil.getInstance().startLoad(getContext(), "正在充值");
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("token", App.getToken());
        parameters.put("amount", amount);
        HttpClient.getInstance().post(getContext(), "https://api.recharge.example/apicoin/onlineRecharge", parameters, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                // A non-empty server message takes precedence; an empty one falls back to the
                // generic success text.
                AppToast.showToast(TextUtils.isEmpty(result.getMsg()) ? "充值成功" : result.getMsg());
                // 余额以服务器为准
                if (getActivity() instanceof GoldManagementActivity) {
                    ((GoldManagementActivity) getActivity()).intData();
                }
            }

            @Override
            public void onError(String msg) {
                // Same fallback on failure: the supplied message when present, otherwise a generic
                // failure text.
                AppToast.showToast(TextUtils.isEmpty(msg) ? "充值失败" : msg);
            }

            // Cancellation shows no message.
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
