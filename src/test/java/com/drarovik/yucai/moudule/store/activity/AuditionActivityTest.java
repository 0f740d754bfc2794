/*
 * Exercises the course audition screen. A package first asks, in a dialog, for a subject and then
 * a class; after that the lessons, price and teacher show, only free lessons play, and buying
 * needs a login. Plain classes skip the dialog and refuse the audition picker. A lesson without a
 * duration is still listed when another server answers the course call. Screens open either from
 * the store or directly with the `packagecalssid` and `target_type` extras.
 */
package com.drarovik.yucai.moudule.store.activity;

import static com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.event.CoursePlayEvent;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.problem.CoursePlayActivity;
import com.drarovik.yucai.moudule.store.fragment.StoreFragmentTest;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AuditionActivityTest extends AppTest {


    private static AuditionActivity audition(String id, String type) {
        // Opens the screen with the id and kind ("package" or "class") that the store passes.
        return open(AuditionActivity.class, intent(AuditionActivity.class).putExtra("packagecalssid", id).putExtra("target_type", type));
    }

    private static Dialog chooser() {
        // Polls until the latest dialog exists and is showing, then returns that dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void packageAuditionPicksAClassAndPlaysItsFreeLesson() {
        MainActivity main = store("初级会计师全科套餐");
        tap(main, "初级会计师全科套餐");
        AuditionActivity a = next(main, AuditionActivity.class);
        Dialog choose = chooser();
        View box = choose.getWindow().getDecorView();
        assertTrue(texts(box).contains("初级会计实务精讲班"));
        assertTrue(tap(box, "经济法基础"));
        // Choosing a subject replaces the class list with that subject's classes.
        waitUntil(() -> texts(box).contains("经济法基础精讲班") && !texts(box).contains("初级会计实务精讲班"));
        assertTrue(tap(box, "经济法基础精讲班"));
        assertTrue(tap(box, "确定"));
        // A valid choice closes the dialog.
        assertFalse(choose.isShowing());
        waitForText(a, "第二讲 劳动合同与社会保险");
        String s = screen(a);
        assertTrue(s, s.contains("初级会计师全科套餐") && s.contains("第一讲 总论") && s.contains("¥498.00") && s.contains("购买此课程将获得50学习币") && s.contains("法学硕士，专注经济法教学，擅长归纳高频考点。"));

        assertTrue(tap(a.findViewById(R.id.auditiofg_rc), "第二讲 劳动合同与社会保险"));
        // A paid lesson is locked and only shows a toast.
        assertEquals("购买后解锁此章节", lastToast());
        assertTrue(tap(a.findViewById(R.id.auditiofg_rc), "第一讲 总论"));
        assertEquals(CoursePlayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The play screen's data is handed over as a sticky event. Its position picks the tapped
        // lesson out of the lesson list, and the event also carries the teacher's name.
        CoursePlayEvent play = EventBus.getDefault().getStickyEvent(CoursePlayEvent.class);
        assertEquals("第一讲 总论 李强", play.getData().get(play.getPos()).getName() + " " + play.getTeacherName());

        tap(a, "立即购买");
        // Not logged in here, so buying starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingNothingIsRefusedAndClosingLeaves() {
        AuditionActivity a = audition("301", "package");
        Dialog choose = chooser();
        assertTrue(tap(choose.getWindow().getDecorView(), "确定"));
        // Confirming with no class picked keeps the dialog open with a toast. Closing the dialog
        // then finishes the activity.
        assertEquals("请选择班级种类", lastToast());
        assertTrue(choose.isShowing());
        tap(choose.findViewById(R.id.auditioddialong_close));
        assertTrue(a.isFinishing());

        AuditionActivity single = audition("404", "class");
        waitForText(single, "第二讲 作文写作");
        tap(single, "试听选择");
        // A single class has lessons but no audition picker.
        assertEquals("套餐才有试听选择", lastToast());
    }

    @Test
    public void aLessonWithoutDurationIsListed() throws Exception {
        // A second server answers the course call with a lesson that has no duration field. It is
        // stopped once the lesson shows.
        HttpServer other = StoreFragmentTest.answering("/course/show", "{\"code\":200,\"data\":{\"info\":{\"name\":\"写作专题课\"},\"lessons\":[{\"name\":\"第一讲 审题\",\"is_free\":\"1\"}]}}");
        waitForText(audition("405", "class"), "第一讲 审题");
        other.stop(0);
    }
}
