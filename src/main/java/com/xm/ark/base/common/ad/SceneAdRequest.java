/*
 * Immutable ad request that holds one ad position or product ID, fixed at construction.
 */
package com.xm.ark.base.common.ad;

/**
 * 广告请求：要加载的广告位（或产品）ID
 */
public class SceneAdRequest {

    private final String adProductId;

    public SceneAdRequest(String adProductId) {
        this.adProductId = adProductId;
    }

    public String getAdProductId() {
        return adProductId;
    }
}
