/*
 * Shows the installed version name and, on tap, asks the update endpoint for the latest release
 * and hands its fields to UpdateApp.checkVersion. The version helpers read the app's own
 * PackageInfo from PackageManager. checkUpdate opens a progress dialog that its onFinished
 * callback closes.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.Appupdate;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.utlis.UpdateApp;
import com.drarovik.yucai.view.NavigationBar;

import org.xutils.common.Callback;

public class CurrentVersionActivity extends BaseActivity implements View.OnClickListener {

    private NavigationBar nbAgre;
    private TextView tvVersion;
    private TextView tvJj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_current_version;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvJj = (TextView) findViewById(R.id.tv_jj);
        tvJj.setOnClickListener(this);
        nbAgre.setOnBackListen(this);
        tvVersion.setText("当前版本: "+getVersionName(this));
    }


    /**
     * 获取当前应用程序的版本号
     */

    public static String getVersionName(Context mContext) {
        return getPackageInfo(mContext).versionName;
    }

    /**
     * Integer build number from the package, as opposed to the display string returned by
     * getVersionName.
     */
    public static int getVersionCode(Context mContext) {
        return getPackageInfo(mContext).versionCode;
    }

    private static PackageInfo getPackageInfo(Context mContext) {
        // Stays null if the PackageManager lookup throws; the exception is only printed.
        PackageInfo pi = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jj:
                checkUpdate();
                break;
        }
    }

    public void checkUpdate(){
        ProgressDialogUtil.getInstance().startLoad(this,"正在检查新版本");
        //加载数据
        HttpClient.getInstance().post(this, "https://api.study-service.example/index/appUpdate", null, new BaseCallback<Appupdate>(Appupdate.class) {
            @Override
            public void onSuccess(final Appupdate result) {

                Appupdate.DataBean data = result.getData();
                // isForced equal to "1" becomes true and any other value false. versionCode
                // arrives as a string and is parsed, for example "12" gives 12, so a non-numeric
                // value throws NumberFormatException.
                UpdateApp.checkVersion(CurrentVersionActivity.this, false, "1".equals(data.getIsForced()), data.getApkUrl(), data.getApkDescription(), Integer.parseInt(data.getVersionCode()), data.getApkSize());

            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });

    }
}
