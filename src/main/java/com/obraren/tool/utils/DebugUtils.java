package com.obraren.tool.utils;

/**
 * Placeholder for DebugUtils owned by branch utils: only the member push calls.
 */
public class DebugUtils {

    public static boolean isDebug() {
        return false;
    }
}
