/*
 * Plain record of one ad request session: ids, position and strategy details, timing, eCPM values
 * and result codes. Most fields have only setters here. The few getters serve timing, eCPM, status
 * and load state. Two values are derived: getElapsed from startTime and finishTime, and
 * getFallbackEcpm from rawEcpm.
 */
package com.xm.ark.adcore.ad.statistics.bean;

/**
 * 一次广告请求会话的统计：请求、加载结果、展示结果，由 AdReportTracker 填写
 */
public class AdSession {

    /**
     * Boxed, so an eCPM that was never set stays null, unlike rawEcpm, which defaults to 0.0.
     */
    private Double ecpm;
    /**
     * 0 until setFinishTime is called. getElapsed subtracts startTime from it.
     */
    private long finishTime;
    private String positionKey;
    private long requestTime;
    private String sessionId;
    /**
     * Boxed, and null means no start time was recorded, which getElapsed turns into 0.
     */
    private Long startTime;
    /**
     * Written by both setStatusCode and setErrorCode, so the last call wins.
     */
    private int statusCode;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String crowdId;
    /**
     * Stored exactly as given and separate from getElapsed, which computes its value from the two
     * timestamps.
     */
    private long duration;
    private double ecpmReveal;
    private String errorMessage;
    private String extraTag;
    private boolean fromCache;
    private int loadStatus;
    private int priority;
    /**
     * Primitive, so it reads 0.0 until set, and getFallbackEcpm then reports 0.0.
     */
    private double rawEcpm;
    private int resultCode;
    private String scene;
    private int step;
    private String stgId;
    private String stgName;
    private boolean success;
    private int successCode;
    private String vAdPosId;
    private String vadPosName;

    /** 加载耗时：从开始加载到加载完成 */
    public long getElapsed() {
        // startTime 1000 and finishTime 1350 give 350. A null startTime gives 0, whatever
        // finishTime holds.
        return startTime == null ? 0L : finishTime - startTime;
    }

    /** 未给出 eCPM 时采用加载器的原始 eCPM */
    public Double getFallbackEcpm() {
        // Autoboxes rawEcpm, so the result is never null and is 0.0 if setRawEcpm was never
        // called.
        return rawEcpm;
    }

    public Double getEcpm() {
        // Can return null when no eCPM was set. getFallbackEcpm supplies the raw value in that
        // case.
        return ecpm;
    }

    public void setEcpm(Double ecpm) {
        this.ecpm = ecpm;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * setErrorCode writes this same field, so whichever of the two runs last decides statusCode.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEcpmReveal(double ecpmReveal) {
        this.ecpmReveal = ecpmReveal;
    }

    /** 失败的错误码即本次的状态码（成功时为 200） */
    public void setErrorCode(int errorCode) {
        this.statusCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Feeds getFallbackEcpm, which returns this value boxed.
     */
    public void setRawEcpm(double rawEcpm) {
        this.rawEcpm = rawEcpm;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getSuccessCode() {
        return successCode;
    }

    public void setSuccessCode(int successCode) {
        this.successCode = successCode;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }
}
