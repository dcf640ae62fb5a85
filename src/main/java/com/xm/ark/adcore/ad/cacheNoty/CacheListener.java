package com.xm.ark.adcore.ad.cacheNoty;

import com.xm.ark.adcore.ad.loader.cache.AdCacheEntry;

import java.util.HashMap;

interface CacheListener {
    void onCachesReady(HashMap<Integer, AdCacheEntry> caches);
}
