package com.obraren.tool.utils;

/**
 * Whether the app runs in debug mode.
 */
public class DebugUtils {

    /** Setting that turns on debug mode, e.g. {@code -Dstepaward.debug=true}. */
    public static final String DEBUG_PROPERTY = "stepaward.debug";

    public static boolean isDebug() {
        // True only for the text "true", with case ignored; an unset property reads false.
        return Boolean.getBoolean(DEBUG_PROPERTY);
    }
}
