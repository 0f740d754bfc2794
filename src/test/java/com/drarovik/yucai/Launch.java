package com.drarovik.yucai;

import com.drarovik.yucai.moudule.mian.activity.MainActivity;

import org.junit.Test;

/**
 * Starts the app as a user would: the stand-in server on this machine, an account that watched a lesson,
 * then the launcher activity; prints what each tab shows. Run: mvn -B -q test -Dtest=Launch
 */
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        String token = login("13900000000").getString("token");
        // One lesson with 300 seconds watched gives the learning tab a record to show.
        post("/user/learnProgress", "token=" + token + "&lessonId=4011&learnedDuration=300");

        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        // Tabs fill from the server after opening, so each print first waits for a known text.
        waitForText(main, "会计概述");
        System.out.println("== 学习\n" + screen(main));
        tap(main, "商城");
        waitForText(main, "初级会计");
        System.out.println("== 商城\n" + screen(main));
        tap(main, "我的");
        waitForText(main, "13900000000");
        System.out.println("== 我的\n" + screen(main));
    }
}
