/*
 * Routes HTTP traffic through xUtils x.http() from one lazily created shared instance: JSON POSTs,
 * blocking POSTs, file downloads and multipart uploads. Every URL first passes through apiUrl, and
 * params turns a map into string body fields. post checks the reply's code before handing a
 * Gson-parsed object to the caller's BaseCallback. Download and upload relay xUtils events, adding
 * the requestCode or url so one callback can tell several transfers apart.
 */
package com.drarovik.yucai.http;

import android.content.Context;

import com.drarovik.yucai.app.App;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求:基于 xUtils 的 x.http()。
 * 设置了系统属性 yucai.api(如 http://127.0.0.1:8080)时,请求发往该地址,代替 url 自己的协议和主机。
 */
public class HttpClient {
    private static HttpClient instance;

    /**
     * This method is synchronized so two first callers cannot each build an instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    // 请求地址:按 yucai.api 设置替换协议和主机
    public static String apiUrl(String url) {
        // The property is read on every call, so a change applies to the next request.
        String api = System.getProperty("yucai.api");
        if (api == null || api.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        // For an https url, "://" sits at index 5, so the search for '/' starts at index 8, past
        // the scheme, and finds the first slash after the host. The path and query from there on
        // are kept.
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        // With no "://", or no slash after the host, path is -1 and only the property value is
        // returned. A trailing slash on the property would give a double slash, because the kept
        // part starts with one.
        return api + (path < 0 ? "" : url.substring(path));
    }

    public RequestParams params(String url, Map<String, Object> map) {
        RequestParams params = new RequestParams(apiUrl(url));
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // String.valueOf sends a null value as the text null.
                params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return params;
    }

    // POST 请求:code 为 200 时把解析后的实体交给 onSuccess,否则把 msg 交给 onError;String 回调收到原始应答
    public <T> Callback.Cancelable post(Context context, String url, Map<String, Object> map, final BaseCallback<T> callback) {
        return x.http().post(params(url, map), new Callback.CommonCallback<String>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String result) {
                // String callbacks get the raw body with no code check, so a non-200 reply reaches
                // their onSuccess.
                if (callback.mClass == String.class) {
                    callback.onSuccess((T) result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a code that is present and not 200 is an error. A reply without a code
                    // counts as success, and a non-int code makes getInt throw into the catch
                    // below.
                    if (json.has("code") && json.getInt("code") != 200) {
                        callback.onError(json.optString("msg"));
                        return;
                    }
                    callback.onSuccess(new Gson().fromJson(result, callback.mClass));
                } catch (Exception e) {
                    // The try also wraps callback.onSuccess, so an exception thrown by the
                    // caller's own handler is reported here as a parse failure.
                    callback.onError("数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The Throwable is dropped, so callers only see this fixed message.
                callback.onError("网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    // 同步 POST 请求(不可在主线程调用),返回原始应答
    public String postSync(Context context, String url, Map<String, Object> map) throws Throwable {
        // Returns the raw body with no code check; failures surface as the thrown Throwable.
        return x.http().postSync(params(url, map), String.class);
    }

    // 下载课程资料到 download/other/<requestCode>: 同名资料各占一个文件
    public Callback.Cancelable downLoad(String url, String fileName, String requestCode, DownLoadCallback<File> callback) {
        // The requestCode subfolder puts same-named files from different requests at different
        // paths. This matters because downloads resume into any file already at their path.
        return download(url, DownloaDirectory.OTHER_DIRECTORY + "/" + requestCode, fileName, requestCode, callback);
    }

    // 下载文库文档到 download/doc
    public Callback.Cancelable downLoadFile(String url, String fileName, String requestCode, DownLoadCallback<File> callback) {
        return download(url, DownloaDirectory.DOC_DIRECTORY, fileName, requestCode, callback);
    }

    public static File directory(String type) {
        File dir = new File(App.getAppContext().getExternalFilesDir(DownloaDirectory.MAIN_DIRECTORY), type);
        // mkdirs also creates missing parents, so the nested requestCode folder needs no separate
        // step. Its result is not checked.
        dir.mkdirs();
        return dir;
    }

    public Callback.Cancelable download(String url, String type, String fileName, final String requestCode, final DownLoadCallback<File> callback) {
        RequestParams params = new RequestParams(apiUrl(url));
        params.setSaveFilePath(new File(directory(type), fileName).getAbsolutePath());
        params.setAutoRename(false);
        // A partial file already at this path is continued rather than restarted.
        params.setAutoResume(true);
        return x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Success, error and progress carry requestCode back, so one callback can serve
                // several downloads; the other events carry no such key.
                callback.onSuccess(result, requestCode);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback, requestCode);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onWaiting() {
                callback.onWaiting();
            }

            @Override
            public void onStarted() {
                callback.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callback.onLoading(total, current, isDownloading, requestCode);
            }
        });
    }

    // 上传文件(multipart),普通参数与文件一起提交
    public <T> Callback.Cancelable upLoadFile(final String url, Map<String, Object> map, Map<String, File> files, String fileKey, final UpLoadCallback<T> callback) {
        RequestParams params = params(url, map);
        params.setMultipart(true);
        // The keys of files are ignored, and every file goes under the same fileKey. files must
        // not be null.
        for (File file : files.values()) {
            params.addBodyParameter(fileKey, file);
        }
        return x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String result) {
                // Unlike post, no code check is made, so a non-200 reply is still parsed and
                // passed to onSuccess.
                callback.onSuccess(callback.mClass == String.class ? (T) result : new Gson().fromJson(result, callback.mClass));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The url identifies which upload failed or progressed, as requestCode does for
                // downloads.
                callback.onError(ex, url);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onWaiting() {
                callback.onWaiting();
            }

            @Override
            public void onStarted() {
                callback.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callback.onLoading(total, current, isUploading, url);
            }
        });
    }
}
