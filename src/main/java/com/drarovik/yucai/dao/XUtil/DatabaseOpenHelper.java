/*
 * Keeps one xUtils DbManager for yucai.db in the current app's database directory and hands it to
 * the DAOs. getInstance reuses the cached manager only while it is still open and its directory
 * matches the current application's; otherwise it reopens. If xUtils returns an already-closed
 * instance, it retries once. Failures are logged and return null, which the DAOs check before
 * every operation.
 */
package com.drarovik.yucai.dao.XUtil;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

import java.io.File;

/**
 * 应用唯一的 xUtils 数据库(yucai.db)
 */
public class DatabaseOpenHelper {

    /** 数据库文件名 */
    public static final String DB_NAME = "yucai.db";
    /** 数据库版本 */
    public static final int DB_VERSION = 1;

    /**
     * Cached manager; null until the first successful open and again after a failed one.
     */
    private static DbManager db;
    /** db 所在目录;应用(上下文)变化时(如单元测试之间)重新打开 */
    private static File dbDir;

    private DatabaseOpenHelper() {
    }

    /**
     * 数据库实例;打开失败时返回 null
     */
    public static synchronized DbManager getInstance() {
        // Resolved on every call so that a change of application is noticed.
        File dir = databaseDir();
        if (db != null && isOpen(db) && same(dir, dbDir)) {
            return db;
        }
        try {
            DbManager.DaoConfig config = new DbManager.DaoConfig()
                    .setDbName(DB_NAME)
                    .setDbDir(dir)
                    .setDbVersion(DB_VERSION)
                    .setAllowTransaction(true);
            DbManager manager = x.getDb(config);
            if (!isOpen(manager)) {
                // xUtils 缓存了一个已关闭的实例:移出缓存后重新打开
                try {
                    manager.close();
                } catch (Throwable ignored) {
                }
                manager = x.getDb(config);
            }
            db = manager;
            // The directory is stored alongside the manager so the next call can tell whether the
            // application changed.
            dbDir = dir;
        } catch (Throwable e) {
            LogUtil.e("打开数据库失败:" + e.getMessage(), e);
            // Both are cleared on failure, so the next call retries from scratch instead of
            // returning a stale manager.
            db = null;
            dbDir = null;
        }
        return db;
    }

    /**
     * Any exception, including one thrown while obtaining the database, counts as closed.
     */
    private static boolean isOpen(DbManager manager) {
        try {
            SQLiteDatabase database = manager.getDatabase();
            return database != null && database.isOpen();
        } catch (Throwable e) {
            return false;
        }
    }

    private static boolean same(File a, File b) {
        // Null-safe equality: two nulls match, so a manager opened through x.app() is reused while
        // no application can be found.
        return a == null ? b == null : a.equals(b);
    }

    /** 当前应用的数据库目录;取不到应用时为 null(交给 xUtils 用 x.app() 打开) */
    private static File databaseDir() {
        Application app = currentApplication();
        if (app == null) {
            return null;
        }
        File file = app.getDatabasePath(DB_NAME);
        // getDatabasePath returns the path of the database file; its parent is the folder holding
        // yucai.db, which is what setDbDir expects.
        return file == null ? null : file.getParentFile();
    }

    private static Application currentApplication() {
        try {
            // Reads the running Application by reflection through
            // ActivityThread.currentApplication, so the result follows the live process.
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (Throwable ignored) {
        }
        try {
            // Fallback when reflection fails or returns no Application; the catch turns any
            // failure into null.
            return x.app();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
