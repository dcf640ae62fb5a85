/*
 * Keeps loaded ads for reuse in three static pools: a per-position cache, a share pool keyed by
 * position type, and a high-eCPM pool. Workers first stage ads in a CacheOperate. bindCacheOperate
 * later drains the staged ads for one key into a pool, and also files shareable position-cache ads
 * in the share pool. Reads pick the highest-eCPM entry that is loaded and not yet shown, pruning
 * unusable entries on the way. A poll removes the chosen loader from all three pools, so a polled
 * ad is not found again in any pool.
 */
package com.xm.ark.adcore.ad.loader.cache;

import android.os.SystemClock;

import com.xm.ark.adcore.ad.data.PositionConfigBean;

import com.xm.ark.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告缓存：单广告位缓存、代码位共享池（同类型广告位共用）、高 eCPM 池。
 * 取用时总是给出 eCPM 最高、已加载且未展示的广告，取走即从所有池中移除
 */
public class CacheManager {

    /**
     * The pools are process-wide statics, shared by every worker that uses this class.
     */
    private static final CacheManager INSTANCE = new CacheManager();
    private static final Pool POSITION_CACHE = new Pool();
    private static final SharePool AD_CODE_SHARE_POOL = new SharePool();
    private static final Pool HIGH_ECPM_POOL = new Pool();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public static Pool positionCache() {
        return POSITION_CACHE;
    }

    public static SharePool adCodeSharePool() {
        return AD_CODE_SHARE_POOL;
    }

    public static Pool highEcpmPool() {
        return HIGH_ECPM_POOL;
    }

    /**
     * Each call creates a new staging object bound to the position cache. Ads staged in it stay
     * private to the caller until they are bound.
     */
    public static ICacheOperate positionCacheOperate(String cacheKey) {
        return new CacheOperate(POSITION_CACHE);
    }

    public static ICacheOperate highEcpmCacheOperate(String cacheKey) {
        return new CacheOperate(HIGH_ECPM_POOL);
    }

    /** 单广告位缓存与高 eCPM 池中 eCPM 较高的一个 */
    public AdLoader peekCachedLoader(String cacheKey, String adCode, String positionTypeKey) {
        return higher(POSITION_CACHE.peekLoader(cacheKey), HIGH_ECPM_POOL.peekLoader(positionTypeKey));
    }

    public AdLoader pollCachedLoader(String cacheKey, String adCode, String positionTypeKey) {
        AdLoader best = peekCachedLoader(cacheKey, adCode, positionTypeKey);
        if (best != null) {
            // The winner is removed from all three pools, not only from the pool it came from.
            removeEverywhere(best);
        }
        return best;
    }

    private static AdLoader higher(AdLoader a, AdLoader b) {
        if (a == null) {
            return b;
        }
        // Ties keep a. For example, a at 3.0 with b at 3.0 returns a, while b at 4.0 returns b. If
        // one side is null, the other side is returned.
        return b != null && b.getEcpm() > a.getEcpm() ? b : a;
    }

    private static void removeEverywhere(AdLoader loader) {
        POSITION_CACHE.remove(loader);
        AD_CODE_SHARE_POOL.remove(loader);
        HIGH_ECPM_POOL.remove(loader);
    }

    /**
     * 按 key 存放广告的缓存池
     */
    public static class Pool {
        /**
         * Guarded by the pool's monitor: every method that touches this map directly is
         * synchronized.
         */
        final Map<String, List<AdCacheEntry>> entries = new HashMap<>();

        public synchronized AdLoader peekLoader(String key) {
            AdCacheEntry best = best(key);
            return best == null ? null : best.adLoader;
        }

        /**
         * The peek and the removal are separate steps, and the removal covers all three pools.
         */
        public AdLoader pollLoader(String key) {
            AdLoader loader = peekLoader(key);
            if (loader != null) {
                removeEverywhere(loader);
            }
            return loader;
        }

        public synchronized void putLoader(String key, AdLoader loader) {
            List<AdCacheEntry> list = entries.get(key);
            if (list == null) {
                list = new ArrayList<>();
                entries.put(key, list);
            }
            // The identity check turns a repeated put into a no-op, so the first load time is
            // kept.
            for (AdCacheEntry entry : list) {
                if (entry.adLoader == loader) {
                    return;
                }
            }
            // The load time uses SystemClock.uptimeMillis, which does not advance during deep
            // sleep. Anything compared with it must use the same clock.
            list.add(new AdCacheEntry(loader, SystemClock.uptimeMillis()));
            // The flags on the loader record which pools it entered. The high-eCPM flag is set
            // only by that pool instance.
            loader.setCache(true);
            if (this == HIGH_ECPM_POOL) {
                loader.setHighEcpmPoolCache(true);
            }
        }

        public AdLoader peekHighEcpmLoader(String positionType) {
            return peekLoader(positionType);
        }

        public AdLoader pollHighEcpmLoader(String positionType) {
            return pollLoader(positionType);
        }

        public void putHighEcpmLoader(String positionType, AdLoader loader) {
            putLoader(positionType, loader);
        }

        /** 加载结果上报后，把 worker 暂存的广告放入本池 */
        public void bindCacheOperate(String key, ICacheOperate operate) {
            // Only a CacheOperate carries staged ads, and other implementations are ignored.
            // Draining removes the key's staged list, so a second bind for the same key adds
            // nothing.
            if (operate instanceof CacheOperate) {
                for (AdLoader loader : ((CacheOperate) operate).drain(key)) {
                    putLoader(key, loader);
                    // The ad is also filed in the share pool only when binding into the position
                    // cache and the ad's statistics bean has share open. The key is the position
                    // type as a string, so type 3 is stored under "3".
                    if (this == POSITION_CACHE && loader.getStatisticsAdBean().isOpenShare()) {
                        AD_CODE_SHARE_POOL.putLoader(String.valueOf(loader.getPositionType()), loader);
                    }
                }
            }
        }

        /** 池中已加载、未展示的全部缓存 */
        public synchronized List<AdCacheEntry> readyEntries() {
            // Scans every key and returns the pool's own entry objects. Nothing is pruned here.
            List<AdCacheEntry> ready = new ArrayList<>();
            for (List<AdCacheEntry> list : entries.values()) {
                for (AdCacheEntry entry : list) {
                    if (entry.adLoader.loadSucceed && !entry.adLoader.isHasTransferShow()) {
                        ready.add(entry);
                    }
                }
            }
            return ready;
        }

        synchronized AdCacheEntry best(String key) {
            List<AdCacheEntry> list = entries.get(key);
            if (list == null) {
                return null;
            }
            AdCacheEntry best = null;
            // Entries priced 2.0 (already shown), 5.0 and 5.0 return the first 5.0 and drop the
            // shown one. The strict comparison keeps the earlier entry on a tie.
            for (Iterator<AdCacheEntry> it = list.iterator(); it.hasNext(); ) {
                AdCacheEntry entry = it.next();
                AdLoader loader = entry.adLoader;
                if (loader.isHasTransferShow() || !loader.loadSucceed) {
                    // 已展示或不可用的不再留在池中
                    it.remove();
                } else if (best == null || loader.getEcpm() > best.adLoader.getEcpm()) {
                    best = entry;
                }
            }
            return best;
        }

        synchronized void remove(AdLoader loader) {
            for (List<AdCacheEntry> list : entries.values()) {
                // Removes entries by identity from every key's list. Lists that become empty stay
                // in the map.
                list.removeIf(entry -> entry.adLoader == loader);
            }
        }
    }

    /**
     * 代码位共享池：开启共享的广告位加载到的广告按代码位（广告位类型）存放
     */
    public static class SharePool extends Pool {

        @Override
        public synchronized void putLoader(String adCode, AdLoader loader) {
            // The share flag is set even when the base put returned early because the loader was
            // already present.
            super.putLoader(adCode, loader);
            loader.setAdCodeSharePoolCache(true);
        }

        public AdLoader peekSharedLoader(String adCode, String adPosId, String vAdPosId) {
            return peekLoader(adCode);
        }

        public AdLoader pollSharedLoader(String adCode, String adPosId, String vAdPosId) {
            return pollLoader(adCode);
        }

        /** 该广告位是否开启共享且属于此代码位 */
        public boolean isSharedPosition(String posKey, String adCode) {
            // The ad code must equal the position type written in decimal, so type 12 matches
            // "12". A position with no config is never shared.
            PositionConfigBean config = AdCacheManager.getPositionConfig(posKey);
            return config != null && config.isOpenShare()
                    && String.valueOf(config.getAdPositionType()).equals(adCode);
        }
    }

    /**
     * 一个 worker 暂存待缓存的广告
     */
    static class CacheOperate implements ICacheOperate {
        private final Pool pool;
        /**
         * Staged ads for each cache key. They stay out of the pool until drain is called for that
         * key.
         */
        private final Map<String, List<AdLoader>> pending = new HashMap<>();

        CacheOperate(Pool pool) {
            this.pool = pool;
        }

        @Override
        public synchronized void addLoader(String cacheKey, AdLoader loader) {
            List<AdLoader> list = pending.get(cacheKey);
            if (list == null) {
                list = new ArrayList<>();
                pending.put(cacheKey, list);
            }
            // A loader already staged under this key is not added again.
            if (!list.contains(loader)) {
                list.add(loader);
            }
        }

        /** 暂存中 eCPM 最高的可用广告，没有时取池中的 */
        @Override
        public synchronized AdLoader getLoader(String cacheKey, String adCode, int positionType) {
            AdLoader best = null;
            List<AdLoader> list = pending.get(cacheKey);
            if (list != null) {
                for (AdLoader loader : list) {
                    // A usable staged ad wins over the pool even when the pool holds a higher
                    // eCPM. Staged 1.0 against pooled 9.0 returns the staged 1.0.
                    if (loader.loadSucceed && !loader.isHasTransferShow()
                            && (best == null || loader.getEcpm() > best.getEcpm())) {
                        best = loader;
                    }
                }
            }
            return best != null ? best : pool.peekLoader(cacheKey);
        }

        synchronized List<AdLoader> drain(String cacheKey) {
            List<AdLoader> list = pending.remove(cacheKey);
            // Returns an empty list instead of null, so bindCacheOperate can loop without a check.
            return list == null ? new ArrayList<>() : list;
        }
    }
}
