/*
 * Counts down on a TextView, disabling it and showing the seconds left on each tick, then
 * re-enabling it with a retry label when the time runs out. sendPostCode separately posts a mobile
 * number to the SMS captcha endpoint through APIUtils and reports the outcome with toasts; it does
 * not start the timer itself. onTick and onFinish both write to mView, so the timer needs the
 * TextView constructor, or mView set, before start().
 */
package com.drarovik.yucai.utlis;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.drarovik.yucai.api.APIUtils;
import com.drarovik.yucai.api.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 *    计时器(根据倒计时的进度可以 实现 :防止快速点击事件, 获取验证码倒计时的进度等功能)
 * 
 *
 */

public class CountDownTimerUtils extends CountDownTimer{
	
	/**
	 * millisInFuture    倒计时的时长
	 * countDownInterval 表示间隔 单位毫秒 
	 */
	
	public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	
	
	/**
	 * @param textView       该参数是可以更改显示文字的 TextView
	 * @param millisInFuture    倒计时的时长
	 * @param countDownInterval 表示间隔
	 */
	public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {	
		this(millisInFuture, countDownInterval);
		this.mView=textView;
		}
	public  TextView mView;

	@Override
	public void onTick(long millisUntilFinished) {
		/* 每隔countDownInterval毫秒会回调一次onTick()方法 */
        mView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows 59.
        mView.setText(millisUntilFinished / 1000 + "后获取");
        mView.setTextColor(Color.parseColor("#b1b1b1"));
	}

	@Override
	public void onFinish() {
		/*如果计时器正常结束，则执行此代码 */
        mView.setText("重新获取");
        mView.setClickable(true);
        mView.setTextColor(Color.parseColor("#0070c1"));
	}
	/**
     * 短信验证码请求
     *
     * @param mobile
     */
    private static final String sendCodePath = "https://api.exam-service.example/sms/sendCaptcha";
    public  void  sendPostCode(String mobile, Context mContext) {
        // An empty number or a null context stops here with a toast and sends no request.
        if (TextUtils.isEmpty(mobile)||mContext==null) {
            AppToast.showToast("检查手机号");
            return;
        }
        Map<String, Object> parame = new HashMap<>();
        parame.put("mobile", mobile);// 手机号
        APIUtils.sendPost(sendCodePath, parame,mContext, null, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response body is ignored without any toast.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        // A code of 200 means the code was sent; any other code shows the server's
                        // msg. A missing or non-numeric code throws JSONException, which is only
                        // printed.
                        if (jsonObject.getInt("code") == 200) {
                        	AppToast.showToast("验证码已发送");
                            LogUtil.d("短信验证码返回信息;"+jsonObject.get("msg"));
                        }else{
                        	AppToast.showToast(jsonObject.get("msg") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            	// Network or callback failures get a generic failure toast, and the throwable is
            	// not logged.
            	AppToast.showToast("发送验证码失败");
            }
        });

    }
}
