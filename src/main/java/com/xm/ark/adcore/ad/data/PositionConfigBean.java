/*
 * Server-side configuration of one ad position, filled by Gson from the config response and read
 * through getters only. AdController stores a copy in AdCacheManager with cache set, ChainBuilder
 * groups adConfig by stratifyIndex into loading layers, and AdLoader takes each item's platform,
 * id, priority, weight and eCPM.
 */
package com.xm.ark.adcore.ad.data;

import java.util.ArrayList;

/**
 * 广告位配置：广告位信息、策略与各代码位（按层级、优先级、权重）
 */
public class PositionConfigBean {

    private String adPosName;
    private String cpAdPosId;
    private String vAdPosId;
    private String vadPosName;
    /**
     * An int here, while AdLoaderPool matches positions by comparing its decimal string with the
     * requested type.
     */
    private int adPositionType;
    private String adPositionTypeName;
    private String moduleId;
    private String moduleName;
    private String stgId;
    private String stgName;
    private String crowdId;
    /** 启用单广告位缓存 */
    private boolean enableCache;
    /** 启用高 eCPM 缓存池 */
    private boolean enableCacheHighEcpmAdPool;
    /** 广告可放入代码位共享池，供同类型广告位使用 */
    private boolean openShare;
    /** 配置取自本地缓存而非服务端 */
    private transient boolean cache;
    /**
     * ChainBuilder keeps this order within each stratify level when it adds loaders to a layer.
     */
    private ArrayList<PositionConfigItem> adConfig;

    /**
     * True for both a missing and an empty list; ChainBuilder builds no chain in either case.
     */
    public boolean isEmpty() {
        return adConfig == null || adConfig.isEmpty();
    }

    public String getAdPosName() {
        return adPosName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getStgId() {
        return stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public boolean isEnableCacheHighEcpmAdPool() {
        return enableCacheHighEcpmAdPool;
    }

    public boolean isOpenShare() {
        return openShare;
    }

    public boolean isCache() {
        return cache;
    }

    /**
     * Gson skips transient fields, so cache is never read from a response and is dropped by a Gson
     * round trip such as the one in AdLoaderPool; it must be set again after each mapping.
     */
    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    /**
     * 一个代码位：广告源、代码位 ID、层级、优先级、权重、eCPM
     */
    public static class PositionConfigItem {
        private String adPlatform;
        private String adId;
        /**
         * Lower values form earlier layers, since ChainBuilder sorts levels in ascending order;
         * equal values share one layer.
         */
        private int stratifyIndex;
        private int priorityS;
        private int weightL;
        /**
         * Configured eCPM, passed to the source on load and replaced in AdLoader by the loaded
         * ad's eCPM once an ad arrives.
         */
        private double ecpm;

        public String getAdPlatform() {
            return adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public int getStratifyIndex() {
            return stratifyIndex;
        }

        public int getPriorityS() {
            return priorityS;
        }

        public int getWeightL() {
            return weightL;
        }

        public double getEcpm() {
            return ecpm;
        }
    }
}
