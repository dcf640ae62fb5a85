package com.obraren.tool.router;

/**
 * Placeholder for RouterManager owned by branch start: only the members push calls.
 */
public class RouterManager {

    private static final RouterManager instance = new RouterManager();
    private final Config config = new Config();

    public static RouterManager getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public int getSmallIconRes() {
            return android.R.drawable.ic_dialog_info;
        }
    }
}
