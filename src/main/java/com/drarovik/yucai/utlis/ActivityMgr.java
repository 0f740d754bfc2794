/*
 * Process-wide registry of open activities, reached through a lazily created singleton. Activities
 * are added and removed one at a time, and clearActivity finishes every listed activity and then
 * empties the list.
 */
package com.drarovik.yucai.utlis;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面列表,登录、换绑手机后关闭之前的页面
 */
public class ActivityMgr {
    private static ActivityMgr instance;
    /**
     * Holds strong references, so each added activity stays listed until removeActivity or
     * clearActivity drops it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityMgr getInstance() {
        if (instance == null) {
            instance = new ActivityMgr();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    // 关闭所有已打开的页面
    public void clearActivity() {
        // Iterates over a copy, so a change to the list during the loop, for example through
        // removeActivity, does not break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Clears the list straight away rather than waiting for each finished activity to remove
        // itself.
        activities.clear();
    }

    /**
     * Same effect as clearActivity.
     */
    public void removeAll() {
        clearActivity();
    }
}
