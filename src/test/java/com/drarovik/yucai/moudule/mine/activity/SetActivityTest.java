/*
 * Walks the settings screen reached from the 我的 tab. Each entry must start its screen, the version
 * screen must report no update, and logging out must ask for confirmation, clear the session and
 * leave the tab showing the login prompt. fromSettings gives other tests the same route to a
 * settings entry.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SetActivityTest extends AppTest {

    /** The screen a settings entry opens, as a user gets there: 我的 tab, settings icon, the entry. */
    static <T extends Activity> T fromSettings(String entry, Class<T> cls) {
        SetActivity set = MineFragmentTest.fromMine(R.id.MineFragment_set_iv, SetActivity.class);
        tap(set, entry);
        return next(set, cls);
    }

    @Test
    public void entriesOpenTheirScreensAndLogOutShowsLoginOnMine() throws Exception {
        login("13955550001");
        // Built through a controller so the test can pause and resume the main screen after
        // logout, after which the 我的 tab must show the login prompt.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        MainActivity main = controller.get();
        tap(main, "我的");
        waitForText(main, "13955550001");
        tap(main.findViewById(R.id.MineFragment_set_iv));
        SetActivity set = next(main, SetActivity.class);

        // Each entry's screen starts on top of settings, which stays open, so every entry is
        // tapped on the same set instance.
        tap(set, "更换手机号");
        next(set, ChagePhoneActivity.class);
        tap(set, "意见反馈");
        next(set, FeedbackActivity.class);
        tap(set, "学习协议");
        next(set, LearnAgreementActivity.class);
        tap(set, "当前版本");
        CurrentVersionActivity version = next(set, CurrentVersionActivity.class);
        waitForText(version, "当前版本: 1");
        tap(version, "检查更新");
        waitUntil(() -> "当前已是最新版本".equals(lastToast()));

        tap(set, "退出登录");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancelling must close the dialog and keep the user logged in.
        tapDialog("取消");
        waitUntil(() -> !dialog.isShowing());
        assertTrue(App.islogin());
        tap(set, "退出登录");
        tapDialog("确定");
        waitUntil(() -> "已退出登录".equals(lastToast()));
        assertFalse(App.islogin());
        // Logging out also finishes the settings screen.
        assertTrue(set.isFinishing());
        controller.pause().resume();
        waitForText(main, "立即登录");
        assertFalse(screen(main), screen(main).contains("13955550001"));
        // The stored token is reset to an empty string, not to null.
        assertEquals("", App.getToken());
    }
}
