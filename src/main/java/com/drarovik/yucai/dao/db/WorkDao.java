/*
 * Saves, reads and deletes each lesson's homework results as a list in shared preferences, one
 * entry per lesson and signed-in user. Callers get the single instance from getInstance(). add,
 * query and del each build the key the same way, from the lesson id followed by App.getUserId_2(),
 * so they all reach the same entry for the current user.
 */
package com.drarovik.yucai.dao.db;

import com.drarovik.yucai.app.App;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.utlis.SharedPrefUtil;

import java.util.List;

/**
 * 课堂作业Dao
 */

public class WorkDao {

    private static WorkDao holder = null;

    public static WorkDao getInstance() {

        if (holder == null) {
            synchronized (LessonDao.class) {
                // The second null check stops two threads that both passed the first check from
                // each creating an instance.
                if (holder == null) {
                    holder = new WorkDao();
                }
            }
        }

        return holder;
    }


    public void add(String lessonId, List<ChapterHomeworkResult> questions) {

        // A null or empty list is ignored, so any list saved earlier under this key stays as it
        // was instead of being cleared.
        if (null != questions && questions.size() > 0) {

            String key = lessonId + App.getUserId_2();
            SharedPrefUtil.getInstance().saveList(key, questions);
        }
    }

    public List<ChapterHomeworkResult> query(String lessonId) {
        String key = lessonId + App.getUserId_2();
        return SharedPrefUtil.getInstance().readList(key, ChapterHomeworkResult.class);
    }

    public void del(String lessonId) {
        String key = lessonId + App.getUserId_2();
        SharedPrefUtil.getInstance().remove(key);

    }

}
