/*
 * Stores per-user lesson download records in the shared database, tagging each row with the
 * current App user id. Lookups by lesson id add the user filter through byUserAndId, so two users
 * with the same lesson get separate rows. A row is matched by its local key when the bean came
 * from the database, and by user plus lesson id otherwise. Each method checks for a missing
 * database and logs database errors instead of throwing them.
 */
package com.drarovik.yucai.dao.db;

import android.text.TextUtils;
import android.util.Log;

import com.drarovik.yucai.app.App;
import com.drarovik.yucai.dao.XUtil.DatabaseOpenHelper;
import com.drarovik.yucai.entity.LessonsBean;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 课时下载记录(资料/视频)Dao:每个用户各自的记录(user_id)
 */
public class LessonDao {

    private static final String TAG = "LessonDao";

    /**
     * Created lazily; the second null check inside the lock keeps two threads from each building
     * an instance.
     */
    private static LessonDao holder = null;

    public static LessonDao getInstance() {
        if (holder == null) {
            synchronized (LessonDao.class) {
                if (holder == null) {
                    holder = new LessonDao();
                }
            }
        }
        return holder;
    }

    private LessonDao() {
    }

    private DbManager db() {
        // Fetched on every call, so a database reopened by DatabaseOpenHelper is picked up; null
        // when it cannot be opened.
        return DatabaseOpenHelper.getInstance();
    }

    /** 当前用户、该课时编号的条件 */
    private WhereBuilder byUserAndId(String id) {
        // The user id is read when the condition is built, so it follows whoever is logged in at
        // that moment.
        return WhereBuilder.b("user_id", "=", App.getUserId_2()).and("id", "=", id);
    }

    // ==============================================================
    // 新增一条课时记录(归当前用户);该用户已有此课时时整条覆盖
    public void add(LessonsBean bean) {
        DbManager db = db();
        if (db == null || bean == null || TextUtils.isEmpty(bean.getId())) {
            Log.d(TAG, "新增课时失败:课时为null或id为空");
            return;
        }
        // Tagged before saving, so the stored row belongs to the current user whatever user_id the
        // bean carried.
        bean.setUser_id(App.getUserId_2());
        try {
            LessonsBean old = db.selector(LessonsBean.class).where(byUserAndId(bean.getId())).findFirst();
            if (old != null) {
                // Reusing the existing local key makes saveOrUpdate overwrite that row instead of
                // adding a second row for the same user and lesson.
                bean.setLocalId(old.getLocalId());
                db.saveOrUpdate(bean);
            } else {
                // Zeroed so the bean carries no key from another row before the insert;
                // saveBindingId then binds the key the database generated.
                bean.setLocalId(0);
                db.saveBindingId(bean);
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.d(TAG, "新增课时失败:" + e.toString());
        }
    }

    // ==============================================================
    // 当前用户是否有该课时的记录
    public boolean has(String id) {
        // True only when a row exists; a missing database or an empty id also gives false.
        return query(id) != null;
    }

    // ==============================================================
    // 查询当前用户该课时的记录,没有时为 null
    public LessonsBean query(String id) {
        DbManager db = db();
        if (db == null || TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            // findFirst returns null when nothing matches, and only the first row when more than
            // one matches.
            return db.selector(LessonsBean.class).where(byUserAndId(id)).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            Log.d(TAG, "查询课时失败:" + e.toString());
            return null;
        }
    }

    // ==============================================================
    // 按课时编号查一条(同 query(id))
    public LessonsBean queryId(String id) {
        return query(id);
    }

    // ==============================================================
    // 按条件查询,没有时为空列表
    public List<LessonsBean> query(WhereBuilder where) {
        // Not limited to the current user: the caller's condition decides, and a null condition
        // returns every user's rows.
        DbManager db = db();
        List<LessonsBean> result = null;
        if (db != null) {
            try {
                result = where == null
                        ? db.selector(LessonsBean.class).findAll()
                        : db.selector(LessonsBean.class).where(where).findAll();
            } catch (DbException e) {
                e.printStackTrace();
                Log.d(TAG, "查询课时失败:" + e.toString());
            }
        }
        // Never null, so callers can iterate without checking; errors and a missing database also
        // give an empty list.
        return result != null ? result : new ArrayList<LessonsBean>();
    }

    // ==============================================================
    // 更新记录的指定列(不指定列时更新全部列)
    public void update(LessonsBean bean, String... columns) {
        DbManager db = db();
        if (db == null || bean == null) {
            Log.d(TAG, "更新课时失败:课时为null");
            return;
        }
        try {
            // A zero local key means the bean did not come from the database, so its row is first
            // located by user and lesson id.
            if (bean.getLocalId() == 0) {
                // 不是从数据库查出的对象:找到当前用户的那一行
                LessonsBean old = TextUtils.isEmpty(bean.getId()) ? null
                        : db.selector(LessonsBean.class).where(byUserAndId(bean.getId())).findFirst();
                if (old == null) {
                    Log.d(TAG, "更新课时失败:没有该课时的记录");
                    return;
                }
                bean.setLocalId(old.getLocalId());
            }
            // The row is matched by the bean's local key, so only that one row changes.
            db.update(bean, columns);
        } catch (DbException e) {
            e.printStackTrace();
            Log.d(TAG, "更新课时失败:" + e.toString());
        }
    }

    // ==============================================================
    // 删除记录
    public void del(LessonsBean bean) {
        DbManager db = db();
        if (db == null || bean == null) {
            Log.d(TAG, "删除课时失败:课时为null");
            return;
        }
        try {
            // A known local key deletes exactly that row; otherwise the current user's row for the
            // lesson id is removed. A bean with neither a key nor an id deletes nothing.
            if (bean.getLocalId() != 0) {
                db.delete(bean);
            } else if (!TextUtils.isEmpty(bean.getId())) {
                db.delete(LessonsBean.class, byUserAndId(bean.getId()));
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.d(TAG, "删除课时失败:" + e.toString());
        }
    }
}
