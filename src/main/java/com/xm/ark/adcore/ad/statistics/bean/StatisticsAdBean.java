/*
 * Holds the values of one ad request or show for reporting. The factory creates an empty bean and
 * passes it with a PositionConfigBean to AdLogHelper.fillPositionInfo; callers then set request,
 * eCPM, timing and cache-comparison values through the setters. Two values are derived rather than
 * stored: the request duration from the start and finish stamps, and the effective eCPM, which
 * prefers the revealed value when it is positive. No field is final and no method is synchronized.
 */
package com.xm.ark.adcore.ad.statistics.bean;

import com.xm.ark.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

import unnamed.AdLogHelper;

/**
 * 一次广告请求/展示的统计数据，交给 AdLogHelper 上报
 */
public class StatisticsAdBean {

    private String sessionId;
    private String mSessionId;
    private String adPosId;
    private String adPosName;
    private String adModule;
    private String adModuleName;
    private int adPositionType;
    private String adPositionTypeName;
    private String placementId;
    private String sourceId;
    private String placementRequestId;
    private String csjRequestId;
    private String priority;
    /**
     * Bid eCPM as given; getTrueEcpm falls back to it whenever adEcpmReveal is 0 or less.
     */
    private double adEcpm;
    private double adEcpmReveal;
    private String stgType;
    private boolean useLocalStg;
    private long stratifyBestWaiting;
    private int preloadType;
    /**
     * Start and finish stamps feed getAdRequestTake; both are 0 until set, so the duration only
     * means something once both setters have run with values taken from the same clock.
     */
    private long startRequestTime;
    private long finishRequestTime;
    private int configResultCode;
    private String configResultMessage;
    private String loadMode;
    /**
     * The setter keeps the caller's JSONObject itself, not a copy, so later edits the caller makes
     * to that object show up here too.
     */
    private JSONObject eventDataJsonObject;
    /**
     * Stored as an int hash code rather than the worker object, so the bean holds no reference to
     * the worker.
     */
    private int targetAdWorkerHashCode;
    private int fillCount;
    private int unitRequestNum;
    private String unitRequestType;
    private boolean openShare;
    private String cachePlacementId;
    private String cacheSourceId;
    /**
     * A boxed Double, unlike currentPlacementEcpm, so it stays null until setCachePlacementEcpm
     * runs, and a null eCPM from CachePlacementInfo can be stored as is.
     */
    private Double cachePlacementEcpm;
    private String cachePlacementPriority;
    private String currentPlacementId;
    private String currentSourceId;
    private double currentPlacementEcpm;
    private String currentPlacementPriority;
    private long cacheTake;
    private double adPoolCachePlacementEcpm;
    private double winAdPoolCachePlacementEcpm;

    /**
     * 以广告位配置的公共信息创建统计数据
     */
    public static StatisticsAdBean makeCommonStatisticsAdBean(PositionConfigBean config) {
        // The bean exists before AdLogHelper.fillPositionInfo runs on it, so whatever that call
        // sets is already in place when the caller receives it; this method does no null check on
        // config itself.
        StatisticsAdBean bean = new StatisticsAdBean();
        AdLogHelper.fillPositionInfo(bean, config);
        return bean;
    }

    /** 请求耗时 */
    public long getAdRequestTake() {
        // Plain difference of the two stamps: start 1000 and finish 1350 give 350; with neither
        // set the result is 0, and with only the start set it is negative.
        return finishRequestTime - startRequestTime;
    }

    /** 真实 eCPM：有披露值时取披露值 */
    public double getTrueEcpm() {
        // Only a strictly positive reveal wins: reveal 15.0 with adEcpm 12.5 returns 15.0, while
        // reveal 0 (the default) or a negative value returns 12.5.
        return adEcpmReveal > 0 ? adEcpmReveal : adEcpm;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public void setAdModule(String adModule) {
        this.adModule = adModule;
    }

    public void setAdModuleName(String adModuleName) {
        this.adModuleName = adModuleName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPlacementRequestId() {
        return placementRequestId;
    }

    public void setPlacementRequestId(String placementRequestId) {
        this.placementRequestId = placementRequestId;
    }

    public String getCsjRequestId() {
        return csjRequestId;
    }

    public void setCsjRequestId(String csjRequestId) {
        this.csjRequestId = csjRequestId;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public double getAdEcpm() {
        return adEcpm;
    }

    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }

    public double getAdEcpmReveal() {
        return adEcpmReveal;
    }

    public void setAdEcpmReveal(double adEcpmReveal) {
        this.adEcpmReveal = adEcpmReveal;
    }

    public void setStgType(String stgType) {
        this.stgType = stgType;
    }

    public void setUseLocalStg(boolean useLocalStg) {
        this.useLocalStg = useLocalStg;
    }

    public void setStratifyBestWaiting(long stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }

    public void setPreloadType(int preloadType) {
        this.preloadType = preloadType;
    }

    public long getStartRequestTime() {
        return startRequestTime;
    }

    public void setStartRequestTime(long startRequestTime) {
        this.startRequestTime = startRequestTime;
    }

    public void setFinishRequestTime(long finishRequestTime) {
        this.finishRequestTime = finishRequestTime;
    }

    public void setConfigResultCode(int configResultCode) {
        this.configResultCode = configResultCode;
    }

    public void setConfigResultMessage(String configResultMessage) {
        this.configResultMessage = configResultMessage;
    }

    public void setLoadMode(String loadMode) {
        this.loadMode = loadMode;
    }

    public void setEventDataJsonObject(JSONObject eventDataJsonObject) {
        this.eventDataJsonObject = eventDataJsonObject;
    }

    public void setTargetAdWorkerHashCode(int targetAdWorkerHashCode) {
        this.targetAdWorkerHashCode = targetAdWorkerHashCode;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public void setUnitRequestNum(int unitRequestNum) {
        this.unitRequestNum = unitRequestNum;
    }

    public void setUnitRequestType(String unitRequestType) {
        this.unitRequestType = unitRequestType;
    }

    public boolean isOpenShare() {
        return openShare;
    }

    public void setOpenShare(boolean openShare) {
        this.openShare = openShare;
    }

    public void setCachePlacementId(String cachePlacementId) {
        this.cachePlacementId = cachePlacementId;
    }

    public void setCacheSourceId(String cacheSourceId) {
        this.cacheSourceId = cacheSourceId;
    }

    /**
     * Accepts null, which clears an eCPM set earlier.
     */
    public void setCachePlacementEcpm(Double cachePlacementEcpm) {
        this.cachePlacementEcpm = cachePlacementEcpm;
    }

    public void setCachePlacementPriority(String cachePlacementPriority) {
        this.cachePlacementPriority = cachePlacementPriority;
    }

    public void setCurrentPlacementId(String currentPlacementId) {
        this.currentPlacementId = currentPlacementId;
    }

    public void setCurrentSourceId(String currentSourceId) {
        this.currentSourceId = currentSourceId;
    }

    /**
     * Primitive, so this value cannot be null and reads as 0 until set.
     */
    public void setCurrentPlacementEcpm(double currentPlacementEcpm) {
        this.currentPlacementEcpm = currentPlacementEcpm;
    }

    public void setCurrentPlacementPriority(String currentPlacementPriority) {
        this.currentPlacementPriority = currentPlacementPriority;
    }

    public void setCacheTake(long cacheTake) {
        this.cacheTake = cacheTake;
    }

    public void setAdPoolCachePlacementEcpm(double adPoolCachePlacementEcpm) {
        this.adPoolCachePlacementEcpm = adPoolCachePlacementEcpm;
    }

    public void setWinAdPoolCachePlacementEcpm(double winAdPoolCachePlacementEcpm) {
        this.winAdPoolCachePlacementEcpm = winAdPoolCachePlacementEcpm;
    }
}
