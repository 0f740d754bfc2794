package com.drarovik.yucai.moudule.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.drarovik.yucai.dao.db.LessonDao;
import com.drarovik.yucai.utlis.DownloadFactory;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class MyCourseActivityTest extends AppTest {
    private String token;

    private String order(String id) throws Exception {
        return new JSONObject(post("/order/create", "token=" + token + "&type=course&id=" + id)).getJSONObject("data").getString("sn");
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myCoursesOpenTheirCatalogueWithMaterialAndVideoDownloads() throws Exception {
        token = login("13900000011").getString("token");
        for (String id : new String[] {"301", "302", "403"}) server.markPaid(order(id));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        MyCourseActivity my = open(MyCourseActivity.class, intent(MyCourseActivity.class));
        waitForText(my, "初级会计师全科套餐");
        ((ExpandableListView) my.findViewById(R.id.list_courses)).performItemClick(null, 0, 0); // open the package
        waitForText(my, "经济法基础精讲班");
        String until = java.time.LocalDate.now().plusYears(1).toString();
        assertEquals("初级会计师\n课程笔记\n初级会计师全科套餐\n有效期至 " + until + "\n初级会计实务\n初级会计实务精讲班\n经济法基础\n经济法基础精讲班\n初级会计实务\n初级会计实务精讲班\n", screen(my));

        my.findViewById(R.id.iv_drow).performClick(); // switch exam
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        waitForText(my, "中级会计实务精讲班");
        assertEquals("中级会计师\n课程笔记\n中级会计实务精讲班\n", screen(my));

        ((ListView) my.findViewById(R.id.lv_class)).getChildAt(0).performClick();
        CourseCatalogActivity cat = next(my, CourseCatalogActivity.class);
        waitForText(cat, "第二讲 存货");
        assertTrue(screen(cat).contains("第一讲 总论\n18分20秒\n未开始学习\n资料下载\n第二讲 存货\n23分20秒\n未开始学习\n资料下载\n"));
        RecyclerView lessons = cat.findViewById(R.id.rv);
        row(lessons, 1).findViewById(R.id.tv_data_download).performClick();
        waitForText(cat, "打开资料");
        assertEquals("下载成功", lastToast());
        row(lessons, 1).findViewById(R.id.tv_data_download).performClick();
        assertTrue(new File(QbSdk.getLastOpenedFile()).isFile());

        row(lessons, 0).findViewById(R.id.iv_video_download).performClick();
        Intent cache = shadowOf(cat).getNextStartedActivity();
        assertEquals(CacheActivity.class.getName(), cache.getComponent().getClassName());
        assertEquals(0, cache.getIntExtra("index", -1));
        waitUntil(() -> DownloadFactory.getInstance().getDowning().isEmpty() && LessonDao.getInstance().query("4031").getVideopath() != null);
        assertTrue(new File(LessonDao.getInstance().query("4031").getVideopath()).isFile());
    }


    @Test
    public void onlyPaidOrdersAreListedAndOneExamHasNoSwitch() throws Exception {
        token = login("13900000012").getString("token");
        String sn = order("401"); // not paid
        MyCourseActivity my = open(MyCourseActivity.class, intent(MyCourseActivity.class));
        waitForText(my, "还没有购买课程");

        server.markPaid(sn);
        drag(my.findViewById(R.id.srl_refresh), 500, 1000);
        waitForText(my, "初级会计实务精讲班");
        assertFalse(screen(my).contains("还没有购买课程"));
        assertEquals("初级会计师", ((android.widget.TextView) my.findViewById(R.id.tv_exam_name)).getText().toString());
        assertEquals(View.GONE, my.findViewById(R.id.iv_drow).getVisibility());
    }
}
