/*
 * Stores key-value data in one private SharedPreferences file named NAME. The file is fetched from
 * the application context on every call. The class offers typed put and get helpers, a batch
 * writer for user info, and list storage as a Gson JSON array. Writes use apply, which updates
 * memory at once and writes to disk in the background, so a read right after a put sees the new
 * value.
 */
package com.drarovik.yucai.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarovik.yucai.app.App;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储(SharedPreferences):登录用户信息、选择的考试、学习进度等
 */
public class SharedPrefUtil {
    private static final String NAME = "com.drarovik.yucai";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SharedPrefUtil instance = new SharedPrefUtil();

    public static SharedPrefUtil getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return App.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    // 保存登录用户的信息
    public void setUserInfor(String id, String nickname, String avatar, String realname, String mobile, String balance, String token) {
        sp().edit().putString(NAME + "id", id)
                .putString(NAME + "nickname", nickname)
                .putString(NAME + "avatar", avatar)
                .putString(NAME + "realname", realname)
                .putString(NAME + "mobile", mobile)
                .putString(NAME + "balance", balance)
                .putString(NAME + "token", token)
                .apply();
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is missing.
     */
    public String getString(String key) {
        return sp().getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putBool(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBool(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    // 列表以 JSON 保存
    public <T> void saveList(String key, List<T> list) {
        putString(key, new Gson().toJson(list));
    }

    /**
     * A missing key gives an empty list. Each element is parsed separately with clazz, because the
     * generic type is not known at run time: a list saved as "[{...},{...}]" comes back as clazz
     * instances.
     */
    public <T> List<T> readList(String key, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        String json = getString(key);
        if (json == null) {
            return list;
        }
        Gson gson = new Gson();
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
