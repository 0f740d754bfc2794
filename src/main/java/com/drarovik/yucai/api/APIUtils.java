/*
 * GET and POST helpers: HttpClient builds the xUtils RequestParams, xUtils runs the request, and
 * ApiCallback adapts the String reply to the caller's typed Callback. Cancel and finish events are
 * dropped, so a cancelled request reaches neither onSuccess nor onError.
 */
package com.drarovik.yucai.api;

import android.content.Context;

import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * 简单请求:应答按实体类解析后整体交给回调(由调用方判断 code);code 不是 200 时提示服务器的 msg
 */
public class APIUtils {

    public static <T> void sendPost(String url, Map<String, Object> params, Context context, Class<T> clazz, Callback<T> callback) {
        RequestParams requestParams = HttpClient.getInstance().params(url, params);
        x.http().post(requestParams, new ApiCallback<>(clazz, callback));
    }

    public static <T> void sendGet(String url, Context context, Class<T> clazz, Callback<T> callback) {
        x.http().get(HttpClient.getInstance().params(url, null), new ApiCallback<>(clazz, callback));
    }

    private static class ApiCallback<T> implements org.xutils.common.Callback.CommonCallback<String> {
        private final Class<T> clazz;
        private final Callback<T> callback;

        ApiCallback(Class<T> clazz, Callback<T> callback) {
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(String result) {
            try {
                JSONObject json = new JSONObject(result);
                // A reply with no code field, or with code 200, shows nothing. getInt throws if
                // code is not numeric, and the catch then skips the toast.
                if (json.has("code") && json.getInt("code") != 200) {
                    AppToast.showToast(json.optString("msg"));
                }
            } catch (Exception e) {
                // 不是 JSON 的应答原样交给回调
            }
            // Runs after the check whatever the code was. When clazz is null the raw text is cast
            // unchecked to T, so such callers must use Callback<String>.
            callback.onSuccess(clazz == null ? (T) result : new Gson().fromJson(result, clazz));
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network and HTTP failures are passed straight through, with isOnCallback unchanged
            // from xUtils.
            callback.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
