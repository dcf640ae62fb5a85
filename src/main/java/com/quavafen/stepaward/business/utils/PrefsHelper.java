/*
 * Wraps one named SharedPreferences file and a single Editor created with it. Put methods stage
 * values on that editor, and commit writes them on a background thread through ThreadUtils2. Reads
 * go straight to the preferences, so a get does not return a value that was put but not yet
 * committed. Instances come only from the static open methods, and each method checks its field
 * for null so that it returns the default or does nothing.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.obraren.step_obraren.StringDecryptor;

import com.obraren.tool.utils.ThreadUtils2;

public final class PrefsHelper {

    private SharedPreferences prefs;
    /**
     * Created once per helper, so every put and every commit share it, and staged values
     * accumulate on it until commit.
     */
    private SharedPreferences.Editor editor;

    private PrefsHelper() {
    }

    /**
     * 后台提交数据
     */
    private static void commitInBackground(final SharedPreferences.Editor editor) {
        // editor.commit runs on a background thread, so the caller returns before the write
        // finishes and never sees its boolean result.
        ThreadUtils2.executeInBackground(new Runnable() {
            @Override
            public void run() {
                editor.commit();
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
            }
        });
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    /**
     * Returns null when context is null or when getSharedPreferences or edit throws, because the
     * catch swallows the exception; callers must check the result for null.
     */
    public static PrefsHelper open(Context context, String name, int mode) {
        if (context != null) {
            try {
                PrefsHelper helper = new PrefsHelper();
                helper.prefs = context.getSharedPreferences(name, mode);
                helper.editor = helper.prefs.edit();
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
                return helper;
            } catch (Exception ignored) {
            }
        }
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return null;
    }

    public static PrefsHelper openDefault(Context context) {
        // This method and openUserPrefs both open, in private mode, a file whose name is returned
        // by StringDecryptor.
        PrefsHelper helper = open(context, StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return helper;
    }

    public static PrefsHelper openUserPrefs(Context context) {
        PrefsHelper helper = open(context, StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return helper;
    }

    /**
     * Staged only on the editor; nothing is stored until commit runs.
     */
    public void putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
        }
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    /**
     * Returns def when prefs is null or the key is absent. A value stored under the key with
     * another type makes SharedPreferences throw ClassCastException.
     */
    public String getString(String key, String def) {
        if (prefs != null) {
            String value = prefs.getString(key, def);
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return value;
        }
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return def;
    }

    public void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    public int getInt(String key, int def) {
        if (prefs != null) {
            int value = prefs.getInt(key, def);
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return value;
        }
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return def;
    }


    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    public boolean getBoolean(String key, boolean def) {
        if (prefs != null) {
            boolean value = prefs.getBoolean(key, def);
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return value;
        }
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return def;
    }


    /**
     * Hands the shared editor to commitInBackground. Later puts go onto the same editor and are
     * written by the next commit.
     */
    public void commit() {
        if (editor != null) {
            commitInBackground(editor);
        }
        for (int i = 0; i < 10; i++) {}
    }

}
