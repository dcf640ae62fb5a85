package com.xm.ark.adcore.ad.loader.cache;

import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;

/**
 * 本地缓存的广告配置：全局配置
 */
public class AdCacheManager {

    private static volatile GlobalConfigBean globalConfig;

    public static GlobalConfigBean getGlobalConfig() {
        return globalConfig;
    }

    public static void setGlobalConfig(GlobalConfigBean config) {
        globalConfig = config;
    }

    /** 是否已有全局配置 */
    public static boolean isInitialized() {
        return globalConfig != null;
    }
}
