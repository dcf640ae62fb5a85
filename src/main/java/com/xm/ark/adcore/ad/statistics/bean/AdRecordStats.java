/*
 * Mutable per-session record that a worker fills while loading, holding timing, fill and request
 * counts, the position setting and a StatisticsAdBean. Three flags track reporting: loadReported,
 * pendingChainReport and recorded. isRequestCompleted is a second way to read loadReported.
 */
package com.xm.ark.adcore.ad.statistics.bean;

import com.xm.ark.adcore.ad.data.PositionConfigBean;

/**
 * AdWorker 按会话记录的加载状态与统计
 */
public class AdRecordStats {

    private long configStartTime;
    /**
     * fillCount and unitRequestNum start at 0, and this class only replaces them through setters,
     * never increments them.
     */
    private int fillCount;
    private long requestStartTime;
    private int unitRequestNum;
    private String unitRequestType;
    private boolean loadReported;
    private boolean pendingChainReport;
    private boolean recorded;
    private PositionConfigBean positionSetting;
    /**
     * Created up front, so getStatisticsAdBean returns a non-null bean unless a caller sets null.
     */
    private StatisticsAdBean statisticsAdBean = new StatisticsAdBean();

    /** 本会话的加载结果已上报即请求完成 */
    public boolean isRequestCompleted() {
        // Returns the same value as isLoadReported, so setLoadReported(true) is what marks the
        // request complete.
        return loadReported;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    public void setStatisticsAdBean(StatisticsAdBean statisticsAdBean) {
        this.statisticsAdBean = statisticsAdBean;
    }

    public long getConfigStartTime() {
        return configStartTime;
    }

    public void setConfigStartTime(long configStartTime) {
        this.configStartTime = configStartTime;
    }

    public int getFillCount() {
        return fillCount;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public int getUnitRequestNum() {
        return unitRequestNum;
    }

    public void setUnitRequestNum(int unitRequestNum) {
        this.unitRequestNum = unitRequestNum;
    }

    public String getUnitRequestType() {
        return unitRequestType;
    }

    public void setUnitRequestType(String unitRequestType) {
        this.unitRequestType = unitRequestType;
    }

    public boolean isLoadReported() {
        return loadReported;
    }

    public void setLoadReported(boolean loadReported) {
        this.loadReported = loadReported;
    }

    public boolean isPendingChainReport() {
        return pendingChainReport;
    }

    public void setPendingChainReport(boolean pendingChainReport) {
        this.pendingChainReport = pendingChainReport;
    }

    public boolean isRecorded() {
        return recorded;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }

    public void setPositionSetting(PositionConfigBean positionSetting) {
        this.positionSetting = positionSetting;
    }
}
