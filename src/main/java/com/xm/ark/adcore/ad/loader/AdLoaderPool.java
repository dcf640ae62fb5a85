/*
 * Refills the high eCPM pool for a position type. requestFill takes the first cached position
 * config, in the config map's iteration order, that has the high eCPM pool enabled and a matching
 * type, loads one ad with a new AdWorker for that position, and on success puts the worker's
 * current loader into the pool. A concurrent set of types being filled keeps a second request for
 * the same type from starting while one is in progress.
 */
package com.xm.ark.adcore.ad.loader;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.xm.ark.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.listener.EmptyAdListener;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.cache.CacheManager;
import com.xm.ark.adcore.core.AdCoreSdk;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.base.common.ad.SceneAdRequest;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 高 eCPM 池的补充：池中某类型没有广告时，按该类型开启了高 eCPM 池的广告位配置加载一条放入池中
 */
public class AdLoaderPool {

    private static final AdLoaderPool INSTANCE = new AdLoaderPool();
    /**
     * A type stays in this set until the worker reports loaded or failed; if neither callback
     * comes, later fills for that type return at once.
     */
    private final Set<String> filling = ConcurrentHashMap.newKeySet();

    public static AdLoaderPool getInstance() {
        return INSTANCE;
    }

    /** 为该广告位类型补充高 eCPM 池；同一类型同时只补一次 */
    public void requestFill(String positionType) {
        Map.Entry<String, PositionConfigBean> found = null;
        for (Map.Entry<String, PositionConfigBean> entry : AdCacheManager.getPositionConfigs().entrySet()) {
            PositionConfigBean config = entry.getValue();
            if (config.isEnableCacheHighEcpmAdPool()
                    && String.valueOf(config.getAdPositionType()).equals(positionType)) {
                found = entry;
                break;
            }
        }
        // The add runs last, so a type is only marked as filling when there is a config to load
        // and the SDK is initialized; add returns false when the type is already present.
        if (found == null || !AdCoreSdk.isInitialized() || !filling.add(positionType)) {
            return;
        }
        Gson gson = new Gson();
        // The Gson round trip copies the config into the item type; the transient cache flag is
        // dropped, and bidLimitEcpm and errorMsg stay null, so isSuccess is true.
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = gson.fromJson(gson.toJson(found.getValue()),
                HighEcpmPositionConfigBean.HighEcpmPositionConfigItem.class);
        AdWorker worker = new AdWorker(AdCoreSdk.getApplication(), new SceneAdRequest(found.getKey()));
        worker.setAdListener(new EmptyAdListener() {
            @Override
            public void onAdLoaded() {
                filling.remove(positionType);
                // 补充的广告没有页面持有，放入池中
                CacheManager.highEcpmPool().putHighEcpmLoader(positionType, worker.getCurrentLoader());
            }

            @Override
            public void onAdFailed(String msg) {
                filling.remove(positionType);
            }
        });
        worker.loadWithHighEcpm(item, SystemClock.uptimeMillis(), SystemClock.uptimeMillis());
    }
}
