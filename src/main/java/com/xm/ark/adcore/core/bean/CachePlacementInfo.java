/*
 * Immutable record of one cached ad's placement id, source id, eCPM, priority and cache time, all
 * set in the constructor with no setters.
 */
package com.xm.ark.adcore.core.bean;

/**
 * 按缓存代码位加载时，被比较的缓存广告的信息
 */
public class CachePlacementInfo {

    private final String placementId;
    private final String sourceId;
    /**
     * Boxed, so it may be null; StatisticsAdBean.setCachePlacementEcpm takes a Double, so it can
     * be passed on without unboxing.
     */
    private final Double ecpm;
    private final String priority;
    private final long cacheTime;

    public CachePlacementInfo(String placementId, String sourceId, Double ecpm, String priority, long cacheTime) {
        this.placementId = placementId;
        this.sourceId = sourceId;
        this.ecpm = ecpm;
        this.priority = priority;
        this.cacheTime = cacheTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public String getPriority() {
        return priority;
    }

    public long getCacheTime() {
        return cacheTime;
    }
}
