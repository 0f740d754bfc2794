/*
 * Lets the user redeem a typed code for coins. The text watcher copies the field into mZh after
 * every edit. A button tap runs check() on mZh, then cardrecharge posts the code with the login
 * token and a fixed coinAddType, with a progress dialog shown while the request is open. On
 * success the returned balance is saved to shared preferences and passed to the host activity, and
 * the field is cleared, which through the watcher resets mZh to an empty string.
 */
package com.drarovik.yucai.moudule.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.RechargeEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.mine.activity.GoldManagementActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.utlis.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 功能：充值页面 ：密码账号充值页面<br/>
 */
public class CardRechargeFragment extends Fragment implements View.OnClickListener {

    private View inflate;
    private EditText cardrechargefragmentEt1;
    private Button cardrechargefragmentBt;
    /**
     * Latest text of the code field, kept in step by the watcher; it stays null until the first
     * edit, and TextUtils.isEmpty treats null and "" alike.
     */
    private String mZh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_card_recharge, container, false);
        initView();
        return inflate;
    }

    private void initView() {
        cardrechargefragmentEt1 = inflate.findViewById(R.id.cardrechargefragment_et1);
        cardrechargefragmentBt = inflate.findViewById(R.id.cardrechargefragment_bt);
        cardrechargefragmentBt.setOnClickListener(this);
        cardrechargefragmentEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") after a successful recharge, so
                // mZh always mirrors the field once anything has been written to it.
                mZh = s.toString();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardrechargefragment_bt:
                // When check fails it shows its own toast and nothing is sent.
                if (check()) {
                    cardrecharge( mZh);
                    LogUtil.d("充值卡：");
                }
                break;
        }
    }

    private void cardrecharge(String mZh) {
        if (TextUtils.isEmpty(mZh)) {
            AppToast.showToast("密码账号不能为空");
        } else {
            // The dialog opened here is closed in onFinished below, not in onSuccess or onError.
            ProgressDialogUtil.getInstance().startLoad(getContext(), "正在充值");
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("coinAddType", 7);
            parameters.put("token", App.getToken());
            parameters.put("code", mZh);
            HttpClient.getInstance().post(getContext(), "https://api.recharge.example/apicoin/codeRecharge", parameters, new BaseCallback<RechargeEntity>(RechargeEntity.class) {
                @Override
                public void onSuccess(RechargeEntity result) {
                    // The balance is saved before the activity check, so the stored value is
                    // updated even if the user has already left; the cast requires the host to be
                    // GoldManagementActivity.
                    SharedPrefUtil.getInstance().putString("com.drarovik.yucaibalance", result.getData().getBalance());//余额
                    if (getActivity() != null) { // 请求未回时用户可能已离开页面
                        ((GoldManagementActivity) getActivity()).setBalance(result.getData().getBalance());
                    }
                    AppToast.showToast("充值金币成功");
                    // Clearing the field also sets mZh to "" through the watcher, so a second tap
                    // is refused by check until a new code is typed.
                    cardrechargefragmentEt1.setText("");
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
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });
        }
    }

    /**
     * 判断账号是否为空
     */
    private boolean check() {
        // Returns false with a toast when mZh is null or empty, otherwise true.
        boolean status = true;
        if (TextUtils.isEmpty(mZh)) {
            AppToast.showToast("账号不能为空");
            status = false;
        }
        return status;

    }
}
