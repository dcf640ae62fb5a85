/*
 * Turns a position config into a chain of StratifyGroupLoader layers. Items are grouped by
 * stratifyIndex in a TreeMap, so levels come out in ascending order; an empty head group with
 * index 0 takes the first layer as its child node, and each later layer is attached to the one
 * before it with setParentGroup. All groups share the stratifyBestWaiting timeout of the position
 * type and a builder carrying the worker's listener and params.
 */
package com.xm.ark.adcore.ad.loader;

import android.content.Context;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.config.AdConfigManager;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.base.common.ad.SceneAdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 按广告位配置构建请求链：层级 0 的链头，其下按代码位的层级（从小到大）各建一层
 */
public class ChainBuilder {

    /**
     * 构建参数
     */
    public static class Params {
        public String sessionId;
        public boolean enableHighEcpm;
        public Context context;
        public AdWorker worker;
        public PositionConfigBean positionConfig;
        public SceneAdRequest request;
        public long loadTime;
    }

    /**
     * @return 链头；配置中没有代码位时为 null
     */
    public static LoaderChainNode build(Params params) {
        PositionConfigBean config = params.positionConfig;
        List<PositionConfigBean.PositionConfigItem> items = config.getAdConfig();
        if (items == null || items.isEmpty()) {
            return null;
        }
        // For example, items a, b, c, d with stratifyIndex 5, 0, 5, 2 give levels 0 [b], 2 [d], 5
        // [a, c].
        Map<Integer, List<PositionConfigBean.PositionConfigItem>> levels = new TreeMap<>();
        for (PositionConfigBean.PositionConfigItem item : items) {
            List<PositionConfigBean.PositionConfigItem> level = levels.get(item.getStratifyIndex());
            if (level == null) {
                level = new ArrayList<>();
                levels.put(item.getStratifyIndex(), level);
            }
            level.add(item);
        }
        long waiting = AdConfigManager.getInstance().getTypeConfig(config.getAdPositionType()).stratifyBestWaiting;
        StratifyGroupLoader head = new StratifyGroupLoader(builder(params, 0));
        head.setTimeoutMillis(waiting);
        StratifyGroupLoader previous = null;
        int index = 0;
        for (List<PositionConfigBean.PositionConfigItem> level : levels.values()) {
            // Layer indexes count layers from 1, not stratifyIndex values: levels 0, 2 and 5
            // become layers 1, 2 and 3.
            StratifyGroupLoader layer = new StratifyGroupLoader(builder(params, ++index));
            layer.setTimeoutMillis(waiting);
            for (PositionConfigBean.PositionConfigItem item : level) {
                // Each loader uses the worker's ad position id and the session id from params;
                // item order within a level is kept.
                layer.addLoader(new AdLoader(params.context, params.worker, params.worker.getAdPosId(),
                        params.sessionId, config, item));
            }
            if (previous == null) {
                head.setChildNode(layer);
            } else {
                previous.setParentGroup(layer);
            }
            previous = layer;
        }
        return head;
    }

    /**
     * Only stratifyIndex differs between the builders of one chain; the rest comes from params and
     * its worker.
     */
    private static LoaderBuilder builder(Params params, int stratifyIndex) {
        LoaderBuilder builder = new LoaderBuilder();
        builder.setWorker(params.worker);
        builder.setAdPosId(params.worker.getAdPosId());
        builder.setListener(params.worker.getAdListener());
        builder.setContext(params.context);
        builder.setParams(params.worker.getParams());
        builder.setStgId(params.positionConfig.getStgId());
        builder.setAdPositionType(params.positionConfig.getAdPositionType());
        builder.setSessionId(params.sessionId);
        builder.setStratifyIndex(stratifyIndex);
        return builder;
    }
}
