/*
 * Binds each lesson of a course catalog to a list row, showing its title, duration and learned
 * time, plus two download controls whose state comes from local LessonDao rows for the current
 * user. The material control either opens a stored file through QbSdk or asks for storage
 * permission, records the lesson, and downloads through HttpClient. On success, download writes
 * the path and flag back to the row and refreshes the list, so convert then shows the open state.
 * The video control either opens CacheActivity or, once permission is granted, saves the lesson
 * with class_name and queues it in DownloadFactory.
 */
package com.drarovik.yucai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.dao.db.LessonDao;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.http.DownLoadCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.problem.CacheActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.DownloadFactory;
import com.drarovik.yucai.utlis.TimeUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;

public class CourseCatalogAdapter extends BaseCommonAdapter<LessonsBean> {


    /**
     * Copied onto lesson rows when a video download is queued, so it must be set through
     * setClass_name before any video click; otherwise null is stored.
     */
    private String class_name;

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public CourseCatalogAdapter(Context context, int layoutId, List<LessonsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final LessonsBean bean, int position) {

        holder.setText(R.id.tv_title, bean.getName());

        // An empty duration counts as 0, but a non-numeric string makes Long.valueOf throw while
        // the row is bound.
        long total = TextUtils.isEmpty(bean.getDuration()) ? 0 : Long.valueOf(bean.getDuration());
        long progress = TextUtils.isEmpty(bean.getLearned_duration()) ? 0 : Long.valueOf(bean.getLearned_duration());


        holder.setText(R.id.tv_time, TimeUtils.getLeftTime(total));
        // A learned time of 0 shows the not-started text; any other value shows "已" followed by
        // the formatted learned time.
        holder.setText(R.id.tv_learning_progress, progress == 0 ? "未开始学习" : "已" + TimeUtils.getLeftTime(progress));

        // Finds this user's stored row for the same lesson id whose material flag is 1, meaning a
        // finished material download.
        List<LessonsBean> doc = LessonDao.getInstance().query(WhereBuilder.b("user_id", "=", App.getUserId_2()).and("id", "=", bean.getId()).and("ismaterialdownload", "=", 1));

        // The match uses LessonsBean equality; the stored path is copied onto the row's bean
        // because the click handler below reads it from there.
        if (doc.contains(bean)) {
            int index = doc.indexOf(bean);
            LessonsBean downloaded = doc.get(index);
            bean.setPath(downloaded.getPath());

            holder.setText(R.id.tv_data_download, "打开资料");
            holder.setOnClickListener(R.id.tv_data_download, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("打开路径" + bean.getPath());

                    QbSdk.openFileReader(mContext, bean.getPath(), null, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            if ("can not open".equals(s)) {
                                AppToast.showToast("文件打开失败");
                            }
                        }
                    });

                }
            });
        } else {
            holder.setText(R.id.tv_data_download, "资料下载");
            holder.setOnClickListener(R.id.tv_data_download, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saves the lesson with material flag 0 before downloading, so a row exists
                    // for this id when download's success handler queries and updates it.
                    bean.setIsmaterialdownload(0);

                    if (LessonDao.getInstance().has(bean.getId())) {
                        LessonsBean load = LessonDao.getInstance().query(bean.getId());
                        load.setIsmaterialdownload(0);
                        // Only the ismaterialdownload column is written, so other stored fields of
                        // an existing row are kept.
                        LessonDao.getInstance().update(load, "ismaterialdownload");

                    } else {
                        LessonDao.getInstance().add(bean);

                    }


                    // The download starts only after permission is granted, inside permissions.
                    permissions(bean);
                }
            });
        }

        //视频下载
        List<LessonsBean> video = LessonDao.getInstance().query(WhereBuilder.b("user_id", "=", App.getUserId_2()).and("id", "=", bean.getId()).and("isvideodownload", "=", 1));
        // A stored row with video flag 1 switches the icon to a folder that opens CacheActivity
        // with index 1, not starting a new download.
        if (video.contains(bean)) {
            holder.setImageResource(R.id.iv_video_download, R.mipmap.folder);
            holder.setOnClickListener(R.id.iv_video_download, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, CacheActivity.class);
                    intent.putExtra("index", 1);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.setImageResource(R.id.iv_video_download, R.drawable.download);

            holder.setOnClickListener(R.id.iv_video_download, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's context must be an Activity, or this cast throws on click.
                    RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                    rxPermissions
                            .requestEach("android.permission.WRITE_EXTERNAL_STORAGE") // ask single or multiple permission once
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        LogUtil.d("用户已经同意该权限");

                                        // The lesson is saved with video flag 0 and the current
                                        // class_name; an existing row has only these two columns
                                        // updated.
                                        bean.setClass_name(class_name);
                                        bean.setIsvideodownload(0);
                                        if (LessonDao.getInstance().has(bean.getId())) {
                                            LessonsBean load = LessonDao.getInstance().query(bean.getId());
                                            load.setClass_name(class_name);
                                            load.setIsvideodownload(0);
                                            LessonDao.getInstance().update(load, "isvideodownload", "class_name");
                                        } else {
                                            LessonDao.getInstance().add(bean);
                                        }


                                        // 用户已经同意该权限
                                        //添加视频下载
                                        List<DownloadFactory.DownloadItemConfig> configs = new ArrayList<>();
                                        // One config is built from the lesson id, name and video
                                        // URL plus class_name, and handed to DownloadFactory with
                                        // the flag true.
                                        configs.add(new DownloadFactory.DownloadItemConfig(bean.getId(), bean.getName(), bean.getVideo(), 0L, class_name));
                                        DownloadFactory.getInstance().beginRequest(configs, true);


                                        // After queueing, CacheActivity opens with index 0,
                                        // whereas a finished video opens it with index 1.
                                        Intent intent = new Intent(mContext, CacheActivity.class);
                                        intent.putExtra("index", 0);
                                        mContext.startActivity(intent);

                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                        LogUtil.d("用户已经拒绝该权限");
                                        AppToast.showToast("拒绝该权限将无法下载该文件");
                                    } else {
                                        // 用户拒绝了该权限，并且选中『不再询问』
                                        LogUtil.d("用户已经拒绝该权限");
                                        AppToast.showToast("拒绝该权限限将无法下载该文件");
                                    }
                                }
                            });


                }
            });
        }
    }


    /**
     * requestEach emits one Permission per requested name, so with a single permission accept runs
     * once for each request.
     */
    private void permissions(final LessonsBean bean) {
        //申请权限
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions
                .requestEach("android.permission.WRITE_EXTERNAL_STORAGE") // ask single or multiple permission once
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            LogUtil.d("用户已经同意该权限");
                            // Only a granted permission leads to the download; both denial
                            // branches just show a toast.
                            download(bean);

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限将无法下载该文件");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限限将无法下载该文件");
                        }
                    }
                });
    }


    private void download(final LessonsBean bean) {


        // Fetches the lesson's material URL, passing its name and id along with the callback.
        HttpClient.getInstance().downLoad(bean.getMaterial_download(), bean.getName(), bean.getId(), new DownLoadCallback<File>() {
            @Override
            public void onSuccess(File result, String requestcode) {


                // The size is only logged; integer division makes 2500 available bytes "2k", and
                // an IOException leaves it null.
                String size = null;
                try {
                    FileInputStream fis = new FileInputStream(result);
                    size = String.valueOf(fis.available() / 1000) + "k";
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                LogUtil.d("下载大小:" + size);
                LogUtil.d("储存路径:" + result.getAbsolutePath());

                // Reloads the row saved by the click handler and updates only the flag and path,
                // so the other stored columns stay as they were.
                LessonsBean load = LessonDao.getInstance().query(bean.getId());
                load.setPath(result.getAbsolutePath());
                load.setIsmaterialdownload(1);

                LessonDao.getInstance().update(load, "ismaterialdownload", "path");

                // Rebinding every row runs convert again; the query there now finds this lesson
                // with flag 1 and shows the open-material state.
                notifyDataSetChanged();

                AppToast.showToast("下载成功");
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback, String requestcode) {

                AppToast.showToast("下载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading, String requestcode) {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

                AppToast.showToast("开始下载");
            }
        });
    }
}
