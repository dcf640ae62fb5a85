/*
 * Merges the ready entries of the position cache, the ad code share pool and the high eCPM pool,
 * drops every AdLoader that any entry has already marked as notified, then keeps the highest eCPM
 * entry per position type and passes that map to the listener, which is called even when the map
 * is empty.
 */
package com.xm.ark.adcore.ad.cacheNoty;

import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.cache.AdCacheEntry;
import com.xm.ark.adcore.ad.loader.cache.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 查找缓存池中已就绪、尚未通知过的广告，交给监听
 */
class CacheRefresher {

    private final CacheListener listener;

    CacheRefresher(CacheListener listener) {
        this.listener = listener;
    }

    /**
     * 每个广告位类型取 eCPM 最高的一条（键为广告位类型）
     */
    public void refresh() {
        List<AdCacheEntry> entries = new ArrayList<>(CacheManager.positionCache().readyEntries());
        entries.addAll(CacheManager.adCodeSharePool().readyEntries());
        entries.addAll(CacheManager.highEcpmPool().readyEntries());

        // 同一广告可在几个池中各有一条，任一条通知过即算通知过
        Set<AdLoader> notified = new HashSet<>();
        for (AdCacheEntry entry : entries) {
            if (entry.isNotified()) {
                notified.add(entry.adLoader);
            }
        }

        HashMap<Integer, AdCacheEntry> caches = new HashMap<>();
        for (AdCacheEntry entry : entries) {
            if (notified.contains(entry.adLoader)) {
                continue;
            }
            AdCacheEntry best = caches.get(entry.adLoader.getPositionType());
            // The strict comparison keeps the earlier entry on a tie, so for equal eCPM the
            // position cache wins over the share pool, and the share pool over the high eCPM pool.
            if (best == null || entry.adLoader.getEcpm() > best.adLoader.getEcpm()) {
                caches.put(entry.adLoader.getPositionType(), entry);
            }
        }
        listener.onCachesReady(caches);
    }
}
