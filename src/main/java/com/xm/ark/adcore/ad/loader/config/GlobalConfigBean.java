package com.xm.ark.adcore.ad.loader.config;

import java.util.List;
import java.util.Map;

/**
 * 广告全局配置
 */
public class GlobalConfigBean {

    /** 关闭的广告位 ID 名单 */
    public List<String> closePositionList;

    public AdFrequencyConfig adFrequencyConfig;

    /** 产品 ID 到广告位 ID */
    public Map<String, String> productPositionMap;

    /** 按广告位类型的配置 */
    public Map<Integer, AdConfigManager.TypeConfig> typeConfigs;

    /** 按 eCPM 排序加载器 */
    public boolean ecpmSort;

    public static String listToString(List<String> list) {
        // Example: ["a", "b"] gives "a,b"; a null list is joined as if empty.
        return list == null ? "" : String.join(",", list);
    }

    /**
     * 频率相关开关（1 为开）
     */
    public static class AdFrequencyConfig {
        /** 缓存就绪通知 */
        public int cacheNotifySwitch;
        /** 后台时继续计时 */
        public int backgroundTimingSwitch;
    }
}
