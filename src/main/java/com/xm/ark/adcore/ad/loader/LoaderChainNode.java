package com.xm.ark.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.xm.ark.adcore.ad.loader.cache.CacheManager;
import com.xm.ark.adcore.ad.loader.config.AdConfigManager;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.adcore.core.managers.BidRecordManager;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecryptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AdLogHelper;

/**
 * 请求链节点
 *
 */
public abstract class LoaderChainNode {

    protected AdLoader firstLoader;
    public String logTag;
    public String groupTag;
    protected final AdWorker worker;
    protected String groupKey;
    protected final int stratifyIndex;
    protected final String adPosId;
    protected final String positionKey;

    protected boolean transferred;
    protected boolean fallbackLoaded;
    protected boolean bidding;
    protected boolean finished;
    protected boolean loadFinished;
    protected boolean useEcpmSort;
    protected StringBuffer debugLog;

    @Nullable
    protected IAdListener2 listener;
    protected final AdWorkerParams workerParams;
    protected final Context context;
    protected long timeoutMillis;
    protected AdLoader lastLoader;
    protected LoaderChainNode parentGroup;
    protected List<AdLoader> loaderList;

    private final int groupType;

    public LoaderChainNode(LoaderBuilder builder) {
        this.worker = builder.getWorker();
        this.groupKey = builder.getGroupKey();
        this.stratifyIndex = builder.getStratifyIndex();
        this.adPosId = builder.getAdPosId();
        this.positionKey = worker.getCacheKey();
        this.listener = builder.getListener();
        workerParams = builder.getWorkerParams();
        context = builder.getContext();
        groupType = builder.getGroupType();
        finished = false;
        groupTag = worker.getLogPrefix() + StringDecryptor.decrypt("");
        loaderList = new ArrayList<>();
        useEcpmSort = AdConfigManager.getInstance().isEcpmSortEnabled();
        debugLog = new StringBuffer();
    }

    protected boolean isEmpty() {
        return firstLoader == null;
    }

    public boolean isFinished() {
        return finished;
    }

    protected AdLoader getWorkerBestLoader(boolean needHighEcpmPool) {
        return worker.getBestLoader(needHighEcpmPool);
    }

    public AdWorker getWorker() {
        return worker;
    }

    protected AdLoader createChildLoader(AdLoader base, boolean enableCache) {
        return AdLoaderFactory.createLoader(adPosId, worker, base, enableCache);
    }

    public abstract void show(Activity activity, int delay);

    /** False, after telling the listener the show failed, when there is no loader left to show. */
    protected boolean canShow(AdLoader loader) {
        if (loader == null || loader.isHasTransferShow()) {
            if (listener != null) {
                listener.onAdShowFailed();
            }
            return false;
        }
        return true;
    }

    /** Shows the loader's ad now, or after delay ms on the UI thread. */
    protected void showLater(AdLoader loader, Activity activity, int delay) {
        if (delay > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> loader.show(activity), delay);
        } else {
            loader.show(activity);
        }
    }

    public abstract void stop();

    public abstract boolean isAvailable();

    public void clearListener() {
        listener = null;
        LoaderChainNode group = parentGroup;
        if (group != null) {
            group.clearListener();
        }
    }

    public void addLoader(AdLoader loader) {
        debugLog.append(StringDecryptor.decrypt(""))
                .append(loader.getPositionId())
                .append(StringDecryptor.decrypt(""))
                .append(loader.getWeightL())
                .append(StringDecryptor.decrypt(""));
        if (firstLoader == null) {
            firstLoader = loader;
        } else {
            lastLoader.setNextLoader(loader);
            loader.setPreLoader(lastLoader);
        }
        lastLoader = loader;
        loader.setParentAdLoaderStratifyGroup(this);
        loader.setCurrentIndex(indexOfLoader(loader));
    }


    public boolean isTransferred() {
        return transferred;
    }

    protected AdLoader findBestLoader(List<AdLoader> loaders) {
        AdLoader bestLoader = null;
        if (loaders != null && loaders.size() != 0) {
            for (AdLoader loader : loaders) {
                if (!loader.isHasTransferShow() && loader.loadSucceed && (bestLoader == null
                        || bestLoader.getEcpm() < loader.getEcpm() || bestLoader.getEcpm() == loader.getEcpm() && (
                        bestLoader.getPriorityS() < loader.getPriorityS() || bestLoader.getPriorityS() == loader.getPriorityS()
                                && bestLoader.getWeightL() < loader.getWeightL()))) {
                    bestLoader = loader;
                }
            }
        }
        return bestLoader;
    }

    public void cacheLoader(String cacheKey, AdLoader loader) {
        worker.addCacheLoader(cacheKey, loader);
    }

    protected void postLoadFailed(final AdLoader loader) {
        ThreadUtils.runInUIThread(() -> onLoaderFailed(loader), false);
    }

    /**
     * 处理广告加载器的加载失败。
     * 标记该加载器已处理并回调子类，若属于竞价场景，则通知竞价记录管理器加载失败。
     *
     * @param loader 当前加载失败的广告加载器实例。
     */

    private void onLoaderFailed(AdLoader loader) {
        if (loader.hasCallBackADLoadORADFailed) {
            return;
        }
        loader.markParentHasProcess();
        loader.hasCallBackADLoadORADFailed = true;
        onChildLoadFailed(loader);
        if (bidding) {
            BidRecordManager.getInstance()
                    .notifyLoaded(false, loader.getStatisticsAdBean().getSessionId(), loader.getSourceSessionId(),
                            loader.getStatisticsAdBean().getAdPosId(), loader.getPositionId(), loader.getPositionType(),
                            loader.getStatisticsAdBean().getTrueEcpm(), loader.getStatisticsAdBean().getSourceId(), false,
                            System.currentTimeMillis());
        }
    }

    protected abstract void onChildLoadFailed(AdLoader loader);

    /** 子加载器加载成功（AdLoader 回调） */
    protected abstract void onChildLoaded(AdLoader loader);

    public boolean contains(AdLoader loader) {
        for (AdLoader current = firstLoader; current != null; current = current.getNextLoader()) {
            if (current == loader) {
                return true;
            }
        }
        return false;
    }


    public String getGroupKey() {
        return groupKey;
    }

    public int getLoaderCount() {
        int count = 0;
        AdLoader loader = firstLoader;
        while (loader != null) {
            loader = loader.getNextLoader();
            count++;
        }
        return count;
    }

    protected int compareLoaders(AdLoader loader, AdLoader anotherLoader) {
        if (loader != null && anotherLoader != null) {
            return loader.getEcpm() == anotherLoader.getEcpm() ? loader.getPriorityS() == anotherLoader.getPriorityS() ? loader.getWeightL()
                    > anotherLoader.getWeightL() ? 1 : -1 : loader.getPriorityS() > anotherLoader.getPriorityS() ? 1 : -1 : loader.getEcpm()
                    > anotherLoader.getEcpm() ? 1 : -1;
        } else if (loader != null && anotherLoader == null) {
            return 1;
        } else {
            return loader == null && anotherLoader != null ? -1 : 0;
        }
    }

    protected boolean isPreviousAllFailed(AdLoader endLoader) {
        AdLoader current = firstLoader;
        while (current != endLoader) {
            if (!current.hasLoadResult) {
                return false;
            } else if (current.loadSucceed) {
                return false;
            }
            current = current.getNextLoader();
            if (current == null || current.getWeightL() > endLoader.getWeightL()) {
                break;
            }
        }
        return true;
    }

    public boolean isAllFinished() {
        AdLoader current = firstLoader;
        while (current != null) {
            if (!current.hasLoadResult) {
                return false;
            } else if (current.loadSucceed) {
                return false;
            }
            current = current.getNextLoader();
        }
        return true;
    }

    /**
     * 通过AdWorker，按缓存键、本组的组键（作为代码位参数）和广告位类型获取缓存的AdLoader。
     *
     * @param cacheKey     缓存键。
     * @param positionType 广告位类型。
     * @return 返回根据提供的参数匹配到的AdLoader实例，如果不存在则可能为null。
     */

    protected AdLoader obtainLoader(String cacheKey, int positionType) {
        return worker.getCachedLoader(cacheKey, this.groupKey, positionType);
    }

    public boolean isHead(AdLoader loader) {
        AdLoader current = pollLoader(false);
        return current != null && current == loader;
    }

    protected void incrementFillCount(AdLoader loader) {
        getWorker().incrementCount(groupKey);
    }

    public void dropLoader(AdLoader loader) {
        removeLoader(loader, true);
    }

    public void setParentGroup(LoaderChainNode chainNode) {
        if (chainNode.getClass() != this.getClass()) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(""));
        }
        this.parentGroup = chainNode;
    }

    public int getStratifyIndex() {
        return stratifyIndex;
    }

    protected void notifyShowFailed(ErrorInfo error) {
        IAdListener2 listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.onAdShowFailed(error);
    }

    protected void postHandleFailed(final AdLoader loader) {
        ThreadUtils.runInUIThread(() -> handleLoaderFailed(loader), false);
    }

    public String getAdPosId() {
        return adPosId;
    }

    /**
     * 处理失败的广告加载器。
     *
     * @param loader 失败的广告加载器实例。
     */
    private void handleLoaderFailed(AdLoader loader) {
        if (loader.hasCallBackADLoadORADFailed) {
            return;
        }
        loader.markParentHasProcess();
        loader.hasCallBackADLoadORADFailed = true;
        onChildHandleFailed(loader);

    }

    protected abstract void onChildHandleFailed(AdLoader loader);


    public boolean checkLoaderChain() {
        AdLoader loader = this.firstLoader;
        Set<AdLoader> set = new HashSet<>();
        while (loader != null) {
            if (!loader.isParentHasProcess()) {
                return false;
            } else if (set.contains(loader)) {
                // 链表出现环：记录后在重复节点之前断开
                debugLog.append(
                        StringDecryptor.decrypt(""));
                logLoaderChain(firstLoader, loader);
                debugLog.append(StringDecryptor.decrypt(""));
                AdLoader preLoader = loader.getPreLoader();
                if (preLoader != null) {
                    preLoader.setNextLoader(null);
                }
                AdLogHelper.log(1, debugLog.toString());
                loader = null;
            } else {
                set.add(loader);
                loader = loader.getNextLoader();
            }
        }
        return true;
    }

    /**
     * 记录从指定的起始加载器到结束加载器之间的加载器链路。
     *
     * @param loader    起始加载器，日志记录的开始节点。
     * @param endLoader 结束加载器，日志记录的结束节点。
     */

    private void logLoaderChain(AdLoader loader, AdLoader endLoader) {
        while (loader != null) {
            debugLog.append(loader.getPositionId())
                    .append(StringDecryptor.decrypt(""));
            if (loader == endLoader) {
                loader = null;
            } else {
                loader = loader.getNextLoader();
            }
        }
    }

    public boolean isFallbackLoaded() {
        return fallbackLoaded;
    }

    /**
     * 将指定的{@link AdLoader}插入到加载器链表的头部。如果插入的加载器已经是链表的头部，则不进行任何操作。
     *
     * @param loader 需要插入到链表头部的{@link AdLoader}实例。
     */

    public void insertLoader(AdLoader loader) {
        debugLog.append(StringDecryptor.decrypt(""))
                .append(loader.getPositionId())
                .append(StringDecryptor.decrypt(""))
                .append(loader.getWeightL())
                .append(StringDecryptor.decrypt(""));
        if (loader == firstLoader) {
            return;
        }
        debugLog.append(StringDecryptor
                .decrypt("AuSes6sYToTVTppDf/xjkKDXPL+otzmtqIJqiLBZqu+GPV+X+lHofFC5t4UdON1w"));
        removeLoader(loader, false);
        if (firstLoader != null) {
            firstLoader.setPreLoader(loader);
            loader.setNextLoader(firstLoader);
            if (firstLoader.getNextLoader() == null) {
                lastLoader = firstLoader;
            }
        } else {
            loader.setPreLoader(null);
            loader.setNextLoader(null);
            lastLoader = loader;
        }
        firstLoader = loader;
        loader.setParentAdLoaderStratifyGroup(this);
        loader.setCurrentIndex(indexOfLoader(loader));
    }

    public void destroyLoaders(boolean destroy) {
        AdLoader head = firstLoader;
        if (head == null) {
            return;
        }
        if (destroy) {
            head.destroy();
        }
        firstLoader = null;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public AdLoader takeFirstLoader() {
        return pollLoader(true);
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public abstract AdLoader pollLoader(boolean remove);

    public void removeLoader(AdLoader loader, boolean disconnect) {
        debugLog.append(StringDecryptor.decrypt(""))
                .append(loader.getPositionId())
                .append(StringDecryptor.decrypt(""))
                .append(loader.getWeightL())
                .append(StringDecryptor.decrypt(""));
        removeLoaderInternal(loader, disconnect);
    }

    // 从所属分组的链表中摘除loader，不属于本组时交给其所属分组处理
    private void removeLoaderInternal(AdLoader loader, boolean disconnect) {
        if (loader == null) {
            return;
        }
        LoaderChainNode nodeGroup = loader.getParentAdLoaderStratifyGroup();
        if (nodeGroup == this) {
            AdLoader node = firstLoader;
            if (loader != firstLoader) {
                AdLoader current = node;
                while (current != null && current != loader) {
                    current = current.getNextLoader();
                }
                node = (current == firstLoader ? null : current);
            }
            if (node != null) {
                if (node == firstLoader) {
                    firstLoader = node.getNextLoader();
                } else if (node == lastLoader) {
                    lastLoader = node.getPreLoader();
                    if (node.getPreLoader() != null) {
                        node.getPreLoader().setNextLoader(null);
                    }
                } else {
                    if (node.getPreLoader() != null) {
                        node.getPreLoader().setNextLoader(node.getNextLoader());
                    }
                    if (node.getNextLoader() != null) {
                        node.getNextLoader().setPreLoader(node.getPreLoader());
                    }
                }
                node.setPreLoader(null);
                node.setNextLoader(null);
            }
            if (disconnect) {
                loader.disconnect();
            }
        } else if (nodeGroup != null) {
            nodeGroup.removeLoaderInternal(loader, disconnect);
        } else if (loader.getPreLoader() != null || loader.getNextLoader() != null) {
            debugLog.append(
                    StringDecryptor.decrypt(""));
            debugLog.append(
                    StringDecryptor.decrypt(""));
        }
    }

    protected boolean tryReplaceLoader(AdLoader currentLoader) {
        if (worker != null) {
            if (!worker.isLoadEnabled()) {
                String message = this.logTag + StringDecryptor.decrypt(
                        "");
                return false;
            }
            // 从缓存池查找可用的loader
            AdLoader cachedLoader =
                    CacheManager.getInstance().peekCachedLoader(this.worker.getCacheKey(), this.worker.getAdCodeKey(),
                            this.worker.getPositionTypeKey());
            if (cachedLoader == null) {
                String message = this.logTag + StringDecryptor.decrypt(
                        "");
                return false;
            }
            if (cachedLoader.getTargetWorker() != this.worker) {
                String message = this.logTag + StringDecryptor.decrypt(
                        "");
                if (currentLoader == null) {
                    AdLoader polledLoader =
                            CacheManager.getInstance().pollCachedLoader(this.worker.getCacheKey(),
                                    this.worker.getAdCodeKey(), this.worker.getPositionTypeKey());
                    if (polledLoader != null) {
                        String detail = this.logTag + StringDecryptor.decrypt(
                                "");
                        // 直接替换
                        debugLog.append(StringDecryptor.decrypt(
                                ""));
                        this.resetLoaders(polledLoader);
                        this.fallbackLoaded = true;
                        return true;
                    }
                } else if (currentLoader.getEcpm() < cachedLoader.getEcpm()) {
                    // 当前loader价格小于此缓存池loader，替换当前Loader
                    String detail = this.logTag + StringDecryptor.decrypt(
                            "");
                    AdLoader polledLoader =
                            CacheManager.getInstance().pollCachedLoader(this.worker.getCacheKey(),
                                    this.worker.getAdCodeKey(), this.worker.getPositionTypeKey());
                    if (polledLoader != null) {
                        // 直接替换
                        debugLog.append(StringDecryptor.decrypt(
                                ""));
                        dropLoader(currentLoader);
                        cacheLoader(this.positionKey, currentLoader);
                        if (currentLoader.getTargetWorker() != null) {
                            currentLoader.getTargetWorker()
                                    .copyStatistics(currentLoader.getSessionId(),
                                            currentLoader);
                        }
                        debugLog.append(StringDecryptor.decrypt(
                                ""));
                        resetLoaders(polledLoader);
                        return true;
                    }
                }
                return false;
            } else {
                String message = this.logTag + StringDecryptor.decrypt(
                        "");
                return false;
            }
        }
        return false;
    }

    public LoaderChainNode getParentGroup() {
        return parentGroup;
    }

    /**
     * 重置加载器的链表，将指定的{@link AdLoader}作为新的起始加载器。
     *
     * @param loader 新的起始加载器，将用于重置整个加载器链表的起点。
     */

    public void resetLoaders(AdLoader loader) {
        debugLog.append(StringDecryptor
                .decrypt("1/IXaL6RvKCqzAbGXqi+ykG2wJue7bF+Q7UW1UO/a8evtkMtFVuwOcVLqM2/gIbo"));
        firstLoader = loader;
        lastLoader = loader;
        if (loader.getParentAdLoaderStratifyGroup() == null) {
            debugLog.append(StringDecryptor
                    .decrypt("AuSes6sYToTVTppDf/xjkKDXPL+otzmtqIJqiLBZqu9xNBdEurSOewD6vD2/r0ck1ERhDaZrRLAO7gBaRxTv0A=="));
            dropLoader(loader);
            firstLoader = loader;
            lastLoader = loader;
            loader.setParentAdLoaderStratifyGroup(this);
        }
    }

    public boolean isBidding() {
        return bidding;
    }

    /**
     * 根据给定的AdLoader实例查找其在请求链中的索引位置。
     *
     * @param aimLoader 需要定位的目标AdLoader对象。
     * @return 如果找到，则返回该AdLoader在链表中的索引；链表为空时返回-1；未找到时返回链表长度。
     */

    protected int indexOfLoader(AdLoader aimLoader) {
        AdLoader loader = firstLoader;
        if (loader == null) {
            return -1;
        }
        int index = 0;
        while (loader != null && loader != aimLoader) {
            loader = loader.getNextLoader();
            index++;
        }
        return index;
    }

    protected AdLoader[] createLoaders(AdLoader base, boolean enableCache) {
        return AdLoaderFactory.createLoaders(adPosId, worker, base,
                enableCache, false);
    }

    public void prepareLoaders() {
        if (parentGroup == null && checkLoaderChain()) {
            String message = logTag + StringDecryptor.decrypt(
                    "");
            loadNext();
        }
    }

    protected abstract void loadNext();
}
