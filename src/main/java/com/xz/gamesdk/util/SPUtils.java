package com.xz.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xz.gamesdk.SQApplication;

/**
 * SDK的本地存储
 */
public class SPUtils {
    private static volatile SPUtils instance;

    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils();
                }
            }
        }
        return instance;
    }

    private SharedPreferences sp() {
        return SQApplication.getContext().getSharedPreferences("sq_game_sdk", Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public long getLong(String key) {
        return sp().getLong(key, 0);
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }
}
