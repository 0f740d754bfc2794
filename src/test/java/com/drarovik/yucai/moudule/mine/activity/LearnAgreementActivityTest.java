/*
 * Robolectric tests of learning agreements. A course buyer sees the course agreement beside the
 * general service agreement, opens its details, ticks consent, and signs with name, ID number and
 * phone. listOfCourseBuyer logs in, creates a course order, has the server mark it paid, and opens
 * the list from settings. signingScreen walks from the list row to the signing form. The tests
 * cover a successful signature, local and server refusals, and an agreement shown only to buyers.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.moudule.problem.MyCourseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LearnAgreementActivityTest extends AppTest {

    /**
     * Name of the agreement that appears once course 301 has been bought; list rows and detail
     * text are matched on it.
     */
    private static final String COURSE_AGREEMENT = "初级会计师全科套餐学习协议";

    private LearnAgreementActivity listOfCourseBuyer(String mobile) throws Exception {
        String token = login(mobile).getString("token");
        // The order's sn from the create reply is marked paid on the server, which is what makes
        // the course agreement appear.
        server.markPaid(new JSONObject(post("/order/create", "token=" + token + "&type=course&id=301")).getJSONObject("data").getString("sn"));
        LearnAgreementActivity list = SetActivityTest.fromSettings("学习协议", LearnAgreementActivity.class);
        waitForText(list, COURSE_AGREEMENT);
        return list;
    }

    /** Taps 签署 on the course agreement's row. */
    private static void tapSign(LearnAgreementActivity list) {
        // Looks for 签署 only inside the course agreement's row, since the service agreement row has
        // its own button.
        assertTrue(tap(MyLibraryActivityTest.row(list, COURSE_AGREEMENT), "签署"));
    }

    private static LearnAgSignedActivity signingScreen(LearnAgreementActivity list) {
        tapSign(list);
        LearnAgDetailsActivity details = next(list, LearnAgDetailsActivity.class);
        waitForText(details, "《同意以上条款并报名" + COURSE_AGREEMENT + "》");
        // Ticks the consent box; without it 立即签署 is refused, as the second test shows.
        tap(details.findViewById(R.id.cb_learning_agreement));
        tap(details, "立即签署");
        return next(details, LearnAgSignedActivity.class);
    }

    private static void fill(LearnAgSignedActivity signed, String name, String idCard, String phone) {
        ((EditText) signed.findViewById(R.id.et_name)).setText(name);
        ((EditText) signed.findViewById(R.id.et_number)).setText(idCard);
        ((EditText) signed.findViewById(R.id.et_phone)).setText(phone);
        tap(signed, "确认签署");
    }

    @Test
    public void signsTheCourseAgreementAndTheListShowsItSigned() throws Exception {
        LearnAgreementActivity list = listOfCourseBuyer("13900000081");
        // Both agreements start unsigned, with --- where a signing date would be.
        assertTrue(screen(list).contains("羿才学员服务协议\n未签订\n---\n签署\n" + COURSE_AGREEMENT + "\n未签订\n---"));
        LearnAgSignedActivity signed = signingScreen(list);
        assertTrue(screen(signed).contains(COURSE_AGREEMENT));
        fill(signed, "张三", "11010119900307123X", "13900000081");
        waitUntil(signed::isFinishing);
        // After signing, the screen closes and opens MyCourseActivity.
        assertEquals(MyCourseActivity.class.getName(), shadowOf(signed).getNextStartedActivity().getComponent().getClassName());

        LearnAgreementActivity again = open(LearnAgreementActivity.class, intent(LearnAgreementActivity.class));
        // A signed row shows 已签订 and a date beginning with 20.
        waitForText(again, COURSE_AGREEMENT + "\n已签订\n20");
        assertTrue(screen(again).contains("羿才学员服务协议\n未签订"));
        tapSign(again);
        // Signing an agreement that is already signed only shows a toast and opens nothing.
        assertEquals("您已经签署了该协议", lastToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void signingRefusesWhatIsMissingOrWrong() throws Exception {
        LearnAgreementActivity list = listOfCourseBuyer("13900000082");
        tapSign(list);
        LearnAgDetailsActivity details = next(list, LearnAgDetailsActivity.class);
        waitForText(details, COURSE_AGREEMENT);
        tap(details, "立即签署");
        assertEquals("请同意勾选以上条款", lastToast());
        assertNull(shadowOf(details).getNextStartedActivity());

        LearnAgSignedActivity signed = signingScreen(list);
        fill(signed, "", "11010119900307123X", "13900000082");
        // showedToast checks every toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("请填写姓名"));
        fill(signed, "李四", "1101011990", "13900000082");
        // A 10-character ID number fails the local length check, while the 18-character one passes
        // it.
        assertTrue(ShadowToast.showedToast("请填入正确长度身份证号码"));
        fill(signed, "李四", "11010119900307123X", "1390000");
        assertTrue(ShadowToast.showedToast("请填入正确长度电话号码"));
        // An 18-letter ID passes the length check but the server refuses it, so the screen stays
        // open and the row stays unsigned.
        fill(signed, "李四", "ABCDEFGHIJKLMNOPQR", "13900000082");
        waitUntil(() -> "签署失败".equals(lastToast()));
        assertFalse(signed.isFinishing());

        LearnAgreementActivity again = open(LearnAgreementActivity.class, intent(LearnAgreementActivity.class));
        waitForText(again, COURSE_AGREEMENT + "\n未签订");
    }

    @Test
    public void courseAgreementsOnlyForItsBuyers() throws Exception {
        // This account buys nothing, so only the service agreement is listed.
        login("13900000083");
        LearnAgreementActivity list = open(LearnAgreementActivity.class, intent(LearnAgreementActivity.class));
        waitForText(list, "羿才学员服务协议");
        assertFalse(screen(list).contains(COURSE_AGREEMENT));
    }
}
