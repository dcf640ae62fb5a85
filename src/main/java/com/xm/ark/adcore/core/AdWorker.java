package com.xm.ark.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.xm.ark.adcore.ad.data.AdInfo;
import com.xm.ark.adcore.ad.data.HighEcpmPositionConfigBean;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.listener.AdListenerDispatcher;
import com.xm.ark.adcore.ad.listener.PositionListener;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.StratifyGroupLoader;
import com.xm.ark.adcore.ad.loader.FailedAdNode;
import com.xm.ark.adcore.ad.loader.cache.ICacheOperate;
import com.xm.ark.adcore.ad.loader.cache.CacheManager;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.config.AdConfigManager;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;
import com.xm.ark.adcore.ad.loader.ChainBuilder;
import com.xm.ark.adcore.ad.loader.LoaderChainNode;
import com.xm.ark.adcore.ad.loader.AdLoaderPool;
import com.xm.ark.adcore.ad.loader.LoaderBuilder;
import com.xm.ark.adcore.ad.statistics.bean.AdSession;
import com.xm.ark.adcore.ad.statistics.bean.StatisticsAdBean;
import com.xm.ark.adcore.ad.statistics.bean.AdRecordStats;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.adcore.core.bean.CachePlacementInfo;
import com.xm.ark.adcore.core.managers.BidRecordManager;
import com.xm.ark.base.common.ad.SceneAdRequest;
import com.xm.ark.base.utils.thread.CommonCachedExecutors;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.xm.ark.statistics.StatisticsReporter;
import com.obraren.step_obraren.StringDecryptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdLogHelper;

/**
 * 广告位的加载与展示：拉取广告位配置，从缓存或加载链中取得广告，并上报统计。
 */

public class AdWorker {
    @Deprecated
    public static final String TAG = StringDecryptor.decrypt("");
    private ICacheOperate cacheOperate;
    private long requestStartTime;
    private AdListenerDispatcher adListener;
    private CachePlacementInfo cachePlacementInfo;
    private long finishRequestTime;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private long configStartTime;
    private List<IAdListener> listeners = new CopyOnWriteArrayList<>();
    private AdWorkerParams params;
    private SceneAdRequest request;
    private Context context;

    private StringBuilder logBuilder;


    private LoaderChainNode loaderChain;
    private boolean isClosed;
    private volatile boolean hasFailed;

    private final AdReportTracker reporter;

    protected String cacheKey;
    private final String adPosId;
    private final String adProductId;

    private final Handler mainHandler;
    private final AtomicBoolean isRequesting;
    private int stateFlags = 0;

    private String logPrefix;
    private int adPositionType;
    private String vAdPosId;
    private String adPositionTypeName;
    private boolean transferTarget;

    private AdLoader pendingLoader;

    private final AtomicBoolean isDestroyed = new AtomicBoolean();

    private final Map<String, AdRecordStats> statusMap = new ConcurrentHashMap<>();

    private boolean loadCancelled;


    /**
     * 构建广告业务加载器
     *
     * @param context    应用上下文
     * @param pAdRequest 广告请求对象
     */
    public AdWorker(Context context, @NonNull SceneAdRequest pAdRequest) {
        this(context, pAdRequest, null, null);
    }

    public AdWorker(Context context, @NonNull SceneAdRequest pAdRequest, AdWorkerParams pParams) {
        this(context, pAdRequest, pParams, null);
    }

    public AdWorker(Context pContext, @NonNull SceneAdRequest pAdRequest, AdWorkerParams pParams, IAdListener listener) {
        context = pContext;
        mainHandler = new Handler(Looper.getMainLooper());
        // 请求的是产品ID时, 换算成对应的广告位ID
        if (AdConfigManager.getInstance().isProductId(pAdRequest.getAdProductId())) {
            adProductId = pAdRequest.getAdProductId();
            adPosId = AdConfigManager.getInstance().getAdPosIdByProductId(adProductId);
        } else {
            adProductId = null;
            adPosId = pAdRequest.getAdProductId();
        }
        this.params = pParams;
        setAdListener(listener);
        request = pAdRequest;
        logPrefix = StringDecryptor.decrypt("") + adPosId;
        isRequesting = new AtomicBoolean(false);
        reporter = new AdReportTracker(adPosId);
        hasFailed = false;
    }

    /**
     * 释放loader资源
     *
     * @param pAdLoader
     */
    private void releaseLoader(AdLoader pAdLoader) {
        if (pAdLoader == null) {
            return;
        }
        pAdLoader.destroy();
    }

    private void fillPreloadType(StatisticsAdBean bean, AdSession pStatisticsRecordData) {
        bean.setMSessionId(pStatisticsRecordData.getSessionId());
        if (isCachePlacementLoad()) {
            bean.setPreloadType(3);
        } else if (isHighEcpmLoad()) {
            bean.setPreloadType(4);
        } else {
            if (isFirstLoad() || isNewLoad()) {
                if (isNoCache()) {
                    bean.setPreloadType(1);
                } else if (isBidLoad()) {
                    bean.setPreloadType(2);
                } else {
                    bean.setPreloadType(0);
                }
            } else {
                bean.setPreloadType(0);
            }
        }


    }

    private void showInternal(Activity activity, int delayMilliSeconds) {
        if (!isWorkerDestroyed()) {
            if (loaderChain != null) {
                reporter.markStep(this, adPosId, loaderChain.getGroupKey());
                AdLogHelper.logShow(adPosId, loaderChain.getGroupKey());
                loaderChain.show(activity, delayMilliSeconds);
            }
        }

    }

    private void resetFlags() {
        stateFlags = 0;
    }

    private void cancelLoadTimeout() {
        mainHandler.removeCallbacksAndMessages(null);
        isRequesting.compareAndSet(true, false);
        loadCancelled = true;
    }

    /**
     * 用缓存中取出的 Loader 构建加载链并开始加载。
     *
     * @param pPositionConfigBean 该广告位的服务端配置
     * @param pAdLoader           从缓存选出的 Loader
     * @param pSessionId          当前广告请求会话 ID
     */
    private void startLoaderRequest(PositionConfigBean pPositionConfigBean,
                                    AdLoader pAdLoader,
                                    String pSessionId) {
        LoaderBuilder builder = new LoaderBuilder();
        builder.setWorker(this);
        builder.setAdPosId(adPosId);
        builder.setListener(adListener);
        builder.setContext(context);
        builder.setParams(params);
        builder.setStgId(pPositionConfigBean.getStgId());
        builder.setAdPositionType(pPositionConfigBean.getAdPositionType());
        builder.setSessionId(pSessionId);
        builder.setPriorityType(pAdLoader.getPriorityS() == 0 ? 0 : 1);
        AdWorker targetWorker = pAdLoader.getTargetWorker();
        if (targetWorker != null) {
            // 透传属性
            targetWorker.transferTarget = true;

            if (targetWorker.isCachePlacementLoad() || targetWorker.isHighEcpmLoad()) {
                if (targetWorker.isHighEcpmLoad()) {
                    pAdLoader.getStatisticsAdBean().setAdModule(pPositionConfigBean.getModuleId());
                    pAdLoader.getStatisticsAdBean().setAdModuleName(pPositionConfigBean.getModuleName());
                    pAdLoader.getStatisticsAdBean().setAdPosName(pPositionConfigBean.getAdPosName());
                    pAdLoader.getStatisticsAdBean().setAdPositionType(pPositionConfigBean.getAdPositionType());
                    pAdLoader.getStatisticsAdBean().setAdPositionTypeName(pPositionConfigBean.getAdPositionTypeName());
                }

            } else {
                if (pPositionConfigBean.isCache()) {
                    pAdLoader.getStatisticsAdBean().setStgType(StringDecryptor.decrypt(""));
                } else {
                    pAdLoader.getStatisticsAdBean().setStgType(StringDecryptor.decrypt(""));
                }
            }
        }
        LoaderChainNode childNode = FailedAdNode.create(builder, pAdLoader);
        loaderChain = childNode;
        transferTarget = true;
        logMessage(StringDecryptor.decrypt("") + pAdLoader.getSource().getSourceType());
        logMessage(StringDecryptor.decrypt("") + pAdLoader.getPriorityS());
        logMessage(StringDecryptor.decrypt("") + pAdLoader.getWeightL());
        logMessage(StringDecryptor.decrypt(""));
        logMessage(StringDecryptor.decrypt("") + pAdLoader.getPositionId());
        reporter.markFromCache();
        childNode.prepareLoaders();
    }

    /**
     * 以已有实例的上下文、请求与参数新建一个 AdWorker。
     *
     * @param pAdWorker 源 worker
     * @return 新建 worker
     */
    public static AdWorker copyWorker(AdWorker pAdWorker) {
        Context context = pAdWorker.context != null ? pAdWorker.context
                : AdCoreSdk.getApplication();
        AdWorkerParams params = pAdWorker.params;
        if (params != null) {
            params.resetEventDataJsonObject();
        }
        return new AdWorker(context, pAdWorker.request, pAdWorker.params);
    }


    private void reportShowError(ErrorInfo pErrorInfo) {
        reporter.reportFailure(this, getCurrentLoader(), pErrorInfo);
    }

    /**
     * 分发外部请求结果
     */
    private void dispatchConfigResult() {
        ThreadUtils.runInUIThread(this::handleConfigResult);
    }

    /**
     * 从高 eCPM 池、代码位共享池、单广告位缓存中取出 eCPM 最高的 Loader，
     * 并把所用的缓存分区记到 {@link #cacheKey}。
     *
     * @param pPositionConfigBean 广告位配置
     * @return 选中的 Loader；null 表示未命中
     */
    private AdLoader loadFromCache(PositionConfigBean pPositionConfigBean) {
        String posKey = getPlacementId();
        String adCodeKey = getAdCodeKey();
        String positionType = getPositionTypeKey();
        AdLoader adLoaderHighEcpm;
        if (pPositionConfigBean.isEnableCacheHighEcpmAdPool()) {
            // 启用高ecpm池
            StringDecryptor.decrypt("");
            adLoaderHighEcpm =
                    CacheManager.highEcpmPool().peekHighEcpmLoader(positionType);
            if (adLoaderHighEcpm != null) {
                String content = StringDecryptor.decrypt("") +
                        adLoaderHighEcpm.getPositionId();
                String contentMsg = StringDecryptor.decrypt("") +
                        adLoaderHighEcpm.getEcpm();
            } else {
                StringDecryptor.decrypt("");
                AdLoaderPool.getInstance().requestFill(positionType);
            }
        } else {
            // 未启用高ecpm池
            StringDecryptor.decrypt("");
            adLoaderHighEcpm = null;
        }

        // 代码位共享缓存池
        AdLoader adLoaderOnePosSharedCachePool = CacheManager.adCodeSharePool()
                .peekSharedLoader(adCodeKey, getAdPosId(), getVAdPosId());
        boolean isSharedPosition = CacheManager.adCodeSharePool().isSharedPosition(posKey, adCodeKey);

        if (adLoaderOnePosSharedCachePool != null) {
            String content = StringDecryptor.decrypt("") +
                    adLoaderOnePosSharedCachePool.getPositionId();
            String contentMsg = StringDecryptor.decrypt("") +
                    adLoaderOnePosSharedCachePool.getEcpm();
        } else {
            StringDecryptor.decrypt("");
        }

        // 单广告位缓存池
        AdLoader adLoaderOnePosCache;
        if (pPositionConfigBean.isEnableCache()) {
            // 启用了单广告位缓存
            StringDecryptor.decrypt("");
            adLoaderOnePosCache = CacheManager.positionCache().peekLoader(posKey);
            if (adLoaderOnePosCache != null) {
                String content = StringDecryptor.decrypt("") +
                        adLoaderOnePosCache.getPositionId();
                String contentMsg = StringDecryptor.decrypt("") +
                        adLoaderOnePosCache.getEcpm();
            } else {
                StringDecryptor.decrypt("");
            }
        } else {
            // 未启用单广告位缓存
            StringDecryptor.decrypt("");
            adLoaderOnePosCache = null;
        }

        AdLoader bestLoader = pickHigherEcpm(pickHigherEcpm(adLoaderHighEcpm, adLoaderOnePosSharedCachePool),
                adLoaderOnePosCache);

        // 只有代码位共享池命中且该广告位不可使用时, 不采用缓存
        if (adLoaderHighEcpm == null && adLoaderOnePosCache == null && !isSharedPosition) {
            bestLoader = null;
        }

        if (bestLoader != null) {
            if (adLoaderHighEcpm != null && bestLoader != adLoaderHighEcpm) {
                adLoaderHighEcpm.getStatisticsAdBean().setAdPoolCachePlacementEcpm(adLoaderHighEcpm.getEcpm());
                adLoaderHighEcpm.getStatisticsAdBean().setWinAdPoolCachePlacementEcpm(bestLoader.getEcpm());
            }

            // 命中缓存
            String content = StringDecryptor.decrypt("") +
                    bestLoader.getPositionId();
            if (bestLoader.isHighEcpmPoolCache()) {
                // 高ecpm池
                cacheKey = positionType;
                return CacheManager.highEcpmPool().pollHighEcpmLoader(positionType);
            } else if (bestLoader.isAdCodeSharePoolCache()) {
                // 代码位共享池
                cacheKey = adCodeKey;
                return CacheManager.adCodeSharePool().pollSharedLoader(adCodeKey, getAdPosId(),
                        getVAdPosId());
            } else {
                // 广告位缓存
                cacheKey = posKey;
                return CacheManager.positionCache().pollLoader(posKey);
            }
        }
        return null;

    }

    private void postShowError(ErrorInfo pErrorInfo) {
        ThreadUtils.runInUIThread(() -> reportShowError(pErrorInfo));
    }

    /**
     * 销毁旧的加载链并按新配置创建加载链。
     *
     * @param pSessionId          会话 ID
     * @param pPositionConfigBean 广告位配置
     */
    private void updateLoaderChain(String pSessionId, PositionConfigBean pPositionConfigBean) {
        if (pPositionConfigBean.getAdConfig() == null) {
            return;
        }
        // 处理旧的广告链表
        if (loaderChain != null) {
            if (AdCoreSdk.isDebug()) {
                AdLoader adLoader = getCurrentLoader();
                if (adLoader != null && !adLoader.isHasTransferShow() && !isClosed) {
                    StringDecryptor.decrypt("");
                    StringDecryptor.decrypt("");
                    String toastMsg = StringDecryptor.decrypt("");
                    ToastUtils.showShort(toastMsg);
                }
            }
            isClosed = false;
            loaderChain.destroyLoaders(true);
        }

        boolean enableHighEcpm = false;
        if (isFirstLoad() || this.isCachePlacementLoad() || this.isNewLoad() || isHighEcpmLoad()) {
            enableHighEcpm = true;
        }

        long rawLoadTime = SystemClock.uptimeMillis() - requestStartTime;
        ChainBuilder.Params chainParams = new ChainBuilder.Params();
        chainParams.sessionId = pSessionId;
        chainParams.enableHighEcpm = enableHighEcpm;
        chainParams.context = context;
        chainParams.worker = this;
        chainParams.positionConfig = pPositionConfigBean;
        chainParams.request = request;
        chainParams.loadTime = rawLoadTime;
        loaderChain = ChainBuilder.build(chainParams);
    }

    private boolean hasFlag(int pFlag) {
        return (stateFlags & pFlag) == pFlag;
    }

    private void handleConfigResult() {
        if (highEcpmItem != null) {
            String chainSessionId = AdLogHelper.createSessionId();
            getOrCreateStatus(chainSessionId).setConfigStartTime(configStartTime);
            if (highEcpmItem.isSuccess()) {
                new LoadCallback(this, chainSessionId).onPositionLoaded(highEcpmItem);
            } else {
                new LoadCallback(this, chainSessionId).onPositionError(-1, highEcpmItem.errorMsg);
            }
        } else {
            if (adListener != null) {
                adListener.onAdFailed(StringDecryptor.decrypt(""));
            }
        }
    }

    /**
     * 按加载链是否分层以及链中节点的层级, 记录本次请求的类型。
     */
    private void recordLoadType(String pSessionId) {
        LoaderChainNode head = loaderChain;
        boolean isStratify = head instanceof StratifyGroupLoader;
        boolean hasPositive = false;
        boolean hasZero = false;
        LoaderChainNode cursor = head;
        while (cursor != null) {
            int stratifyIndex = cursor.getStratifyIndex();
            if (stratifyIndex < 2) {
                hasZero = true;
            } else {
                hasPositive = true;
            }
            if (hasZero && hasPositive) {
                break;
            }
            cursor = cursor.getParentGroup();
        }
        String loadType;
        if (hasPositive) {
            loadType = isStratify ? StringDecryptor.decrypt("") :
                    StringDecryptor.decrypt("");
        } else {
            loadType = isStratify ? StringDecryptor.decrypt("") :
                    StringDecryptor.decrypt("");
        }
        getOrCreateStatus(pSessionId).setUnitRequestType(loadType);
    }

    /**
     * 用外部传入的 pendingLoader 构建加载链并开始加载。
     *
     * @param pPositionConfigBean 广告位配置
     * @param pAdLoader           外部传入的 Loader
     */
    private void startSharedLoader(PositionConfigBean pPositionConfigBean, AdLoader pAdLoader) {
        LoaderBuilder builder = new LoaderBuilder();
        builder.setWorker(this);
        builder.setAdPosId(adPosId);
        builder.setListener(adListener);
        builder.setContext(context);
        builder.setParams(params);
        builder.setStgId(pPositionConfigBean.getStgId());
        builder.setAdPositionType(pPositionConfigBean.getAdPositionType());
        builder.setPriorityType(pAdLoader.getPriorityS() == 0 ? 0 : 1);
        builder.setSessionId(pAdLoader.getSessionId());


        LoaderChainNode childNode = FailedAdNode.create(builder, pAdLoader);
        loaderChain = childNode;
        logMessage(StringDecryptor.decrypt("") + pAdLoader.getSource().getSourceType());
        logMessage(StringDecryptor.decrypt("") + pAdLoader.getPriorityS());
        logMessage(StringDecryptor.decrypt("") + pAdLoader.getWeightL());
        logMessage(StringDecryptor.decrypt(""));
        logMessage(StringDecryptor.decrypt("") + pAdLoader.getPositionId());
        childNode.prepareLoaders();
    }

    private void resetRequesting() {
        isRequesting.compareAndSet(true, false);
        if (!loadCancelled) {
            AdWorkerManager.getInstance().onRequestEnd(this);
        }

    }


    /**
     * 销毁加载器
     */
    private void destroyWorker() {
        String message = this + StringDecryptor.decrypt("");
        isDestroyed.set(true);
        if (adListener != null) {
            adListener.setListener(null);
        }
        AdLoader currentLoader = getCurrentLoader();
        if (currentLoader != null) {
            boolean isSuccess = AdWorkerManager.getInstance()
                    .remove(this);
            if (!isSuccess) {
                String contentMsg = this + StringDecryptor.decrypt("");
            } else if (currentLoader.isHasTransferShow()) {
                String contentMsg = this + StringDecryptor.decrypt("") +
                        currentLoader;
                releaseLoader(currentLoader);
            }
        }

        // 外部可能持有, 防止内存泄漏
        context = null;
        params = null;
    }

    /**
     * 开始广告加载
     */
    private void startLoad() {
        if (!AdCoreSdk.isInitialized()) {
            if (adListener != null) {
                adListener.onAdFailed(StringDecryptor.decrypt(""));
            }

            return;
        }
        if (isWorkerDestroyed()) {
            // 当前已销毁, 拦截后续操作
            StringDecryptor.decrypt("");
            return;
        }

        boolean configReady = AdConfigManager.getInstance().isConfigReady();
        boolean cacheClassInited = AdCacheManager.isInitialized();
        if (!configReady || cacheClassInited) {
            if (!configReady) {
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
            } else {
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
            }
            if (!AdConfigManager.getInstance().isConfigLoading()) {
                AdConfigManager.getInstance().requestConfig();
            } else {
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
            }
        }

        GlobalConfigBean localCacheConfig = AdCacheManager.getGlobalConfig();
        List<String> closePosIdList = localCacheConfig != null ? localCacheConfig.closePositionList : null;
        String closeListMsg = StringDecryptor.decrypt("") +
                GlobalConfigBean.listToString(closePosIdList);

        // 命中关闭名单则直接回调失败
        if (closePosIdList != null && closePosIdList.size() > 0
                && closePosIdList.contains(adPosId)) {
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
            if (adListener != null) {
                adListener.onAdFailed(StringDecryptor.decrypt(""));
            }
            return;
        }
        reporter.reset();
        requestStartTime = SystemClock.uptimeMillis();

        if (isHighEcpmLoad()) {
            // 高 eCPM 通道的配置由外部传入, 在后台线程分发
            CommonCachedExecutors.getInstance().execute(() -> dispatchConfigResult());
            return;
        }

        PositionConfigBean cachePosConfig = AdCacheManager.getPositionConfig(adPosId);
        String sessionId = AdLogHelper.createSessionId();

        if (isLoadEnabled()) {

            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.setAdPosId(adPosId);
            statisticsAdBean.setSessionId(sessionId);
            AdLogHelper.reportRequestStart(statisticsAdBean);

            if (cachePosConfig != null) {
                vAdPosId = cachePosConfig.getVAdPosId();
                adPositionType = cachePosConfig.getAdPositionType();
                adPositionTypeName = cachePosConfig.getAdPositionTypeName();

                reporter.applyPositionConfig(cachePosConfig, sessionId);
                cacheKey = getPlacementId();

                if (!TextUtils.isEmpty(vAdPosId)) {
                    if (AdWorkerManager.getInstance().enqueue(vAdPosId, this)) {
                        String contentMsg = adPosId + " " + vAdPosId + StringDecryptor.decrypt("");
                        return;
                    }
                    String contentMsg = adPosId + " " + vAdPosId + StringDecryptor.decrypt("");
                }
            }
            // 已有请求进行中则跳过本次
            if (!isRequesting.compareAndSet(false, true)) {
                StringDecryptor.decrypt("");
                return;
            }

            // 链上已有可用 loader 时直接回调 onAdLoaded
            if (!isChainFinished()) {
                AdLoader currentLoader = getCurrentLoader();
                if (currentLoader != null && !currentLoader.isHasTransferShow()) {
                    StringDecryptor.decrypt("");
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    return;
                }
            }
            reporter.reportRequestStart(getParams() != null ? getParams().getAdScene() : null);
            if (cachePosConfig != null) {
                vAdPosId = cachePosConfig.getVAdPosId();
                adPositionType = cachePosConfig.getAdPositionType();
                adPositionTypeName = cachePosConfig.getAdPositionTypeName();
                AdLoader adLoader = loadFromCache(cachePosConfig);
                if (adLoader != null) {
                    startLoaderRequest(cachePosConfig, adLoader, sessionId);
                    com.xm.ark.adcore.ad.controller.AdController.getInstance(context)
                            .requestPositionConfig(adProductId, adPosId, sessionId, null);
                    return;
                }
            }
        }

        if (isFromPendingLoader() && cachePosConfig != null) {
            vAdPosId = cachePosConfig.getVAdPosId();
            adPositionType = cachePosConfig.getAdPositionType();
            adPositionTypeName = cachePosConfig.getAdPositionTypeName();
            cacheKey = getPlacementId();
            AdLoader loader = pendingLoader;
            if (loader != null) {
                startSharedLoader(cachePosConfig, loader);
                String contentMsg = adPosId + " " + vAdPosId + StringDecryptor.decrypt("");
            }
            return;
        }

        if (isPushCacheLoad() && cachePosConfig != null) {
            vAdPosId = cachePosConfig.getVAdPosId();
            if (CacheManager.positionCache().peekLoader(getPlacementId()) != null) {
                String contentMsg = adPosId + " " + vAdPosId + StringDecryptor.decrypt("");
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                return;
            }
        }

        // 请求广告位配置
        String contentMsg = StringDecryptor.decrypt("") + adPosId + StringDecryptor.decrypt("");
        getOrCreateStatus(sessionId).setConfigStartTime(SystemClock.uptimeMillis());
        com.xm.ark.adcore.ad.controller.AdController.getInstance(context)
                .requestPositionConfig(adProductId, adPosId, sessionId,
                        new LoadCallback(this, sessionId));
    }

    private AdLoader pickHigherEcpm(AdLoader loader1, AdLoader loader2) {
        if (loader2 != null) {
            if (loader1 != null && loader1.getEcpm() >= loader2.getEcpm()) {
                return loader1;
            }
            return loader2;
        }

        return loader1;
    }

    private void addFlag(int pFlag) {
        stateFlags |= pFlag;
    }

    public boolean isTransferring() {
        return transferTarget;
    }

    public boolean isRequestCompleted(String pSessionId) {
        return getOrCreateStatus(pSessionId).isRequestCompleted();
    }

    public String logMessage(String pMessage) {
        if (!AdCoreSdk.isDebug()) {
            return StringDecryptor.decrypt("");
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(pMessage);
        logBuilder.append("\n");
        return logBuilder.toString();
    }

    /**
     * 展示广告时携带参数
     *
     * @param activity       展示广告对应的Activity
     * @param adWorkerParams 展示广告透传的参数
     */
    public void showWithParams(final Activity activity, final int delayMilliSeconds,
                               AdWorkerParams adWorkerParams) {
        if (adWorkerParams != null) {
            params = adWorkerParams;
        }
        ThreadUtils.runInUIThread(() -> showInternal(activity, delayMilliSeconds));
    }

    /**
     * 填充次数加一
     */
    public void incrementCount(String pSessionId) {
        AdRecordStats adRecordStats = getOrCreateStatus(pSessionId);
        adRecordStats.setFillCount(adRecordStats.getFillCount() + 1);
    }

    public String getUnitRequestType(String pSessionId) {
        return getOrCreateStatus(pSessionId).getUnitRequestType();
    }

    /**
     * 广告单位是否准备就绪(不阻塞)
     *
     * @return true:已准备好,false:未准备好
     */
    @Keep
    public boolean isReady() {
        LoaderChainNode current = loaderChain;
        if (current != null) {
            return current.isAvailable();
        }
        return false;
    }

    @Keep
    public void loadPushCacheSafe() {
        resetFlags();
        addFlag(2);
        addFlag(128);
        startLoad();
    }

    public void loadWithLoader(AdLoader pAdLoader) {
        resetFlags();
        addFlag(8);
        pendingLoader = pAdLoader;
        startLoad();
    }


    /**
     * 广告各个渠道的回调
     *
     * @return AdListener
     */
    public IAdListener2 getAdListener() {
        return adListener;
    }

    /**
     * 展示广告
     *
     * @param activity 展示广告对应的Activity
     * @param delay    延迟展示的时间
     */
    public void showAd(final Activity activity, final int delay) {
        showWithParams(activity, delay, null);
    }

    /**
     * 加载广告
     */
    public void loadAsync() {
        resetFlags();
        addFlag(2);
        startLoad();
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public AdSession getStatisticsRecord() {
        return reporter.getStatistics();
    }

    public void putCache(String pCacheKey) {
        ICacheOperate operate = getCacheOperate();
        if (isHighEcpmLoad()) {
            CacheManager.highEcpmPool().bindCacheOperate(pCacheKey, operate);
        } else {
            CacheManager.positionCache().bindCacheOperate(pCacheKey, operate);
        }
    }

    public boolean isNotified() {
        return hasFlag(16);
    }


    public void setLogPrefix(String pLogPrefix) {
        this.logPrefix = pLogPrefix;
    }

    public void destroyAsync() {
        ThreadUtils.runInUIThread(
                this::destroyWorker, false);
    }

    public boolean isFromPendingLoader() {
        return hasFlag(8);
    }

    public String getAdCodeKey() {
        return String.valueOf(adPositionType);
    }

    public void loadWithPlacement(CachePlacementInfo pPlacement) {
        resetFlags();
        addFlag(4);
        cachePlacementInfo = pPlacement;
        startLoad();
    }

    public AdInfo getAdInfo() {
        AdLoader currentLoader = getCurrentLoader();
        if (currentLoader != null) {
            return currentLoader.getAdInfo();
        }
        return null;
    }

    public boolean isNewLoad() {
        return hasFlag(32);
    }

    public ICacheOperate getCacheOperate() {
        if (cacheOperate != null) {
            return cacheOperate;
        }
        if (isHighEcpmLoad()) {
            cacheOperate = CacheManager.highEcpmCacheOperate(cacheKey);
        } else {
            cacheOperate = CacheManager.positionCacheOperate(cacheKey);
        }
        return cacheOperate;
    }

    public void loadFresh() {
        resetFlags();
        addFlag(32);
        startLoad();
    }

    public boolean isLoadEnabled() {
        return hasFlag(1);
    }


    /**
     * 设置广告加载监听
     *
     * @param listener 广告加载监听
     */
    public void setAdListener(IAdListener listener) {
        this.adListener = new AdListenerDispatcher(listener, listeners) {
            private void notifyShown() {
                AdWorker.this.reporter.reportSuccess(AdWorker.this, AdWorker.this.getCurrentLoader());
            }

            @Override
            public void onAdClosed() {
                AdWorker.this.isClosed = true;
                super.onAdClosed();
            }

            @Override
            public void onAdFailed(String pErrorMessage) {
                String contentMsg = AdWorker.this + StringDecryptor.decrypt("");
                AdWorker.this.cancelLoadTimeout();
                if (StringDecryptor.decrypt("").equals(pErrorMessage)) {
                    AdWorker.this.hasFailed = true;
                }
                super.onAdFailed(pErrorMessage);
            }

            @Override
            public void onAdLoaded() {
                String contentMsg = AdWorker.this + StringDecryptor.decrypt("");
                AdWorker.this.cancelLoadTimeout();
                super.onAdLoaded();

                // 已销毁的 worker 把加载到的广告放入缓存
                if (!AdWorker.this.isWorkerDestroyed()) {
                    return;
                }

                AdLoader currentLoader = AdWorker.this.getCurrentLoader();
                if (currentLoader == null) {
                    return;
                }
                // 已透出的不再放入缓存
                if (!currentLoader.isHasTransferShow()) {
                    // 已是缓存的不再放
                    if (!currentLoader.isCache()) {
                        // 优先级为0的不放入缓存
                        if (currentLoader.getPriorityS() == 0) {
                            return;
                        }
                        if (AdWorker.this.isHighEcpmLoad()) {
                            CacheManager.highEcpmPool().putHighEcpmLoader(AdWorker.this.cacheKey,
                                    currentLoader);
                        } else {
                            CacheManager.positionCache().putLoader(AdWorker.this.cacheKey,
                                    currentLoader);
                        }
                    }
                }
            }

            @Override
            public void onAdShowFailed(ErrorInfo e) {
                AdWorker.this.postShowError(e);
                super.onAdShowFailed(e);
            }

            @Override
            public void onAdShowed() {
                ThreadUtils.runInUIThread(
                        this::notifyShown);
                super.onAdShowed();
            }
        };
    }

    public String getLogPrefix() {
        return logPrefix;
    }


    public boolean isHighEcpmLoad() {
        return hasFlag(64);
    }

    public void loadSingle() {
        String contentMsg = this + StringDecryptor.decrypt("");
        resetFlags();
        addFlag(1);
        startLoad();
    }

    public boolean isWorkerDestroyed() {
        return isDestroyed.get();
    }

    public boolean isBidLoad() {
        return hasFlag(512);
    }

    public AdLoader getCurrentLoader() {
        LoaderChainNode current = loaderChain;
        if (current != null) {
            return current.pollLoader(false);
        }
        return null;
    }

    public boolean isCacheLoad() {
        return hasFlag(4);
    }

    public String getFlagsBinary() {
        return Integer.toBinaryString(stateFlags);
    }

    public int getUnitRequestCount(String pSessionId) {
        return getOrCreateStatus(pSessionId).getUnitRequestNum();
    }

    public void closeAd() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
        AdLoader currentLoader = getCurrentLoader();
        if (currentLoader != null) {
            releaseLoader(currentLoader);
        }
    }


    public boolean isLoadReported(String pSessionId) {
        return getOrCreateStatus(pSessionId).isLoadReported();
    }

    /**
     * 上报广告加载结果
     *
     * @param pSessionId
     */
    public synchronized void reportAdLoaded(String pSessionId) {
        AdRecordStats adRecordStats = getOrCreateStatus(pSessionId);
        boolean isLoad = adRecordStats.isLoadReported();
        int fillCount = adRecordStats.getFillCount();
        int unitRequestCount = adRecordStats.getUnitRequestNum();
        String unitRequestType = adRecordStats.getUnitRequestType();
        StatisticsAdBean statisticsAdBean = adRecordStats.getStatisticsAdBean();
        statisticsAdBean.setMSessionId(reporter.getSessionId());
        if (!isLoad) {
            AdLoader adLoader = getCurrentLoader();
            long unitRequestStartTime = statisticsAdBean.getStartRequestTime();
            long unitRequestEndTime = SystemClock.uptimeMillis();
            if (adLoader != null) {
                String detailMsg = StringDecryptor.decrypt("") + adPosId;
                String loaderMsg = StringDecryptor.decrypt("") +
                        adLoader.getPositionId() +
                        StringDecryptor.decrypt("") +
                        adLoader.getSceneAdId() +
                        StringDecryptor.decrypt("") +
                        adLoader.getEcpmByProperty();
                if (adLoader.isAdCodeSharePoolCache() && !adLoader.getSessionId().equals(pSessionId)) {
                    StringDecryptor.decrypt("");
                    String posMsg = StringDecryptor.decrypt("") + adPosId;
                    StringDecryptor.decrypt("");
                } else {
                    statisticsAdBean = adLoader.getStatisticsAdBean();
                }
                fillPreloadType(statisticsAdBean, getStatisticsRecord());
                if (isCachePlacementLoad()) {
                    statisticsAdBean.setStgType(StringDecryptor.decrypt(""));
                    statisticsAdBean.setCachePlacementId(cachePlacementInfo.getPlacementId());
                    statisticsAdBean.setCacheSourceId(cachePlacementInfo.getSourceId());
                    statisticsAdBean.setCachePlacementEcpm(cachePlacementInfo.getEcpm());
                    statisticsAdBean.setCachePlacementPriority(cachePlacementInfo.getPriority());
                    statisticsAdBean.setCurrentPlacementId(adLoader.getPositionId());
                    statisticsAdBean.setCurrentSourceId(adLoader.getSource().getSourceType());
                    statisticsAdBean.setCurrentPlacementEcpm(adLoader.getEcpm());
                    statisticsAdBean
                            .setCurrentPlacementPriority(adLoader.getStatisticsAdBean().getPriority());
                    statisticsAdBean.setCacheTake(adLoader.getCacheTime() - cachePlacementInfo.getCacheTime());
                } else {
                    if (isHighEcpmLoad()) {
                        statisticsAdBean.setStgType(StringDecryptor.decrypt(""));
                    }
                }
                if (adLoader.getTargetWorker() != null) {
                    statisticsAdBean.setTargetAdWorkerHashCode(adLoader.getTargetWorker().hashCode());
                }
                statisticsAdBean.setFillCount(fillCount);
                statisticsAdBean.setUnitRequestNum(unitRequestCount);
                statisticsAdBean.setUnitRequestType(unitRequestType);
                statisticsAdBean.setOpenShare(adLoader.getStatisticsAdBean().isOpenShare());

                long loadTick = adRecordStats.getRequestStartTime();
                long usedTime = unitRequestEndTime - loadTick;
                if (usedTime <= 0L) {
                    usedTime = SystemClock.uptimeMillis() - loadTick;
                }
                reporter.setDuration(usedTime);
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
                String logContent =
                        StringDecryptor.decrypt("") +
                                statisticsAdBean.getPlacementId() +
                                StringDecryptor.decrypt("") +
                                usedTime;
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");

                AdLogHelper.reportLoadResult(statisticsAdBean, loadTick,
                        unitRequestEndTime, usedTime);
                adRecordStats.setLoadReported(true);
                if (adRecordStats.isPendingChainReport()) {
                    adRecordStats.setPendingChainReport(false);
                    reporter.reportSuccessNode(loaderChain);
                }

                StatisticsAdBean currentAdStatisticsAdBean =
                        adLoader.getStatisticsAdBean();
                // 记录赢得竞价的广告
                BidRecordManager.getInstance()
                        .notifyLoaded(true,
                                currentAdStatisticsAdBean.getSessionId(),
                                adLoader.getSourceSessionId(),
                                currentAdStatisticsAdBean.getAdPosId(),
                                adLoader.getPositionId(),
                                adLoader.getPositionType(),
                                currentAdStatisticsAdBean.getTrueEcpm(),
                                currentAdStatisticsAdBean.getSourceId(),
                                false,
                                System.currentTimeMillis());
            } else {
                fillPreloadType(statisticsAdBean, getStatisticsRecord());
                if (isCachePlacementLoad()) {
                    statisticsAdBean.setStgType(StringDecryptor.decrypt(""));
                } else {
                    if (isHighEcpmLoad()) {
                        statisticsAdBean.setStgType(StringDecryptor.decrypt(""));
                    }
                }
                statisticsAdBean.setTargetAdWorkerHashCode(hashCode());
                statisticsAdBean.setFillCount(0);
                statisticsAdBean.setUnitRequestNum(unitRequestCount);
                statisticsAdBean.setUnitRequestType(unitRequestType);
                statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
                AdLogHelper.reportLoadResult(statisticsAdBean,
                        unitRequestStartTime, unitRequestEndTime,
                        statisticsAdBean.getAdRequestTake());

                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
                String contentMsg =
                        StringDecryptor.decrypt("") +
                                adPosId +
                                StringDecryptor.decrypt("") +
                                statisticsAdBean.getAdRequestTake();
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");

                reporter.setDuration(statisticsAdBean.getAdRequestTake());
                adRecordStats.setLoadReported(true);
                if (adRecordStats.isPendingChainReport()) {
                    adRecordStats.setPendingChainReport(false);
                    reporter.reportSuccessNode(loaderChain);
                }
            }
        } else {
            String detailMsg = StringDecryptor.decrypt("") + adPosId;
            StringDecryptor.decrypt("");
        }


        putCache(cacheKey);
    }


    public String getAdPosId() {
        return adPosId;
    }

    public void loadWithStgFlags() {
        resetFlags();
        addFlag(256);
        addFlag(32);
        startLoad();
    }

    /**
     * 展示广告
     *
     * @param activity 展示广告对应的Activity
     */
    public void showDefault(final Activity activity) {
        showWithParams(activity, -1, null);
    }

    public long getUnitRequestTime(String pSessionId) {
        return reporter.calcElapsed(pSessionId);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public LoaderChainNode getLoaderChain() {
        return loaderChain;
    }

    public void loadBidAndCache() {
        resetFlags();
        addFlag(512);
        addFlag(2);
        startLoad();
    }

    public String getPositionTypeKey() {
        return String.valueOf(adPositionType);
    }

    public Double getBidLimitEcpm() {
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = this.highEcpmItem;
        if (item == null) {
            return null;
        }
        return item.bidLimitEcpm;
    }

    public int getChainLength() {
        LoaderChainNode currentNode = loaderChain;
        if (currentNode instanceof StratifyGroupLoader) {
            currentNode = ((StratifyGroupLoader) currentNode).getChildNode();
        }
        int count = 0;
        while (currentNode != null) {
            currentNode = currentNode.getParentGroup();
            count++;
        }
        return count;
    }

    public String getLogContent() {
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        return logBuilder.toString();
    }

    public void loadBidAndPool() {
        resetFlags();
        addFlag(512);
        addFlag(32);
        startLoad();
    }

    public boolean isPushCacheLoad() {
        return hasFlag(128);
    }

    /**
     * getPlacementId
     *
     * @return
     */
    public String getPlacementId() {
        if (TextUtils.isEmpty(vAdPosId)) {
            return adPosId;
        }
        return vAdPosId;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    /**
     * 为广告位缓存添加广告
     *
     * @param pCacheKey     缓存key
     * @param pTargetLoader 可用广告
     */
    public void addCacheLoader(String pCacheKey, AdLoader pTargetLoader) {
        getCacheOperate().addLoader(pCacheKey, pTargetLoader);
    }

    public void incrementUnitRequest(String pSessionId) {
        AdRecordStats adRecordStats = getOrCreateStatus(pSessionId);
        adRecordStats.setUnitRequestNum(adRecordStats.getUnitRequestNum() + 1);
    }

    public AdLoader getCachedLoader(String pCacheKey, String pAdCode, int pPositionType) {
        return getCacheOperate().getLoader(pCacheKey, pAdCode, pPositionType);
    }

    public boolean isCachePlacementLoad() {
        return hasFlag(4);
    }

    public void copyStatistics(String pSessionId, AdLoader pSourceLoader) {
        AdRecordStats executionRecord = getOrCreateStatus(pSessionId);
        StatisticsAdBean sourceAdBean = pSourceLoader.getStatisticsAdBean();
        StatisticsAdBean targetAdBean = executionRecord.getStatisticsAdBean();
        if (targetAdBean != null) {
            targetAdBean.setCsjRequestId(sourceAdBean.getCsjRequestId());
            targetAdBean.setPlacementRequestId(sourceAdBean.getPlacementRequestId());
            targetAdBean.setSourceId(sourceAdBean.getSourceId());
            targetAdBean.setPlacementId(sourceAdBean.getPlacementId());
            targetAdBean.setAdEcpm(sourceAdBean.getAdEcpm());
            targetAdBean.setAdEcpmReveal(sourceAdBean.getTrueEcpm());
            targetAdBean.setOpenShare(sourceAdBean.isOpenShare());
        }
    }

    public void markNotified() {
        addFlag(16);
    }

    /**
     * 判断加载器是否在请求链中
     *
     * @param pLoader 加载器
     * @return boolean
     */
    public boolean isChainContains(AdLoader pLoader) {
        LoaderChainNode head = loaderChain;
        if (head != null) {
            return head.contains(pLoader);
        }
        return false;
    }

    public boolean isChainFinished() {
        LoaderChainNode current = loaderChain;
        if (current == null) {
            return true;
        }
        // 逐个判断请求链是否完成
        while (current != null) {
            if (!current.isFinished()) {
                return false;
            }
            current = current.getParentGroup();
        }
        return true;
    }

    public AdLoader getBestLoader(boolean pNeedHighEcpmPool) {
        String posId = getPlacementId();
        String adCodeKey = getAdCodeKey();
        AdLoader adLoader = null;
        AdLoader bestLoader;
        if (pNeedHighEcpmPool) {
            // 启用了高ecpm池
            String positionType = getPositionTypeKey();
            adLoader = CacheManager.highEcpmPool().peekHighEcpmLoader(positionType);
        }
        AdLoader sharedPoolLoader =
                CacheManager.adCodeSharePool().peekSharedLoader(adCodeKey, getAdPosId(),
                        getVAdPosId());

        bestLoader = CacheManager.positionCache().peekLoader(posId);
        if (adLoader == null
                || (sharedPoolLoader != null && sharedPoolLoader.getEcpm() > adLoader.getEcpm())) {
            adLoader = sharedPoolLoader;
        }

        if (bestLoader == null
                || (adLoader != null && !(bestLoader.getEcpm() > adLoader.getEcpm()))) {
            bestLoader = adLoader;
        }

        return bestLoader;
    }

    public boolean isNoCache() {
        return hasFlag(256);
    }

    public void loadWithHighEcpm(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem pPositionConfigItem, long configStartTime, long finishRequestTime) {
        resetFlags();
        addFlag(64);
        this.highEcpmItem = pPositionConfigItem;
        this.configStartTime = configStartTime;
        this.finishRequestTime = finishRequestTime;
        startLoad();
    }

    AdRecordStats getOrCreateStatus(String pSessionId) {
        AdRecordStats adRecordStats;
        if (statusMap.containsKey(pSessionId)) {
            adRecordStats = statusMap.get(pSessionId);
        } else {
            adRecordStats = new AdRecordStats();
            adRecordStats.setPositionSetting(AdConfigManager.getInstance().getPositionSetting(adPosId));
            statusMap.put(pSessionId, adRecordStats);
        }
        return adRecordStats;
    }

    public void loadNoCacheBid() {
        resetFlags();
        addFlag(256);
        addFlag(2);
        startLoad();
    }

    public Double getBidLimit() {
        CachePlacementInfo placementInfo = cachePlacementInfo;
        if (placementInfo == null) {
            return null;
        }
        return placementInfo.getEcpm();
    }

    public boolean isFirstLoad() {
        return hasFlag(2);
    }

    void addListener(IAdListener pListener) {
        listeners.add(pListener);
    }

    @Keep
    public void trackMGet() {
        reporter.reportLoadResult(getCurrentLoader(), getParams());

        if (isRequesting.get()) {
            postShowError(new ErrorInfo(500, StringDecryptor.decrypt("")));
        }
    }

    @Deprecated
    @Keep
    public void trackMPrepare() {
        if (AdCoreSdk.isDebug()) {
            Toast.makeText(context,
                    StringDecryptor.decrypt(""),
                    Toast.LENGTH_SHORT).show();
        }

        reporter.prepareMTrack(params != null ? params.getAdScene() : null);
    }

    private static class LoadCallback implements PositionListener {
        private final AdWorker worker;
        private final String sessionId;

        public LoadCallback(AdWorker pWorker, String pSessionId) {
            this.sessionId = pSessionId;
            this.worker = pWorker;
        }

        private void notifyFailure(String pErrorMessage) {
            worker.logMessage(pErrorMessage);
            if (worker.adListener != null) {
                worker.adListener.onAdFailed(pErrorMessage);
            }
        }

        private void handleFailure() {
            if (worker.isCachePlacementLoad()) {
                StringDecryptor.decrypt("");
                worker.reportAdLoaded(sessionId);
            }
            if (worker.adListener != null) {
                worker.adListener.onAdFailed(StringDecryptor.decrypt("") + worker.adProductId
                        + StringDecryptor.decrypt("") +
                        worker.adPosId +
                        StringDecryptor.decrypt(""));
            }
        }


        private void handleEmptyConfig(PositionConfigBean pPositionConfigBean) {
            worker.logMessage(pPositionConfigBean.getAdPosName());
            if (worker.adListener != null) {
                worker.adListener.onAdFailed(pPositionConfigBean.getAdPosName()
                        + StringDecryptor.decrypt(""));
            }
        }

        @Override
        public void onPositionError(int pCode, String pMessage) {
            if (worker == null || worker.isWorkerDestroyed()) {
                // worker 已被销毁
                return;
            }
            long loadTick = worker.getOrCreateStatus(sessionId).getConfigStartTime();
            if (pCode == -2) {
                StringDecryptor.decrypt("");
                String contentMsg = StringDecryptor.decrypt("") + worker.adPosId
                        + StringDecryptor.decrypt("") + pCode + " " + pMessage + StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
                StringDecryptor.decrypt("");
            } else {
                String contentMsg = worker.adPosId
                        + StringDecryptor.decrypt("") + pCode + " " + pMessage;
            }
            long usedTime = SystemClock.uptimeMillis() - loadTick;
            String usedTimeMsg = StringDecryptor.decrypt("") + worker.adPosId
                    + StringDecryptor.decrypt("") + usedTime;

            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.setTargetAdWorkerHashCode(worker.hashCode());
            statisticsAdBean.setSessionId(sessionId);
            statisticsAdBean.setAdPosId(worker.adPosId);
            statisticsAdBean.setStartRequestTime(loadTick);

            if (worker.isHighEcpmLoad()) {
                statisticsAdBean.setFinishRequestTime(worker.finishRequestTime);
            } else {
                statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
            }

            if (worker.isCachePlacementLoad()) {
                statisticsAdBean.setStgType(StringDecryptor.decrypt(""));
            } else {
                if (worker.isHighEcpmLoad()) {
                    statisticsAdBean.setStgType(StringDecryptor.decrypt(""));
                } else {
                    statisticsAdBean.setStgType(StringDecryptor.decrypt(""));
                }
            }
            statisticsAdBean.setConfigResultCode(pCode);
            statisticsAdBean.setConfigResultMessage(pMessage);
            statisticsAdBean.setLoadMode(worker.getFlagsBinary());
            if (worker.params != null) {
                statisticsAdBean.setEventDataJsonObject(worker.params.getEventDataJsonObject());
            }

            AdLogHelper.reportConfigResult(statisticsAdBean);

            StatisticsReporter.getInstance(worker.context)
                    .report(3, worker.adPosId, "", "", pMessage);
            ThreadUtils.runInUIThread(
                    () -> notifyFailure(pMessage));
        }

        @Override
        public void onPositionLoaded(PositionConfigBean pPositionConfigBean) {
            if (worker == null || worker.isWorkerDestroyed()) {
                // worker 已被销毁
                return;
            }
            worker.vAdPosId = pPositionConfigBean.getVAdPosId();
            worker.adPositionType = pPositionConfigBean.getAdPositionType();
            worker.adPositionTypeName = pPositionConfigBean.getAdPositionTypeName();
            worker.reporter.applyPositionConfig(pPositionConfigBean, sessionId);

            if (worker.isHighEcpmLoad()) {
                worker.cacheKey = String.valueOf(pPositionConfigBean.getAdPositionType());
            } else {
                worker.cacheKey = worker.getPlacementId();
            }

            if (worker.isLoadEnabled()) {
                if (!TextUtils.isEmpty(worker.vAdPosId)) {
                    if (AdWorkerManager.getInstance()
                            .enqueue(worker.vAdPosId, worker)) {
                        String contentMsg = StringDecryptor.decrypt("") + worker.adPosId
                                + StringDecryptor.decrypt("") + worker.vAdPosId
                                + StringDecryptor.decrypt("");
                        return;
                    }
                    String contentMsg = StringDecryptor.decrypt("") + worker.adPosId
                            + StringDecryptor.decrypt("") + worker.vAdPosId
                            + StringDecryptor.decrypt("");
                }

                // 能从缓存取到可用广告则直接使用
                AdLoader bestLoader = worker.loadFromCache(pPositionConfigBean);
                if (bestLoader != null) {
                    worker.startLoaderRequest(pPositionConfigBean, bestLoader, sessionId);
                    return;
                }

            }

            if (worker.isFromPendingLoader() && worker.pendingLoader != null) {
                worker.startSharedLoader(pPositionConfigBean, worker.pendingLoader);
                String contentMsg = worker.adPosId + " " + worker.vAdPosId
                        + StringDecryptor.decrypt("");
                return;
            }

            if (worker.isPushCacheLoad() && CacheManager.positionCache().peekLoader(worker.cacheKey) != null) {
                String contentMsg = worker.adPosId + " " + worker.vAdPosId
                        + StringDecryptor.decrypt("");
                if (worker.adListener != null) {
                    worker.adListener.onAdLoaded();
                }
                return;
            }

            int stratifyBestWaitTime = AdConfigManager.getInstance()
                    .getTypeConfig(pPositionConfigBean.getAdPositionType()).stratifyBestWaiting;
            AdRecordStats executionRecord = worker.getOrCreateStatus(sessionId);
            long startRequestTime = executionRecord.getConfigStartTime();
            if (pPositionConfigBean.isEmpty() && !TextUtils
                    .isEmpty(pPositionConfigBean.getStgId())) {
                // 统计
                StatisticsAdBean statisticsAdBean = StatisticsAdBean.makeCommonStatisticsAdBean(
                        pPositionConfigBean);

                statisticsAdBean.setTargetAdWorkerHashCode(worker.hashCode());
                AdLogHelper.fillPositionInfo(statisticsAdBean,
                        pPositionConfigBean);
                statisticsAdBean.setSessionId(sessionId);
                statisticsAdBean.setAdPosId(worker.adPosId);
                statisticsAdBean.setStartRequestTime(SystemClock.uptimeMillis());
                if (worker.isCachePlacementLoad()) {
                    statisticsAdBean.setStgType(StringDecryptor.decrypt(""));
                } else {
                    if (worker.isHighEcpmLoad()) {
                        statisticsAdBean.setStgType(StringDecryptor.decrypt(""));
                    } else {
                        statisticsAdBean.setStgType(pPositionConfigBean.isCache() ?
                                StringDecryptor.decrypt("")
                                :
                                StringDecryptor.decrypt(""));
                    }
                }
                statisticsAdBean.setUseLocalStg(pPositionConfigBean.isCache());
                if (worker.isHighEcpmLoad()) {
                    statisticsAdBean.setFinishRequestTime(worker.finishRequestTime);
                } else {
                    statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
                }
                statisticsAdBean.setConfigResultCode(0);
                statisticsAdBean.setStratifyBestWaiting(stratifyBestWaitTime);
                statisticsAdBean.setLoadMode(worker.getFlagsBinary());
                if (worker.params != null) {
                    statisticsAdBean.setEventDataJsonObject(worker.params.getEventDataJsonObject());
                }

                AdLogHelper.reportConfigResult(statisticsAdBean);

                String contentMsg = worker.adPosId + " " + worker.vAdPosId
                        + StringDecryptor.decrypt("");

                // 配置为空时不进入加载阶段
                ThreadUtils.runInUIThread(
                        () -> handleEmptyConfig(pPositionConfigBean));
                return;
            }

            long requestEndTime = SystemClock.uptimeMillis();
            executionRecord.setRequestStartTime(requestEndTime);

            StatisticsAdBean baseBidStatisticsAdBean = StatisticsAdBean.makeCommonStatisticsAdBean(
                    pPositionConfigBean);
            baseBidStatisticsAdBean.setSessionId(sessionId);
            baseBidStatisticsAdBean.setAdPosId(worker.adPosId);
            baseBidStatisticsAdBean.setStartRequestTime(requestEndTime);
            if (worker.isCachePlacementLoad()) {
                baseBidStatisticsAdBean.setStgType(StringDecryptor.decrypt(""));
            } else {
                if (worker.isHighEcpmLoad()) {
                    baseBidStatisticsAdBean.setStgType(StringDecryptor.decrypt(""));
                } else {
                    baseBidStatisticsAdBean
                            .setStgType(pPositionConfigBean.isCache() ?
                                    StringDecryptor.decrypt("")
                                    :
                                    StringDecryptor
                                            .decrypt("X+mafO1XNnnYxzsK8zPPBw=="));
                }
            }
            baseBidStatisticsAdBean.setStratifyBestWaiting(stratifyBestWaitTime);
            baseBidStatisticsAdBean.setUseLocalStg(pPositionConfigBean.isCache());
            ArrayList<PositionConfigBean.PositionConfigItem> adConfig =
                    pPositionConfigBean
                            .getAdConfig();
            if (adConfig != null && adConfig.size() > 0) {
                int lastIndex = adConfig.size() - 1;
                baseBidStatisticsAdBean
                        .setPriority(String.valueOf(adConfig.get(lastIndex).getPriorityS()));
            }
            baseBidStatisticsAdBean.setLoadMode(worker.getFlagsBinary());
            if (worker.params != null) {
                baseBidStatisticsAdBean.setEventDataJsonObject(worker.params.getEventDataJsonObject());
            }

            AdLogHelper.fillPositionInfo(baseBidStatisticsAdBean,
                    pPositionConfigBean);

            executionRecord.setStatisticsAdBean(baseBidStatisticsAdBean);

            StatisticsAdBean finishRequestStatisticsAdBean =
                    StatisticsAdBean.makeCommonStatisticsAdBean(pPositionConfigBean);

            AdLogHelper.fillPositionInfo(finishRequestStatisticsAdBean,
                    pPositionConfigBean);
            finishRequestStatisticsAdBean.setSessionId(sessionId);
            finishRequestStatisticsAdBean.setTargetAdWorkerHashCode(worker.hashCode());
            finishRequestStatisticsAdBean.setAdPosId(worker.adPosId);
            finishRequestStatisticsAdBean.setStartRequestTime(startRequestTime);
            if (worker.isCachePlacementLoad()) {
                finishRequestStatisticsAdBean
                        .setStgType(StringDecryptor.decrypt(""));
            } else {
                if (worker.isHighEcpmLoad()) {
                    finishRequestStatisticsAdBean
                            .setStgType(StringDecryptor.decrypt(""));
                } else {
                    finishRequestStatisticsAdBean
                            .setStgType(pPositionConfigBean.isCache() ?
                                    StringDecryptor.decrypt("")
                                    :
                                    StringDecryptor
                                            .decrypt("X+mafO1XNnnYxzsK8zPPBw=="));
                }
            }
            finishRequestStatisticsAdBean.setUseLocalStg(pPositionConfigBean.isCache());

            if (worker.isHighEcpmLoad()) {
                finishRequestStatisticsAdBean.setFinishRequestTime(worker.finishRequestTime);
            } else {
                finishRequestStatisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
            }
            finishRequestStatisticsAdBean.setConfigResultCode(0);
            finishRequestStatisticsAdBean.setStratifyBestWaiting(stratifyBestWaitTime);
            finishRequestStatisticsAdBean.setLoadMode(worker.getFlagsBinary());
            if (worker.params != null) {
                finishRequestStatisticsAdBean.setEventDataJsonObject(worker.params.getEventDataJsonObject());
            }

            AdLogHelper.reportConfigResult(finishRequestStatisticsAdBean);
            worker.logMessage(StringDecryptor.decrypt("") + worker.adProductId);
            worker.logMessage(StringDecryptor.decrypt("") + worker.adPosId);
            worker.logMessage(StringDecryptor.decrypt("") + pPositionConfigBean.getCpAdPosId());
            worker.logMessage(StringDecryptor.decrypt("") + pPositionConfigBean.getVAdPosId());
            worker.logMessage(StringDecryptor.decrypt("") + pPositionConfigBean.getAdPosName());
            worker.logMessage(StringDecryptor.decrypt("") + pPositionConfigBean.getStgId());
            String contentMsg =
                    StringDecryptor.decrypt("") + worker.adProductId
                            + StringDecryptor.decrypt("") + worker.adPosId
                            + StringDecryptor.decrypt("");
            contentMsg =
                    StringDecryptor.decrypt("") + worker.adProductId
                            + StringDecryptor.decrypt("") + worker.adPosId
                            + StringDecryptor.decrypt("") + pPositionConfigBean.getVAdPosId();
            worker.updateLoaderChain(sessionId, pPositionConfigBean);
            if (worker.loaderChain == null) {
                contentMsg = StringDecryptor.decrypt("") + worker.adProductId
                        + StringDecryptor.decrypt("") +
                        worker.adPosId +
                        StringDecryptor.decrypt("");
                ThreadUtils.runInUIThread(
                        this::handleFailure);
                return;
            }
            worker.recordLoadType(sessionId);
            contentMsg =
                    StringDecryptor.decrypt("") + worker.adPosId;
            worker.loadCancelled = false;
            worker.loaderChain.prepareLoaders();
            final int chainLength = worker.getChainLength();
            // 经过整条链路的延迟之和后重置请求状态
            worker.mainHandler.removeCallbacksAndMessages(null);
            worker.mainHandler.postDelayed(() -> worker.resetRequesting(),
                    worker.loaderChain.getTimeoutMillis() * chainLength);
        }
    }
}
