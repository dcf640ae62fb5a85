package com.obraren.tool.router;

import com.alibaba.android.arouter.launcher.ARouter;

import unnamed.RouterProvider;

/**
 * The app's router: ARouter, and the settings the modules share.
 */
public class RouterManager {

    private static final RouterManager instance = new RouterManager();

    /**
     * Calling this provider passes the call on to ARouter.init.
     */
    private final RouterProvider routerProvider = ARouter::init;
    private final Config config = new Config();

    public static RouterManager getInstance() {
        return instance;
    }

    public RouterProvider getRouterProvider() {
        return routerProvider;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        /**
         * Small icon of the app's notifications.
         */
        public int getSmallIconRes() {
            // A platform icon, so no app resource is needed.
            return android.R.drawable.ic_dialog_info;
        }
    }
}
