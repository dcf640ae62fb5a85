/*
 * Immutable snapshot of a loaded ad's source type, placement id and eCPM; AdLoader.getAdInfo
 * builds one only once an ad has been loaded.
 */
package com.xm.ark.adcore.ad.data;

/**
 * 已加载广告的信息：广告源、代码位与 eCPM
 */
public class AdInfo {

    private final String sourceType;
    private final String placementId;
    private final double ecpm;

    public AdInfo(String sourceType, String placementId, double ecpm) {
        this.sourceType = sourceType;
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return ecpm;
    }
}
