/*
 * Binds each library document to a list row that shows its name, size, format and download count,
 * with an icon set by whether LibibraryRecord holds a download record for the document's id.
 * Tapping the icon checks that record again. If one exists, the saved file opens in QbSdk's file
 * reader once READ_PHONE_STATE is granted. Otherwise the app asks for WRITE_EXTERNAL_STORAGE and
 * downloads through goDownload, store and DownloadFlie, with a progress dialog fed by HttpClient
 * callbacks. A successful download saves a record and refreshes the list, so the lookup by id
 * decides both the icon and what the next tap does.
 */
package com.drarovik.yucai.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.constant.Url;
import com.drarovik.yucai.dao.db.LibibraryRecord;
import com.drarovik.yucai.dao.entity.Libibrary;
import com.drarovik.yucai.entity.MyLibraryEntity;
import com.drarovik.yucai.http.DownLoadCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * Row adapter whose click handlers need mContext to be an Activity, because both permission
 * requests cast it to one.
 */
public class MyLibraryAdapter extends BaseCommonAdapter<MyLibraryEntity.DataBeanX.DataBean> {

    public MyLibraryAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MyLibraryEntity.DataBeanX.DataBean o, final int position) {

        holder.setText(R.id.iten_title_tv, o.getDoc_name());
        holder.setText(R.id.iten_size_tv, "大小: " + o.getSize());
        holder.setText(R.id.iten_format_tv, "格式: " + o.getFormat());
        holder.setText(R.id.iten_number_tv, "下载: " + o.getDownload() + "次");

        // Any non-empty result counts as downloaded, so the row shows the folder icon; null or an
        // empty list shows the download icon.
        List<Libibrary> libibraries = LibibraryRecord.getInstance().selectorLibibrary(o.getId());

        if (libibraries != null && libibraries.size() > 0) {
            holder.setImageResource(R.id.iten_download_iv, R.mipmap.folder);
        } else {
            holder.setImageResource(R.id.iten_download_iv, R.drawable.download);
        }

        holder.getView(R.id.iten_download_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The records are looked up again at click time instead of reusing the bind-time
                // list, so a download that finished after this row was bound is seen here.
                List<Libibrary> libibraries = LibibraryRecord.getInstance().selectorLibibrary(o.getId());
                if (libibraries != null && libibraries.size() > 0) {
                    // Only the first record is opened when several share the same id.
                    readPhone(libibraries.get(0));
                } else {
                    goDownload(o, holder, position);
                }


            }
        });
    }

    //请求文件读写权限
    private void goDownload(final MyLibraryEntity.DataBeanX.DataBean o, final ViewHolder holder, final int position) {

        // If mContext is not an Activity, this cast throws ClassCastException before any
        // permission prompt appears.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        // requestEach emits one Permission for each name requested, so with one name the consumer
        // runs once for each request.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            LogUtil.d("用户已经同意该权限");
                            // The download starts only on this branch; both denial branches stop
                            // at a toast.
                            store(o, holder, position);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 这个用户已经拒绝该权限
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限将无法下载该文库");
                        } else {
                            // 用户已经拒绝并且勾选了不在提醒
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限限将无法下载该文库");
                        }
                    }
                });
    }

    //读取手机状态权限，打开离线文件
    private void readPhone(final Libibrary o) {
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);

        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            LogUtil.d("用户已经同意该权限");

                            Log.d("TAG", "打开路径" + o.getUrl());

                            // The record's getUrl value is passed as the file path to open.
                            QbSdk.openFileReader(mContext, o.getUrl(), null, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    // Only the exact reply "can not open" brings up the failure
                                    // toast; every reply is logged.
                                    if ("can not open".equals(s)) {
                                        AppToast.showToast("文件打开失败");
                                    }
                                    Log.d("TAG", s);
                                }
                            });
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 这个用户已经拒绝该权限
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限将无法打开该文库");
                        } else {
                            // 用户已经拒绝并且勾选了不在提醒
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限限将无法打开该文库");
                        }
                    }
                });
    }

    /**
     * 下载文件，先判断是否已经下载过
     */
    public void store(final MyLibraryEntity.DataBeanX.DataBean o, final ViewHolder holder, final int position) {
        final LibibraryRecord libibraryRecord = LibibraryRecord.getInstance();
        List<Libibrary> libibraries = libibraryRecord.selectorLibibrary(o.getId());
        // The same duplicate check runs here as well as in the click handler, so a direct call to
        // this public method with an already recorded id only shows a toast and downloads nothing.
        if (libibraries != null && libibraries.size() > 0) {

            AppToast.showToast("你已经下载过，请到离线文库查找");
            return;
        } else {
            // The dialog is created before the request and handed to DownloadFlie, whose
            // onFinished callback dismisses it.
            final ProgressDialog dialog = new ProgressDialog(mContext);
            dialog.setTitle("温馨提示");
            dialog.setMessage("正在下载...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
            DownloadFlie(o, holder, position, dialog);
        }
    }

    private void DownloadFlie(final MyLibraryEntity.DataBeanX.DataBean o, final ViewHolder holder, final int position, final ProgressDialog dialog) {
        // The document id and the current token go into the query parameters that Url.jointUrl
        // attaches to the endpoint.
        Map<String, Object> parame = new HashMap<>();
        parame.put("id", o.getId());
        parame.put("token", App.getToken());
        String url = Url.jointUrl("https://api.library.example/apiLibrary/downloadLibrary", parame);
        // The saved file name is the document name, a dot, and the format, so "guide" with "pdf"
        // becomes "guide.pdf".
        HttpClient.getInstance().downLoadFile(url, o.getDoc_name() + "." + o.getFormat(), o.getId(), new DownLoadCallback<File>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading, String requestcode) {
                LogUtil.d("当前下载进度" + current);
                LogUtil.d("下载总进度：" + total);
                LogUtil.d("百分比：" + (int) (current * 100 / total) + "%");

                // Multiplying before dividing keeps the integer percentage exact: 250000 of
                // 1000000 bytes gives 250000 * 100 / 1000000 = 25.
                dialog.setProgress((int) (current * 100 / total));
            }

            @Override
            public void onSuccess(File result, String requestcode) {
                LogUtil.d("存储路径:" + result.getAbsolutePath());

                String s = null;
                try (FileInputStream in = new FileInputStream(result)) {
                    // available() divided by 1000 gives the logged size, so 52340 bytes becomes
                    // "52k"; if reading fails, s stays null and "null" is logged.
                    s = String.valueOf(in.available() / 1000) + "k";
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtil.d("下载大小:" + s);

                LibibraryRecord libibraryRecord = LibibraryRecord.getInstance();
                // Saves the record under the document id with the absolute path of the downloaded
                // file and the user id, which is the data that later lookups by id return.
                libibraryRecord.saveLibibrary(o.getId(), o.getSize(), o.getDoc_name(), result.getAbsolutePath(), o.getFormat(), App.getUserId_2());
                notifyDataSetChanged(); // 行可能已被复用,按下载记录重新显示图标
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback, String requestcode) {

                // No retry follows a failure; onFinished still dismisses the progress dialog.
                AppToast.showToast("下载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismissing the dialog here, not in onSuccess or onError, closes it on whichever
                // path the request ends.
                dialog.dismiss();
            }

            @Override
            public void onWaiting() {
                AppToast.showToast("正在后台下载，请稍后。。");
            }

            @Override
            public void onStarted() {
            }
        });
    }


}
