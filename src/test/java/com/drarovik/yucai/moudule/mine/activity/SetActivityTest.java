package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SetActivityTest extends AppTest {

    @Test
    public void entriesOpenTheirScreensAndLogOutShowsLoginOnMine() throws Exception {
        login("13955550001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        MainActivity main = controller.get();
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        waitForText(main, "13955550001");
        main.findViewById(R.id.MineFragment_set_iv).performClick();
        SetActivity set = next(main, SetActivity.class);

        set.findViewById(R.id.set_phone_ll).performClick();
        next(set, ChagePhoneActivity.class);
        set.findViewById(R.id.set_feedback_ll).performClick();
        next(set, FeedbackActivity.class);
        set.findViewById(R.id.set_agreement_ll).performClick();
        next(set, LearnAgreementActivity.class);
        set.findViewById(R.id.set_version_ll).performClick();
        CurrentVersionActivity version = next(set, CurrentVersionActivity.class);
        waitForText(version, "当前版本: 1");
        version.findViewById(R.id.tv_jj).performClick();
        waitUntil(() -> "当前已是最新版本".equals(lastToast()));

        set.findViewById(R.id.set_logout_bt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertTrue(App.islogin());
        set.findViewById(R.id.set_logout_bt).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "已退出登录".equals(lastToast()));
        assertFalse(App.islogin());
        assertTrue(set.isFinishing());
        controller.pause().resume();
        waitForText(main, "立即登录");
        assertFalse(screen(main), screen(main).contains("13955550001"));
        assertEquals("", App.getToken());
    }
}
