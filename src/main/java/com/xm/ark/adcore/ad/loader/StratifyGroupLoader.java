/*
 * Runs layered loading as a chain: a head node whose childNode is the first layer, with the layers
 * linked through parentGroup. A layer loads all its loaders at once and waits until each has a
 * result. It then keeps the best, caches the other successes and notifies the listener. A layer
 * with no winner passes control on through parentGroup.loadNext, and the last layer tries a cache
 * replacement before reporting failure. The head delegates pollLoader, show, isAvailable,
 * contains, stop and destroyLoaders to its layers. loadFinished marks a layer as settled, while
 * finished and fallbackLoaded decide which layer holds an ad to show.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分层加载：链头是层级 0 的分组，其子节点是第一层；各层经 parentGroup 接到下一层。
 * 一层同时加载其所有代码位，全部有结果后取 eCPM（再比优先级、权重）最高者；
 * 本层全部失败时加载下一层，最后一层也失败时以缓存中的广告兜底。
 */
public class StratifyGroupLoader extends LoaderChainNode {

    /**
     * Set only on the head node. isRoot tests whether this is present, so a layer that had it set
     * would be treated as the head.
     */
    private StratifyGroupLoader childNode;

    public StratifyGroupLoader(LoaderBuilder builder) {
        super(builder);
    }

    public LoaderChainNode getChildNode() {
        return childNode;
    }

    void setChildNode(StratifyGroupLoader childNode) {
        this.childNode = childNode;
    }

    private boolean isRoot() {
        return childNode != null;
    }

    /** 第一个加载成功或以缓存兜底的层 */
    private LoaderChainNode succeededLayer() {
        // Walks the layers in order from the first, so an earlier layer wins even when a later one
        // also holds an ad.
        for (LoaderChainNode layer = childNode; layer != null; layer = layer.getParentGroup()) {
            if (layer.isFinished() || layer.isFallbackLoaded()) {
                return layer;
            }
        }
        return null;
    }

    @Override
    protected void loadNext() {
        // The head loads nothing itself. It starts the first layer, and each later layer is
        // started by the settle of the layer before it.
        if (isRoot()) {
            childNode.loadNext();
            return;
        }
        // Reset so that callbacks for this layer count toward settling instead of being treated as
        // late.
        loadFinished = false;
        List<AdLoader> loaders = loaders();
        // An empty layer settles at once. With no best loader, that moves straight on to the next
        // layer or to the cache fallback.
        if (loaders.isEmpty()) {
            settle();
        }
        for (AdLoader loader : loaders) {
            loader.load();
        }
    }

    private List<AdLoader> loaders() {
        List<AdLoader> loaders = new ArrayList<>();
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            loaders.add(loader);
        }
        return loaders;
    }

    @Override
    protected void onChildLoaded(AdLoader loader) {
        loader.markParentHasProcess();
        loader.hasCallBackADLoadORADFailed = true;
        // After settle, a late success cannot displace the chosen loader. It only goes to the
        // cache, and only if the position allows caching.
        if (loadFinished) {
            // 本层已有结果，迟到的广告放入缓存
            cacheUnheld(loader);
            return;
        }
        // Settles only when every loader in the layer has a result. With three loaders, the third
        // callback, whether success or failure, triggers the choice.
        settleIfAllDone();
    }

    @Override
    protected void onChildLoadFailed(AdLoader loader) {
        // Failures after settle are ignored, because the layer has already made its choice.
        if (!loadFinished) {
            settleIfAllDone();
        }
    }

    @Override
    protected void onChildHandleFailed(AdLoader loader) {
        dropLoader(loader);
    }

    private void settleIfAllDone() {
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            if (!loader.hasLoadResult) {
                return;
            }
        }
        settle();
    }

    private void settle() {
        loadFinished = true;
        List<AdLoader> loaders = loaders();
        AdLoader best = findBestLoader(loaders);
        if (best != null) {
            // best 留给本 worker，其余已加载的放入缓存
            for (AdLoader loader : loaders) {
                if (loader.loadSucceed && loader != best) {
                    cacheUnheld(loader);
                }
            }
            // If tryReplaceLoader accepts, the loader now at firstLoader is taken over by this
            // layer. Otherwise best itself is inserted.
            if (tryReplaceLoader(best)) {
                adopt(firstLoader);
            } else {
                insertLoader(best);
            }
            // finished lets succeededLayer and pollLoader find this layer.
            finished = true;
            notifyLoaded();
        } else if (parentGroup != null) {
            parentGroup.loadNext();
        } else if (tryReplaceLoader(null)) {
            adopt(firstLoader);
            notifyLoaded();
        } else {
            // Every layer failed. The head is marked finished, the listener gets the failure, and
            // the worker still receives reportAdLoaded.
            markChainFinished();
            if (listener != null) {
                listener.onAdFailed("no ad filled for " + adPosId);
            }
            worker.reportAdLoaded(groupKey);
        }
    }

    /** 本 worker 不持有的广告放入缓存；广告位未开启缓存时不放 */
    private void cacheUnheld(AdLoader loader) {
        // getPositionConfig returns null for an unknown or null adPosId, and in that case nothing
        // is cached.
        PositionConfigBean config = AdCacheManager.getPositionConfig(adPosId);
        if (config != null && config.isEnableCache()) {
            cacheLoader(positionKey, loader);
        }
    }

    /** 从缓存换来的广告改由本层回调 */
    private void adopt(AdLoader loader) {
        LoaderChainNode owner = loader.getParentAdLoaderStratifyGroup();
        if (owner != this) {
            if (owner != null) {
                owner.removeLoader(loader, true);
            }
            // firstLoader is cleared first, so addLoader starts from an empty head.
            firstLoader = null;
            addLoader(loader);
        }
        // The loader is retargeted even when this layer already owns it, so its callbacks reach
        // this node's worker.
        loader.setTargetWorker(worker);
    }

    private void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
        worker.reportAdLoaded(groupKey);
    }

    /** 链头标记为结束：加载全部失败或广告已展示 */
    private void markChainFinished() {
        LoaderChainNode head = worker.getLoaderChain();
        // Only a StratifyGroupLoader head is marked. A head of another type is left unchanged.
        if (head instanceof StratifyGroupLoader) {
            ((StratifyGroupLoader) head).finished = true;
        }
    }

    @Override
    public AdLoader pollLoader(boolean remove) {
        if (isRoot()) {
            LoaderChainNode layer = succeededLayer();
            return layer == null ? null : layer.pollLoader(remove);
        }
        // A layer exposes its head loader only once it is finished or has a fallback. remove=true
        // also detaches the loader.
        AdLoader current = finished || fallbackLoaded ? firstLoader : null;
        if (current != null && remove) {
            removeLoader(current, false);
        }
        return current;
    }

    @Override
    public void show(Activity activity, int delay) {
        LoaderChainNode layer = isRoot() ? succeededLayer() : this;
        AdLoader loader = layer == null ? null : layer.pollLoader(false);
        if (canShow(loader)) {
            markChainFinished();
            showLater(loader, activity, delay);
        }
    }

    @Override
    public void stop() {
        // From the head this covers every layer. From a layer it covers that layer and the ones
        // after it. Once loadFinished is set, later successes go to the cache instead of settling
        // the layer.
        for (LoaderChainNode layer = isRoot() ? childNode : this; layer != null; layer = layer.getParentGroup()) {
            ((StratifyGroupLoader) layer).loadFinished = true;
        }
    }

    @Override
    public boolean isAvailable() {
        LoaderChainNode layer = isRoot() ? succeededLayer() : this;
        AdLoader loader = layer == null ? null : layer.pollLoader(false);
        return loader != null && loader.loadSucceed && !loader.isHasTransferShow();
    }

    @Override
    public boolean contains(AdLoader loader) {
        // A layer checks only its own loaders, while the head asks each layer in turn.
        if (!isRoot()) {
            return super.contains(loader);
        }
        for (LoaderChainNode layer = childNode; layer != null; layer = layer.getParentGroup()) {
            if (layer.contains(loader)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void destroyLoaders(boolean destroy) {
        // On a layer childNode is null, so only the superclass call runs. On the head, every layer
        // is destroyed before the head's own loaders.
        for (LoaderChainNode layer = childNode; layer != null; layer = layer.getParentGroup()) {
            layer.destroyLoaders(destroy);
        }
        super.destroyLoaders(destroy);
    }
}
