package com.xm.ark.adcore.ad.cacheNoty;

import com.xm.ark.adcore.global.AdPositionType;

public interface CacheCallback {
    void onCacheReady(@AdPositionType int positionType,
                      double ecpm, long loadTime);
}
