/*
 * Singleton that reads the global config held by AdCacheManager and starts fetching it. Every
 * reader copes with a missing config by returning null, false or a default TypeConfig.
 * requestConfig sets configLoading before asking AdController and clears it in the callback, so
 * isConfigLoading reports whether a fetch is in flight.
 */
package com.xm.ark.adcore.ad.loader.config;

import com.xm.ark.adcore.ad.controller.AdController;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.core.AdCoreSdk;

/**
 * 广告全局配置的读取与拉取
 */
public class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();
    /**
     * volatile so that a change made in the fetch callback is visible to readers on other threads.
     */
    private volatile boolean configLoading;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isProductId(String id) {
        GlobalConfigBean config = AdCacheManager.getGlobalConfig();
        // False for a null id, a missing config or a missing map.
        return id != null && config != null && config.productPositionMap != null
                && config.productPositionMap.containsKey(id);
    }

    public String getAdPosIdByProductId(String productId) {
        GlobalConfigBean config = AdCacheManager.getGlobalConfig();
        // null when there is no config, no map, or no mapping for the id.
        return config == null || config.productPositionMap == null ? null : config.productPositionMap.get(productId);
    }

    /** 已有全局配置 */
    public boolean isConfigReady() {
        return AdCacheManager.getGlobalConfig() != null;
    }

    public boolean isConfigLoading() {
        return configLoading;
    }

    /** 向配置服务拉取全局配置 */
    public void requestConfig() {
        configLoading = true;
        // configLoading stays true until the callback passed here runs.
        AdController.getInstance(AdCoreSdk.getApplication()).requestGlobalConfig(config -> configLoading = false);
    }

    /** 广告位类型的配置，未配置时为默认值 */
    public TypeConfig getTypeConfig(int adPositionType) {
        GlobalConfigBean config = AdCacheManager.getGlobalConfig();
        TypeConfig typeConfig = config == null || config.typeConfigs == null
                ? null : config.typeConfigs.get(adPositionType);
        // Each call returns a fresh default with stratifyBestWaiting 0, so a caller that changes
        // it affects no one else.
        return typeConfig != null ? typeConfig : new TypeConfig();
    }

    public PositionConfigBean getPositionSetting(String adPosId) {
        return AdCacheManager.getPositionConfig(adPosId);
    }

    public boolean isEcpmSortEnabled() {
        GlobalConfigBean config = AdCacheManager.getGlobalConfig();
        // false until a global config exists.
        return config != null && config.ecpmSort;
    }

    /**
     * 一类广告位的配置
     */
    public static class TypeConfig {
        /** 每层加载等待的毫秒数 */
        public int stratifyBestWaiting;
    }
}
