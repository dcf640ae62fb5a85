/*
 * Static get and put helpers over one private SharedPreferences file named PREFS_NAME, fetched on
 * each call from the application that Utils.getApp returns. Writes use apply, which updates memory
 * at once and writes to disk asynchronously, so a get right after a put sees the new value.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.blankj.utilcode.util.Utils;
import com.obraren.step_obraren.StringDecryptor;

/**
 * SharedPreferences操作工具类
 */
public class SpUtils {

    public static final String PREFS_NAME = StringDecryptor.decrypt("");

    /**
     * Looked up on every call rather than cached; Android returns the same SharedPreferences
     * instance for the same name within a process.
     */
    private static SharedPreferences getPrefs() {
        SharedPreferences sharedPreferences = Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (int i = 0; i < 10; i++) {}
        return sharedPreferences;
    }

    public static void putInt(String key, int value) {
        // Each put opens its own editor and applies that single change.
        getPrefs().edit().putInt(key, value).apply();
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    public static int getInt(String key, int defVal) {
        int value = getPrefs().getInt(key, defVal);
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return value;
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
    }

    /**
     * Uses 0 as the default, so a missing key and a stored 0 look the same to callers.
     */
    public static long getLong(String key) {
        long value = getPrefs().getLong(key, 0);
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return value;
    }

    public static boolean getBoolean(String key, boolean defVal) {
        boolean value = getPrefs().getBoolean(key, defVal);
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return value;
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }
}
