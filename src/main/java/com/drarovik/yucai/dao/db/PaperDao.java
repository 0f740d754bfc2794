/*
 * Each operation builds its condition from the user id read at call time, so switching users
 * changes which papers are seen and changed.
 */
package com.drarovik.yucai.dao.db;

import android.text.TextUtils;
import android.util.Log;

import com.drarovik.yucai.app.App;
import com.drarovik.yucai.dao.XUtil.DatabaseOpenHelper;
import com.drarovik.yucai.entity.PaperBean;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载试卷（离线题库）Dao：试卷信息存入数据库，按当前用户区分；
 * 试卷的试题由 WorkDao 按 试卷ID + 用户ID 另行保存。
 */
public class PaperDao {

    private static PaperDao holder = null;

    public static PaperDao getInstance() {
        if (holder == null) {
            synchronized (PaperDao.class) {
                if (holder == null) {
                    holder = new PaperDao();
                }
            }
        }
        return holder;
    }

    private PaperDao() {
    }

    private DbManager db() {
        return DatabaseOpenHelper.getInstance();
    }

    // 当前用户 + 试卷ID 的查询条件
    private WhereBuilder where(String paperId) {
        // Example: paper 12 for user 5 matches only rows with id 12 and user_id 5.
        return WhereBuilder.b("id", "=", paperId).and("user_id", "=", App.getUserId_2());
    }

    // ==============================================================
    // 当前用户已下载的全部试卷，没有时返回空列表
    public List<PaperBean> query() {
        List<PaperBean> list = null;
        DbManager db = db();
        if (db != null) {
            try {
                // An empty result also covers a missing database or a query error.
                list = db.selector(PaperBean.class).where("user_id", "=", App.getUserId_2()).findAll();
            } catch (DbException e) {
                e.printStackTrace();
                Log.d("xyz", "查询PaperBean数据失败:" + e.toString());
            }
        }
        return list != null ? list : new ArrayList<PaperBean>();
    }

    // ==============================================================
    // 当前用户是否已下载该试卷
    public boolean has(PaperBean paper) {
        DbManager db = db();
        if (db == null || paper == null || TextUtils.isEmpty(paper.getId())) {
            return false;
        }
        try {
            List<PaperBean> list = db.selector(PaperBean.class).where(where(paper.getId())).findAll();
            // Any matching row, duplicates included, counts as downloaded.
            return list != null && list.size() > 0;
        } catch (DbException e) {
            e.printStackTrace();
            Log.d("xyz", "查询PaperBean数据失败:" + e.toString());
            return false;
        }
    }

    // ==============================================================
    // 为当前用户保存一份下载的试卷（已存在则不重复保存）
    public void add(PaperBean paper) {
        DbManager db = db();
        if (db == null || paper == null || TextUtils.isEmpty(paper.getId())) {
            Log.d("xyz", "新增PaperBean数据失败:PaperBean为null或id为空");
            return;
        }
        try {
            // Deleting the earlier row first means a repeated save replaces it, so one user never
            // has the paper listed twice.
            db.delete(PaperBean.class, where(paper.getId()));
            // Set after the delete and before the save, so the stored row belongs to whoever is
            // logged in now, whatever the bean held.
            paper.setUser_id(App.getUserId_2());
            db.save(paper);
        } catch (DbException e) {
            e.printStackTrace();
            Log.d("xyz", "新增PaperBean数据失败:" + e.toString());
        }
    }

    // ==============================================================
    // 删除当前用户下载的该试卷
    public void del(PaperBean paper) {
        DbManager db = db();
        if (db == null || paper == null || TextUtils.isEmpty(paper.getId())) {
            return;
        }
        try {
            // Removes only the current user's row; other users' copies of the paper stay.
            db.delete(PaperBean.class, where(paper.getId()));
        } catch (DbException e) {
            e.printStackTrace();
            Log.d("xyz", "删除PaperBean数据失败:" + e.toString());
        }
    }
}
