/*
 * Builds unloaded copies of existing loaders for another ad position and worker. Each copy takes
 * the source, placement, type, priority, weight, session id and current eCPM of its base, which is
 * the loaded eCPM if the base has loaded, and starts with no ad, no links and no parent group.
 */
package com.xm.ark.adcore.ad.loader;

import com.xm.ark.adcore.core.AdWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * 按已有加载器的广告源与代码位，为指定广告位新建（未加载的）加载器
 */
public class AdLoaderFactory {

    public static AdLoader createLoader(String adPosId, AdWorker worker, AdLoader base, boolean enableCache) {
        AdLoader loader = new AdLoader(base.context, worker, adPosId, base.getSessionId(), base.getSource(),
                base.getPositionId(), base.getPositionType(), base.getPriorityS(), base.getWeightL(),
                base.getEcpm());
        loader.setCache(enableCache);
        return loader;
    }

    /**
     * 为 base 及其后的每个加载器各建一个
     *
     * @param load 建好后立即加载
     */
    public static AdLoader[] createLoaders(String adPosId, AdWorker worker, AdLoader base,
                                           boolean enableCache, boolean load) {
        List<AdLoader> loaders = new ArrayList<>();
        // Walks nextLoader from base, so the result keeps the chain order and holds one copy per
        // loader; with no group set, results of loads started here stay on each copy.
        for (AdLoader current = base; current != null; current = current.getNextLoader()) {
            AdLoader loader = createLoader(adPosId, worker, current, enableCache);
            if (load) {
                loader.load();
            }
            loaders.add(loader);
        }
        return loaders.toArray(new AdLoader[0]);
    }
}
