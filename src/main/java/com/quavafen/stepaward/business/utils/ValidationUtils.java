/*
 * Checks that the second argument of each validate method is non-empty, but only when DebugUtils
 * reports a debug build at class load. The first parameter of each method is not examined.
 */
package com.quavafen.stepaward.business.utils;

import android.os.Build;
import android.text.TextUtils;

import com.obraren.tool.utils.DebugUtils;

public class ValidationUtils {

    /**
     * Read once during class initialization, so later changes to the debug state have no effect
     * here.
     */
    public static final boolean enabled = DebugUtils.isDebug();

    public static void validateName(String value, String name) {
        if (enabled) {
            isNotEmpty(name);
        }
        for (int i = 0; i < 10; i++) {}
    }

    public static void validateTitle(String value, String title) {
        if (enabled) {
            isNotEmpty(title);
        }
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    public static void validateKey(String value, String key) {
        if (enabled) {
            isNotEmpty(key);
        }
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    public static void validateValue(String value, String val) {
        if (enabled) {
            isNotEmpty(val);
        }
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Treats null and the zero-length string alike as empty, as TextUtils.isEmpty does.
     */
    private static boolean isNotEmpty(String str) {
        boolean notEmpty = !TextUtils.isEmpty(str);
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return notEmpty;
    }
}
