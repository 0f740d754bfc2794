/*
 * Lists offline library documents with their name, size and format, opening one on tap and
 * deleting one on long press. A tap goes through readPhone, which requests READ_PHONE_STATE and
 * hands the item's URL to the QbSdk file reader only if it is granted. A long press shows a
 * confirmation dialog whose confirm button deletes the stored record through LibibraryRecord and
 * then passes the item to the adapter's remove.
 */
package com.drarovik.yucai.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.dao.db.LibibraryRecord;
import com.drarovik.yucai.dao.entity.Libibrary;
import com.drarovik.yucai.utlis.AppToast;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class OfflineLibraryAdapter extends BaseCommonAdapter<Libibrary>{
    public OfflineLibraryAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }
    @Override
    protected void convert(ViewHolder holder, final Libibrary o, int position) {
        holder.setText(R.id.iten_title_tv,o.getName());
        holder.setText(R.id.iten_size_tv,"大小: "+o.getSize());
        holder.setText(R.id.iten_format_tv,"格式: "+o.getFormat());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readPhone(o);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Nothing is deleted until the positive button is pressed; cancel only logs and
                // dismisses.
                new AlertDialog.Builder(mContext)
                        .setTitle("删除")
                        .setMessage("是否确定删除文库")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtil.d("取消删除");
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtil.d("删除文库资源...");
                                LibibraryRecord libibraryRecord = new LibibraryRecord();
                                // The stored record is deleted before remove(o) runs, so if
                                // DeletLibibrary throws, remove is never reached.
                                libibraryRecord.DeletLibibrary(o);
                                remove(o);
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the tap listener does not also fire
                // and open the file.
                return true;
            }
        });
    }

    private void readPhone(final Libibrary o) {
            // mContext is cast to Activity, so this adapter must be built with an Activity context
            // or a tap throws ClassCastException.
            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
            // requestEach emits a Permission result for the requested permission, and the file is
            // opened only inside the granted branch.
            rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                // 用户已经同意该权限
                                LogUtil.d("用户已经同意该权限");

                                Log.d("TAG", "打开路径"+o.getUrl());
                                // null passes no extra settings. The callback receives a status
                                // string: only the exact value can not open triggers the failure
                                // toast, while every value is logged.
                                QbSdk.openFileReader(mContext, o.getUrl(), null, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        if ("can not open".equals(s)) {
                                            AppToast.showToast("文件打开失败");
                                        }
                                        Log.d("TAG", s);
                                    }
                                });

                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                LogUtil.d("用户已经拒绝该权限");
                                // A denial where the prompt may still be shown lands here. Like
                                // the permanent-denial branch below, it only toasts and leaves the
                                // file unopened.
                                AppToast.showToast("拒绝该权限将无法打开该文库");
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                LogUtil.d("用户已经拒绝该权限");
                                AppToast.showToast("拒绝该权限限将无法打开该文库");
                            }
                        }
                    });
        }
}
