/*
 * Holds one cached loader together with the uptime at which it entered a pool and a notified flag.
 * The loader and the time are fixed at creation, while notified can be toggled.
 */
package com.xm.ark.adcore.ad.loader.cache;

import com.xm.ark.adcore.ad.loader.AdLoader;

/**
 * 缓存中的一条广告：加载器、放入缓存的时间、是否已通知过
 */
public class AdCacheEntry {

    public final AdLoader adLoader;
    private final long loadTime;
    /**
     * Starts false, and only setNotified changes it.
     */
    private boolean notified;

    public AdCacheEntry(AdLoader adLoader, long loadTime) {
        this.adLoader = adLoader;
        this.loadTime = loadTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
