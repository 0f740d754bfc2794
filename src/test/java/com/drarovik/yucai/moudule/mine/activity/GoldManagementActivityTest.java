/*
 * Robolectric tests of the coin screen's two recharge pages, online payment and study card, and of
 * its state after recreation. signedIn logs in, earns 5 coins through the server, and waits until
 * the balance text shows 5. Each recharge test can then check that the balance stays unchanged,
 * because in these tests neither recharge path adds coins.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.mine.fragment.MineFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoldManagementActivityTest extends AppTest {

    /**
     * Waiting for the balance makes sure the screen has loaded it before any tap.
     */
    private GoldManagementActivity signedIn(String mobile) throws Exception {
        String token = login(mobile).getString("token");
        post("/Apicoin/addCoinAjax", "token=" + token + "&coinAddType=1");
        GoldManagementActivity gold = MineFragmentTest.fromMine("我的金币", GoldManagementActivity.class);
        waitUntil(() -> "5".equals(balance(gold)));
        return gold;
    }

    private static String balance(GoldManagementActivity gold) {
        return ((TextView) gold.findViewById(R.id.goldmanagement_balance_tv)).getText().toString();
    }

    @Test
    public void onlineRechargeStaysUnpaid() throws Exception {
        GoldManagementActivity gold = signedIn("13900000062");
        tap(gold, "50元");
        tap(gold, "立即充值");
        // No payment completes, so the wait dialog closes and the balance stays at 5.
        waitUntil(() -> "支付功能不可用,充值未完成".equals(lastToast()));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5", balance(gold));
    }

    @Test
    public void cardRechargeRefusesEmptyAndUnknownCards() throws Exception {
        GoldManagementActivity gold = signedIn("13900000063");
        tap(gold, "学习卡充值");
        tap(gold, "立即充值");
        assertEquals("账号不能为空", lastToast());
        // An empty card number is refused locally, before any wait dialog is created.
        assertNull(ShadowDialog.getLatestDialog());

        EditText card = gold.findViewById(R.id.cardrechargefragment_et1);
        card.setText("YC-2024-0001");
        synchronized (server) {   // the server answers nothing until the block ends: the wait dialog stays up
            tap(gold, "立即充值");
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // Once the server answers, the dialog closes; an unknown card leaves the balance and the
        // typed number unchanged, and no success toast appears.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5", balance(gold));
        assertEquals("YC-2024-0001", card.getText().toString());
        assertFalse(ShadowToast.showedToast("充值金币成功"));
    }

    @Test
    public void aRecreatedScreenShowsTheOnePageItWasOn() {
        ActivityController<GoldManagementActivity> opened = Robolectric.buildActivity(GoldManagementActivity.class, intent(GoldManagementActivity.class)).setup();
        // Switches to the card page, whose input and checked radio button must survive the
        // recreate.
        tap(opened.get(), "学习卡充值");
        opened.recreate();   // a rotation: the fragment manager brings its pages back
        GoldManagementActivity gold = opened.get();
        assertEquals(1, gold.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
        assertTrue(gold.findViewById(R.id.cardrechargefragment_et1).isShown());
        assertTrue(((RadioButton) gold.findViewById(R.id.goldmanagement_balance_rb2)).isChecked());
    }
}
