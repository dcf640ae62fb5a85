/*
 * Staging contract for one worker. addLoader parks an ad under a cache key while loading runs, and
 * getLoader returns the best ad available for that key.
 */
package com.xm.ark.adcore.ad.loader.cache;

import com.xm.ark.adcore.ad.loader.AdLoader;

/**
 * 一个 worker 对缓存的操作：加载中先暂存要缓存的广告，加载结果上报后交给缓存池
 */
public interface ICacheOperate {

    void addLoader(String cacheKey, AdLoader loader);

    AdLoader getLoader(String cacheKey, String adCode, int positionType);
}
