package com.obraren.tool.utils;

/**
 * The app's release settings.
 */
public class AppConfigUtils {

    /** Setting that points the app at the test server: {@code -Dstepaward.test.server=true}. */
    public static final String TEST_SERVER_PROPERTY = "stepaward.test.server";

    public static String getChannel() {
        return "official";
    }

    public static boolean isTestServer() {
        // True only for the text "true", with case ignored; an unset property reads false.
        return Boolean.getBoolean(TEST_SERVER_PROPERTY);
    }
}
