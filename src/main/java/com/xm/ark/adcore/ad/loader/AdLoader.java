/*
 * Loads and shows one ad for one placement through its AdSource. load records the result on the
 * loader itself (the ad, its eCPM, the cache time and the statistics bean) and then reports to the
 * parent group, onChildLoaded on success and postLoadFailed on failure; show forwards the source's
 * show, show-failure and click callbacks to that group's listener. Loaders in one group form a
 * doubly linked list through preLoader and nextLoader, and disconnect clears both links and the
 * group, after which load results stay on the loader and show callbacks reach no listener.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.xm.ark.adcore.ad.data.AdInfo;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.ad.statistics.bean.StatisticsAdBean;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.adcore.core.bean.ErrorInfo;

/**
 * 一个代码位的广告加载器：从广告源加载一条广告并经广告源展示；在所属分组的链表中前后相连
 */
public class AdLoader {

    protected final Context context;
    protected final AdSource source;
    protected final String positionId;
    protected final int positionType;
    protected final String sceneAdId;
    protected final int priorityS;
    protected final int weightL;
    /**
     * Not final because a loaded ad replaces the configured value with its own eCPM.
     */
    protected double ecpm;
    protected final String sessionId;
    /**
     * Set to the same session id as sessionId at construction.
     */
    protected final String sourceSessionId;
    /**
     * Filled with the position, session, placement, source, type and priority in the constructor,
     * and with request times, request id and eCPM during load.
     */
    protected final StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
    protected AdWorker targetWorker;
    /**
     * Null until a load succeeds; show and destroy pass it to the source as it is.
     */
    protected AdSource.Ad ad;

    public boolean loadSucceed;
    /**
     * hasLoadResult turns true after either load callback, and loadSucceed then tells which one it
     * was.
     */
    public boolean hasLoadResult;
    public boolean hasCallBackADLoadORADFailed;

    private AdLoader nextLoader;
    private AdLoader preLoader;
    private LoaderChainNode parentGroup;
    private int currentIndex;
    private boolean parentHasProcess;
    private boolean hasTransferShow;
    private boolean cache;
    private boolean highEcpmPoolCache;
    private boolean adCodeSharePoolCache;
    private long cacheTime;

    public AdLoader(Context context, AdWorker worker, String sceneAdId, String sessionId,
                    PositionConfigBean config, PositionConfigBean.PositionConfigItem item) {
        // AdSource.get picks the source by the item's platform name; the type comes from the
        // position config, while id, priority, weight and eCPM come from the item.
        this(context, worker, sceneAdId, sessionId, AdSource.get(item.getAdPlatform()), item.getAdId(),
                config.getAdPositionType(), item.getPriorityS(), item.getWeightL(), item.getEcpm());
        statisticsAdBean.setOpenShare(config.isOpenShare());
        statisticsAdBean.setAdPosName(config.getAdPosName());
        statisticsAdBean.setAdPositionTypeName(config.getAdPositionTypeName());
    }

    /**
     * Package-private so AdLoaderFactory can build copies that take a source and values directly,
     * without a config item.
     */
    AdLoader(Context context, AdWorker worker, String sceneAdId, String sessionId, AdSource source,
             String positionId, int positionType, int priorityS, int weightL, double ecpm) {
        this.context = context;
        this.targetWorker = worker;
        this.sceneAdId = sceneAdId;
        this.sessionId = sessionId;
        this.sourceSessionId = sessionId;
        this.source = source;
        this.positionId = positionId;
        this.positionType = positionType;
        this.priorityS = priorityS;
        this.weightL = weightL;
        this.ecpm = ecpm;
        statisticsAdBean.setAdPosId(sceneAdId);
        statisticsAdBean.setSessionId(sessionId);
        statisticsAdBean.setPlacementId(positionId);
        statisticsAdBean.setSourceId(source.getSourceType());
        statisticsAdBean.setAdPositionType(positionType);
        statisticsAdBean.setPriority(String.valueOf(priorityS));
    }

    /** 从广告源加载，结果交给所属分组 */
    public void load() {
        // uptimeMillis is used for every timestamp, so request durations are not affected by
        // wall-clock changes.
        statisticsAdBean.setStartRequestTime(SystemClock.uptimeMillis());
        source.loadAd(context, positionId, ecpm, new AdSource.LoadCallback() {
            @Override
            public void onLoaded(AdSource.Ad loaded) {
                ad = loaded;
                // From here getEcpm returns the loaded ad's eCPM, and copies made later by
                // AdLoaderFactory start from it.
                ecpm = loaded.ecpm;
                // cacheTime and the finish time are the same instant, the moment the ad arrived.
                cacheTime = SystemClock.uptimeMillis();
                statisticsAdBean.setPlacementRequestId(loaded.requestId);
                statisticsAdBean.setAdEcpm(loaded.ecpm);
                statisticsAdBean.setFinishRequestTime(cacheTime);
                loadSucceed = true;
                hasLoadResult = true;
                // With no group, as after disconnect, the result is only kept on this loader.
                if (parentGroup != null) {
                    parentGroup.onChildLoaded(AdLoader.this);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
                loadSucceed = false;
                hasLoadResult = true;
                if (parentGroup != null) {
                    parentGroup.postLoadFailed(AdLoader.this);
                }
            }
        });
    }

    /** 经广告源展示已加载的广告，回调所属分组的监听 */
    public void show(Activity activity) {
        source.showAd(activity, ad, new AdSource.ShowCallback() {
            @Override
            public void onShowed() {
                hasTransferShow = true;
                // The listener is looked up at each callback, so a loader disconnected after show
                // began reports nothing further.
                IAdListener2 listener = listener();
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onShowFailed(int code, String message) {
                IAdListener2 listener = listener();
                if (listener != null) {
                    listener.onAdShowFailed(new ErrorInfo(code, message));
                }
            }

            @Override
            public void onClicked() {
                IAdListener2 listener = listener();
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    private IAdListener2 listener() {
        // Reading the field once means the null check and the return use the same group.
        LoaderChainNode group = parentGroup;
        return group != null ? group.listener : null;
    }

    public void destroy() {
        source.destroyAd(ad);
    }

    /** 断开与链表及所属分组的关联 */
    public void disconnect() {
        preLoader = null;
        nextLoader = null;
        parentGroup = null;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPositionType() {
        return positionType;
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * Comes from the statistics bean, which only gets an eCPM on a successful load, while getEcpm
     * returns the configured value until then.
     */
    public double getEcpmByProperty() {
        return statisticsAdBean.getAdEcpm();
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    public AdSource getSource() {
        return source;
    }

    public String getSceneAdId() {
        return sceneAdId;
    }

    public int getPriorityS() {
        return priorityS;
    }

    public int getWeightL() {
        return weightL;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSourceSessionId() {
        return sourceSessionId;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    void setTargetWorker(AdWorker targetWorker) {
        this.targetWorker = targetWorker;
    }

    public AdInfo getAdInfo() {
        // Null until an ad has been loaded, and then carries the loaded eCPM.
        return ad == null ? null : new AdInfo(source.getSourceType(), positionId, ecpm);
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isHighEcpmPoolCache() {
        return highEcpmPoolCache;
    }

    public void setHighEcpmPoolCache(boolean highEcpmPoolCache) {
        this.highEcpmPoolCache = highEcpmPoolCache;
    }

    public boolean isAdCodeSharePoolCache() {
        return adCodeSharePoolCache;
    }

    public void setAdCodeSharePoolCache(boolean adCodeSharePoolCache) {
        this.adCodeSharePoolCache = adCodeSharePoolCache;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    public AdLoader getPreLoader() {
        return preLoader;
    }

    public void setPreLoader(AdLoader preLoader) {
        this.preLoader = preLoader;
    }

    public LoaderChainNode getParentAdLoaderStratifyGroup() {
        return parentGroup;
    }

    public void setParentAdLoaderStratifyGroup(LoaderChainNode parentGroup) {
        this.parentGroup = parentGroup;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Set once and never cleared by this class.
     */
    public void markParentHasProcess() {
        parentHasProcess = true;
    }

    public boolean isParentHasProcess() {
        return parentHasProcess;
    }
}
