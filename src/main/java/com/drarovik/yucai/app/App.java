/*
 * Application class that starts the SDKs once per process and holds app-wide state in static
 * fields: the application context, the Tencent and IWXAPI handles, the shared banner and the
 * sign-in flag. Login state, token, user id and balance are not cached. They are read from
 * SharedPrefUtil on every call, so they reflect whatever was last stored.
 */
package com.drarovik.yucai.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drarovik.yucai.entity.MallHostbean;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.x;

/**
 * 应用入口:初始化 xUtils、第三方登录 SDK,保存登录用户的信息
 */
public class App extends Application {
    private static final String QQ_APP_ID = "1106000000";
    private static final String WX_APP_ID = "wx0000000000000000";
    private static Context context;
    public static Tencent mTencent;
    public static IWXAPI wxAPI;
    // 商城首页的轮播图,网校、题库、文库页面共用
    public static MallHostbean.DataBean.BannersBean banners;
    // 今日是否已签到
    public static boolean isSin;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other setup, so getAppContext returns a non-null value from here on;
        // it is null before onCreate runs.
        context = getApplicationContext();
        // xUtils must be initialised before any x.http() or x.getDb() call, including those made
        // by APIUtils and DatabaseOpenHelper.
        x.Ext.init(this);
        mTencent = Tencent.createInstance(QQ_APP_ID, context);
        wxAPI = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // The IWXAPI handle is registered with the same app id it was created with.
        wxAPI.registerApp(WX_APP_ID);
        UMConfigure.init(context, "yucai", "huawei", UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static Context getAppContext() {
        return context;
    }

    public static boolean islogin() {
        // Reads the stored flag on every call; it defaults to false, so a fresh install counts as
        // logged out.
        return SharedPrefUtil.getInstance().getBool("com.drarovik.yucaiislogin", false);
    }

    public static String getToken() {
        return SharedPrefUtil.getInstance().getString("com.drarovik.yucaitoken", "");
    }

    public static String getUserId_2() {
        // The DAOs use this id to keep each user's rows separate.
        return SharedPrefUtil.getInstance().getString("com.drarovik.yucaiid", "");
    }

    public static String getBalance() {
        return SharedPrefUtil.getInstance().getString("com.drarovik.yucaibalance", "0");
    }

    // 需要登录的页面:未登录时先去登录
    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, new Intent(context, cls));
    }

    public static void startActivity(Context context, Intent intent) {
        // When logged out, the requested intent and its extras are dropped and only the login
        // screen opens; nothing here reopens the target after login.
        context.startActivity(islogin() ? intent : new Intent(context, LoginActivity.class));
    }
}
