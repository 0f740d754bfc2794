/*
 * Keeps per-user records of downloaded library files and deletes a file from disk once no record
 * uses its path. Saving replaces that user's earlier record for the same library. Lookups by id
 * use the current App user, while the save and listing methods take the user id from the caller.
 */
package com.drarovik.yucai.dao.db;

import android.text.TextUtils;
import android.util.Log;

import com.drarovik.yucai.app.App;
import com.drarovik.yucai.dao.XUtil.DatabaseOpenHelper;
import com.drarovik.yucai.dao.entity.Libibrary;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线文库（已下载文库）数据库操作类，记录按用户区分
 */
public class LibibraryRecord {

    private static LibibraryRecord holder = null;

    public static LibibraryRecord getInstance() {
        if (holder == null) {
            synchronized (LibibraryRecord.class) {
                if (holder == null) {
                    holder = new LibibraryRecord();
                }
            }
        }
        return holder;
    }

    /**
     * The constructor is public, but every instance uses the same DatabaseOpenHelper database, so
     * extra instances see the same rows.
     */
    public LibibraryRecord() {
    }

    private DbManager db() {
        return DatabaseOpenHelper.getInstance();
    }

    // ==============================================================
    // 保存一条下载记录（同一用户同一文库只保留一条）
    public void saveLibibrary(String id, String size, String name, String path, String format, String userId) {
        DbManager db = db();
        if (db == null || TextUtils.isEmpty(id)) {
            Log.d("xyz", "新增Libibrary数据失败:文库id为空");
            return;
        }
        try {
            // Deleting first keeps one record per user and library: saving library 7 twice for
            // user A leaves one row, and user B's row for library 7 stays.
            db.delete(Libibrary.class, WhereBuilder.b("library_id", "=", id).and("user_id", "=", userId));
            // Arguments follow the constructor's order: library id, size, name, local path,
            // format, user id.
            db.save(new Libibrary(id, size, name, path, format, userId));
        } catch (DbException e) {
            e.printStackTrace();
            Log.d("xyz", "新增Libibrary数据失败:" + e.toString());
        }
    }

    // ==============================================================
    // 当前用户是否下载过该文库：返回其下载记录，没有时为空列表
    public List<Libibrary> selectorLibibrary(String id) {
        List<Libibrary> list = null;
        DbManager db = db();
        // An empty id or a missing database skips the query and returns an empty list, which reads
        // as not downloaded.
        if (db != null && !TextUtils.isEmpty(id)) {
            try {
                list = db.selector(Libibrary.class).where("library_id", "=", id)
                        .and("user_id", "=", App.getUserId_2()).findAll();
            } catch (DbException e) {
                e.printStackTrace();
                Log.d("xyz", "查询Libibrary数据失败:" + e.toString());
            }
        }
        return list != null ? list : new ArrayList<Libibrary>();
    }

    // ==============================================================
    // 某用户下载过的全部文库，没有时为空列表
    public List<Libibrary> sselectorLibibrary(String userId) {
        List<Libibrary> list = null;
        DbManager db = db();
        if (db != null) {
            try {
                // Filters by the given userId, not by the logged-in user.
                list = db.selector(Libibrary.class).where("user_id", "=", userId).findAll();
            } catch (DbException e) {
                e.printStackTrace();
                Log.d("xyz", "查询Libibrary数据失败:" + e.toString());
            }
        }
        return list != null ? list : new ArrayList<Libibrary>();
    }

    // ==============================================================
    // 本地文件已不存在时：删除该文库的全部下载记录
    public void DeletLibibrary(String id) {
        DbManager db = db();
        if (db == null || TextUtils.isEmpty(id)) {
            return;
        }
        try {
            // Removes this library's records for every user, not only the current one, and leaves
            // any file on disk untouched.
            db.delete(Libibrary.class, WhereBuilder.b("library_id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
            Log.d("xyz", "删除Libibrary数据失败:" + e.toString());
        }
    }

    // ==============================================================
    // 删除一条下载记录；本地文件不再被任何记录使用时一并删除
    public void DeletLibibrary(Libibrary libibrary) {
        DbManager db = db();
        if (db == null || libibrary == null) {
            return;
        }
        try {
            // Uses the record's own user id, so passing another user's record removes that user's
            // entry.
            db.delete(Libibrary.class, WhereBuilder.b("library_id", "=", libibrary.getLibrary_id())
                    .and("user_id", "=", libibrary.getUser_id()));
            String path = libibrary.getUrl();
            if (!TextUtils.isEmpty(path)) {
                // Runs after the delete, so it finds only the remaining records, of any user or
                // library, that share this file path.
                List<Libibrary> others = db.selector(Libibrary.class).where("url", "=", path).findAll();
                if (others == null || others.isEmpty()) {
                    File file = new File(path);
                    // Only a regular file is deleted; a missing path or a directory is left alone,
                    // and a failed delete is only logged.
                    if (file.isFile() && !file.delete()) {
                        Log.d("xyz", "删除文库文件失败:" + path);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.d("xyz", "删除Libibrary数据失败:" + e.toString());
        }
    }
}
