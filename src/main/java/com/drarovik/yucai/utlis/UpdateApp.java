/*
 * Compares the server version code with BuildConfig.VERSION_CODE and shows an update prompt only
 * when the server's code is higher. Confirming the prompt downloads the APK through HttpClient
 * into OTHER_DIRECTORY, shows a horizontal progress dialog, and opens the system installer when
 * the download succeeds. A forced update removes the cancel buttons from both dialogs and makes
 * the prompt impossible to dismiss. Failures end in a toast.
 */
package com.drarovik.yucai.utlis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.drarovik.yucai.BuildConfig;
import com.drarovik.yucai.http.DownLoadCallback;
import com.drarovik.yucai.http.DownloaDirectory;
import com.drarovik.yucai.http.HttpClient;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 版本更新:服务器版本号大于本机 BuildConfig.VERSION_CODE 时提示更新,用户同意后下载安装包并打开安装
 */
public class UpdateApp {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private UpdateApp() {
    }

    /**
     * 检查版本
     *
     * @param auto        是否自动检查(自动检查时没有新版本不提示)
     * @param isForced    是否强制更新(不能取消)
     * @param apkUrl      安装包地址
     * @param description 更新说明
     * @param versionCode 服务器版本号
     * @param apkSize     安装包大小
     */
    public static void checkVersion(final Activity activity, boolean auto, final boolean isForced, final String apkUrl,
                                    String description, final int versionCode, String apkSize) {
        if (versionCode <= BuildConfig.VERSION_CODE) {
            if (!auto) {
                AppToast.showToast("当前已是最新版本");
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        msg.append("当前版本:").append(BuildConfig.VERSION_NAME);
        if (apkSize != null && apkSize.length() > 0) {
            msg.append("\n安装包大小:").append(apkSize);
        }
        if (description != null && description.length() > 0) {
            msg.append("\n\n").append(description);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(msg.toString())
                .setCancelable(!isForced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download(activity, apkUrl, versionCode, isForced);
                    }
                });
        if (!isForced) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    // 下载安装包,显示进度,完成后安装
    private static void download(final Activity activity, String apkUrl, int versionCode, boolean isForced) {
        if (apkUrl == null || apkUrl.length() == 0) {
            AppToast.showToast("下载地址有误");
            return;
        }
        // The install step uses the application context with FLAG_ACTIVITY_NEW_TASK, so it does
        // not rely on the activity that owns the progress dialog.
        final Context appContext = activity.getApplicationContext();
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setTitle("正在下载新版本");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        // A one-element array lets the cancel listener, which is created before download returns,
        // reach the handle that is assigned later. Tapping cancel before that assignment does
        // nothing.
        final Callback.Cancelable[] task = new Callback.Cancelable[1];
        if (!isForced) {
            progress.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (task[0] != null) {
                        task[0].cancel();
                    }
                }
            });
        }
        progress.show();
        // The name depends on the version code; for example, 25 gives "yucai_25.apk", and "25" is
        // also passed as the request code.
        String fileName = "yucai_" + versionCode + ".apk";
        task[0] = HttpClient.getInstance().download(apkUrl, DownloaDirectory.OTHER_DIRECTORY, fileName, String.valueOf(versionCode), new DownLoadCallback<File>() {
            @Override
            public void onSuccess(File file, String requestCode) {
                dismiss(progress);
                install(appContext, file);
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading, String requestCode) {
                // The percentage is computed in long before the cast; a current of 500,000 of a
                // total of 2,000,000 gives 25. An unknown total leaves the bar unchanged.
                if (total > 0) {
                    progress.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback, String requestCode) {
                dismiss(progress);
                AppToast.showToast("下载失败,请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismiss(progress);
            }

            @Override
            public void onFinished() {
                // onFinished may come after onSuccess, onError or onCancelled. dismiss checks
                // isShowing, so the repeated call does nothing.
                dismiss(progress);
            }
        });
    }

    /**
     * IllegalArgumentException is caught when the dialog's window is already gone, for example
     * after its activity has closed.
     */
    private static void dismiss(ProgressDialog progress) {
        if (progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在页面已关闭
            }
        }
    }

    // 打开系统安装界面;7.0 以上用 FileProvider 共享文件
    private static void install(Context context, File apk) {
        if (apk == null || !apk.exists()) {
            AppToast.showToast("安装包不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(apk);
            }
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // 没有安装程序,或未配置 FileProvider 时 7.0 以上不允许 file:// 地址
            AppToast.showToast("无法打开安装程序");
        }
    }
}
