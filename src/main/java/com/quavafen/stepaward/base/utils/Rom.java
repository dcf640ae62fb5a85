/*
 * Names the device's ROM by probing system properties through reflection in a fixed order: MIUI,
 * EMUI, ColorOS, Funtouch, then Flyme through Build.DISPLAY. If none matches, it falls back to the
 * upper-cased manufacturer. Each isX method reruns the whole probe and compares the result with
 * its constant.
 */
package com.quavafen.stepaward.base.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * The device's ROM, from {@link Build} and the system properties each ROM sets.
 */
public final class Rom {

    public static final String MIUI = "MIUI";
    public static final String EMUI = "EMUI";
    public static final String COLOROS = "COLOROS";
    public static final String FUNTOUCH = "FUNTOUCH";
    public static final String FLYME = "FLYME";

    private Rom() {
    }

    /** One of the names above, else the device's manufacturer in upper case. */
    public static String getRomName() {
        // The first non-empty property wins, so a device that sets several of these is named by
        // the earliest check.
        if (!TextUtils.isEmpty(getProp("ro.miui.ui.version.name"))) {
            return MIUI;
        }
        if (!TextUtils.isEmpty(getProp("ro.build.version.emui"))) {
            return EMUI;
        }
        if (!TextUtils.isEmpty(getProp("ro.build.version.opporom"))) {
            return COLOROS;
        }
        if (!TextUtils.isEmpty(getProp("ro.vivo.os.version"))) {
            return FUNTOUCH;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase(Locale.ROOT).contains(FLYME)) {
            return FLYME;
        }
        // Locale.ROOT keeps upper-casing the same in every locale; a null manufacturer yields "".
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.ROOT);
    }

    public static boolean isMiui() {
        return MIUI.equals(getRomName());
    }

    public static boolean isEmui() {
        return EMUI.equals(getRomName());
    }

    public static boolean isColorOs() {
        return COLOROS.equals(getRomName());
    }

    public static boolean isFuntouch() {
        return FUNTOUCH.equals(getRomName());
    }

    public static boolean isFlyme() {
        return FLYME.equals(getRomName());
    }

    /** A system property through android.os.SystemProperties, "" when it is unset or unreadable. */
    private static String getProp(String name) {
        try {
            // SystemProperties is not in the public SDK, so get is looked up by reflection; an
            // unset key yields "", and any reflective failure is also turned into "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }
}
