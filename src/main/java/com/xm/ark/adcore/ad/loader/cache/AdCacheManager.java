/*
 * Process-wide static store for the global ad config and for the position configs last received,
 * read by the cache and config code. The global config is volatile, so a value set on one thread
 * is seen by readers on other threads. Position configs are kept in a ConcurrentHashMap.
 */
package com.xm.ark.adcore.ad.loader.cache;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地缓存的广告配置：全局配置与各广告位上次取得的配置
 */
public class AdCacheManager {

    private static volatile GlobalConfigBean globalConfig;
    private static final Map<String, PositionConfigBean> positionConfigs = new ConcurrentHashMap<>();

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

    /** 上次取得的广告位配置，没有时为 null */
    public static PositionConfigBean getPositionConfig(String adPosId) {
        // The guard is needed because ConcurrentHashMap rejects null keys, so get(null) would
        // throw NullPointerException.
        return adPosId == null ? null : positionConfigs.get(adPosId);
    }

    /** 已缓存的全部广告位配置（广告位 ID 到配置） */
    public static Map<String, PositionConfigBean> getPositionConfigs() {
        // Returns the live map, so any change made by the caller changes the store.
        return positionConfigs;
    }

    public static void putPositionConfig(String adPosId, PositionConfigBean config) {
        // ConcurrentHashMap accepts no nulls, so a null id or a null config makes this throw
        // NullPointerException.
        positionConfigs.put(adPosId, config);
    }
}
