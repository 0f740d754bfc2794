/*
 * Persists Test entities through the DbManager taken from DatabaseOpenHelper when each TestDb is
 * created. Saving checks inputs first, logs the outcome, and reports success as a boolean rather
 * than throwing. The query and delete methods only log a failure when the manager is null, and
 * otherwise do nothing.
 */
package com.drarovik.yucai.dao.db;

import android.text.TextUtils;
import android.util.Log;

import com.drarovik.yucai.dao.XUtil.DatabaseOpenHelper;
import com.drarovik.yucai.dao.entity.Test;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

/**
 * 随机测试试题数据库操作类
 */

public class TestDb {

    // 数据库实例
    private DbManager db = DatabaseOpenHelper.getInstance();

    // ==============================================================
    // 添加一条测试信息,返回是否保存成功
    public boolean saveTest(Test test) {
        // A null manager or a null test returns false before any database call is made.
        if (db == null || test == null || TextUtils.isEmpty(test.getId() + "")) {
            Log.d("xyz", "新增Test数据失败:Test为null或id为空");
            return false;
        }
        LogUtil.d("新增加test:" + test.getId());
        try {
            // Any DbException from the save is caught, logged and turned into false, so callers
            // never see the exception.
            db.save(test);
            LogUtil.d("新增Test数据成功:");
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            Log.d("xyz", "新增Test数据失败:" + e.toString());
            return false;
        }
    }

    // ==============================================================
    // 数据库不可用时记录查询失败
    public void sselectorTest() {
        if (db == null) {
            Log.d("xyz", "查询Test数据失败:");
        }
    }

    // ==============================================================
    // 数据库不可用时记录删除失败
    public void deleteTest() {
        if (db == null) {
            Log.d("xyz", "删除Test数据失败:");
        }
    }
}
