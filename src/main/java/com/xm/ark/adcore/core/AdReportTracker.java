package com.xm.ark.adcore.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.FailedAdNode;
import com.xm.ark.adcore.ad.loader.LoaderChainNode;
import com.xm.ark.adcore.ad.loader.StratifyGroupLoader;
import com.xm.ark.adcore.ad.statistics.bean.AdRecordStats;
import com.xm.ark.adcore.ad.statistics.bean.AdSession;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.base.utils.SceneUtil;
import com.obraren.step_obraren.StringDecryptor;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdLogHelper;

class AdReportTracker {

    public static final String TAG = StringDecryptor.decrypt("");

    private final AdSession statistics;
    private final AtomicBoolean requestStarted;
    private final AtomicBoolean resultReady;
    private final String scene;
    private Long startUptime;

    AdReportTracker(String scene) {
        this.scene = scene;
        this.statistics = new AdSession();
        statistics.setScene(scene);
        this.requestStarted = new AtomicBoolean(false);
        this.resultReady = new AtomicBoolean(false);
    }

    AdSession getStatistics() {
        return statistics;
    }

    void setDuration(long duration) {
        statistics.setDuration(duration);
    }

    void reset() {
        statistics.setDuration(0L);
        startUptime = null;
    }

    private void enableMTrackAndReport(int from, String scene) {
        SceneAdParams params = AdCoreSdk.getSceneParams();
        if (params == null || !AdCoreSdk.isSdkInitialized()) {
            return;
        }
        params.setEnableMTrack(true);
        if (from == 1
                && TextUtils.isEmpty(statistics.getSessionId())) {
            reportRequestStart(scene);
        }
    }

    void reportRequestStart(String scene) {
        if (!AdCoreSdk.getSceneParams().isEnableMTrack()) {
            StringDecryptor.decrypt("");
            return;
        }
        statistics.setRequestTime(SystemClock.uptimeMillis());
        if (!TextUtils.isEmpty(scene)) {
            statistics.setPositionKey(scene);
        }
        statistics.setStep(-1);
        statistics.setEcpm(null);
        statistics.setStartTime(null);
        StringDecryptor.decrypt("");
        startSession();
        AdLogHelper.onRequestStart(statistics);
    }

    void markStep(AdWorker adWorker, String task, String detail) {
        if (!AdCoreSdk.getSceneParams().isEnableMTrack()) {
            return;
        }

        prepareReport(adWorker);

        long currentUptime;
        if (startUptime == null) {
            currentUptime = SystemClock.uptimeMillis();
            String message = StringDecryptor.decrypt("") + task
                    + StringDecryptor.decrypt("") + detail
                    + StringDecryptor.decrypt("") + currentUptime;
            startUptime = currentUptime;
        } else {
            String message = StringDecryptor.decrypt("") + task
                    + StringDecryptor.decrypt("") + detail
                    + StringDecryptor.decrypt("")
                    + SystemClock.uptimeMillis()
                    + StringDecryptor.decrypt("") + startUptime;
        }
    }

    void markFromCache() {
        statistics.setStep(1);
    }

    void applyPositionConfig(PositionConfigBean config, String sessionId) {
        statistics.setScene(scene);
        statistics.setAdPosName(config.getAdPosName());
        statistics.setAdPositionType(config.getAdPositionType());
        statistics.setAdPositionTypeName(config.getAdPositionTypeName());
        statistics.setVAdPosId(config.getVAdPosId());
        statistics.setVadPosName(config.getVadPosName());
        statistics.setStgId(config.getStgId());
        statistics.setStgName(config.getStgName());
        statistics.setCrowdId(config.getCrowdId());
        statistics.setExtraTag(sessionId);

        PositionConfigBean.PositionConfigItem lastConfig = null;
        int size = config.getAdConfig() == null ? 0 : config.getAdConfig().size();
        if (size > 0) {
            lastConfig = config.getAdConfig().get(size - 1);
        }
        int priority = lastConfig == null ? 0 : lastConfig.getPriorityS();
        statistics.setPriority(priority);
    }

    void reportSuccessNode(LoaderChainNode loader) {
        StringDecryptor.decrypt("");
        sendStatistics(loader);
    }

    void reportSuccess(AdWorker worker, AdLoader loader) {
        if (statistics.getSessionId() == null
                || !AdCoreSdk.getSceneParams().isEnableMTrack()) {
            StringDecryptor.decrypt("");
            return;
        }
        if (loader != null) {
            statistics.setRawEcpm(loader.getStatisticsAdBean().getAdEcpm());
            statistics.setEcpmReveal(loader.getStatisticsAdBean().getAdEcpmReveal());
        }
        statistics.setSuccess(true);
        statistics.setResultCode(0);
        statistics.setStatusCode(200);
        statistics.setErrorMessage("");
        StringDecryptor.decrypt("");
        finishReport(worker);
    }

    void reportFailure(AdWorker adWorker, AdLoader loader, ErrorInfo error) {
        if (statistics.getSessionId() == null
                || !AdCoreSdk.getSceneParams().isEnableMTrack()) {
            StringDecryptor.decrypt("");
            return;
        }
        if (loader != null) {
            statistics.setRawEcpm(loader.getStatisticsAdBean().getAdEcpm());
            statistics.setEcpmReveal(loader.getStatisticsAdBean().getAdEcpmReveal());
        }
        statistics.setSuccess(false);
        statistics.setErrorCode(error.getCode());
        statistics.setErrorMessage(error.getMessage());
        StringDecryptor.decrypt("");
        finishReport(adWorker);
    }

    void prepareMTrack(String scene) {
        enableMTrackAndReport(0, scene);
        StringDecryptor.decrypt("");
    }

    void reportLoadResult(AdLoader loader, AdWorkerParams params) {
        enableMTrackAndReport(1, sceneOf(params));
        if (statistics.getSessionId() == null) {
            StringDecryptor.decrypt("");
            StringDecryptor.decrypt("");
            return;
        }
        resultReady.set(true);
        long curTime = SystemClock.uptimeMillis();
        statistics.setFinishTime(curTime);
        if (statistics.getStartTime() == null) {
            statistics.setStartTime(curTime);
        }
        long finishRequestTime = statistics.getFinishTime() - statistics.getRequestTime();
        long costTime = statistics.getElapsed();
        String message = StringDecryptor.decrypt("") + finishRequestTime
                + StringDecryptor.decrypt("") + costTime;
        if (loader != null) {
            statistics.setFromCache(true);
            statistics.setRawEcpm(loader.getStatisticsAdBean().getAdEcpm());
            statistics.setEcpmReveal(loader.getStatisticsAdBean().getAdEcpmReveal());
        } else {
            statistics.setFromCache(false);
        }
        if (statistics.getEcpm() == null) {
            statistics.setEcpm(statistics.getFallbackEcpm());
        }
        if (requestStarted.compareAndSet(false, true)) {
            StringDecryptor.decrypt("");
            startSession();
        }
        StringDecryptor.decrypt("");
        AdLogHelper.onLoadResult(statistics);
    }

    private String sceneOf(AdWorkerParams params) {
        return params != null ? params.getAdScene() : null;
    }

    private void prepareReport(AdWorker adWorker) {
        boolean started = requestStarted.get();
        boolean ready = resultReady.get();
        if (started && ready) {
            return;
        }
        if (!started) {
            StringDecryptor.decrypt("");
            startSession();
        } else {
            StringDecryptor.decrypt("");
        }
        dispatchLoad(adWorker.getCurrentLoader(), adWorker.getParams());
    }

    private void dispatchLoad(AdLoader loader, AdWorkerParams params) {
        StringDecryptor.decrypt("");
        reportLoadResult(loader, params);
    }

    private void startSession() {
        statistics.setSessionId(SceneUtil.newSessionId());
        String message = StringDecryptor.decrypt("") + statistics.getSessionId();
        requestStarted.set(true);
    }

    private void sendStatistics(LoaderChainNode loader) {
        statistics.setSuccessCode(resolveSuccessCode(loader));
        StringDecryptor.decrypt("");
        AdLogHelper.onFinalResult(statistics);
    }

    private void finishReport(AdWorker adWorker) {
        // The first 500 status for a position key is only flagged as recorded, not sent
        boolean ignore = false;
        if (statistics.getStatusCode() == 500) {
            String scene = statistics.getPositionKey();
            if (!TextUtils.isEmpty(scene)) {
                AdRecordStats recordStats = adWorker.getOrCreateStatus(scene);
                if (!recordStats.isRecorded()) {
                    recordStats.setRecorded(true);
                    ignore = true;
                }
            }
        }
        statistics.setLoadStatus(resolveFailCode(adWorker.getLoaderChain()));
        if (!ignore) {
            resultReady.set(false);
            requestStarted.set(false);
            sendStatistics(adWorker.getLoaderChain());
        } else {
            StringDecryptor.decrypt("");
        }
    }

    int resolveSuccessCode(LoaderChainNode loader) {
        StringDecryptor.decrypt("");
        if (loader == null) {
            StringDecryptor.decrypt("");
            return -1;
        }
        loader = unwrapNode(loader);
        if (loader == null) {
            StringDecryptor.decrypt("");
            return -2;
        } else if (loader instanceof FailedAdNode) {
            StringDecryptor.decrypt("");
            return -1;
        } else {
            while (loader != null) {
                String indexMessage = StringDecryptor.decrypt("") + loader.getStratifyIndex();
                if (loader.isFinished()) {
                    int index = loader.getStratifyIndex();
                    String resultMessage = StringDecryptor.decrypt("") + index;
                    return index;
                }
                boolean topLevel = loader.getParentGroup() == null;
                boolean allFinished = loader.isAllFinished();
                if (topLevel && allFinished) {
                    StringDecryptor.decrypt("");
                    return -1;
                } else if (loader.isFallbackLoaded()) {
                    int fallbackIndex = loader.getStratifyIndex();
                    String resultMessage = StringDecryptor.decrypt("") + fallbackIndex;
                    return fallbackIndex;
                }
                loader = loader.getParentGroup();
            }
            return -1;
        }
    }

    private LoaderChainNode unwrapNode(LoaderChainNode node) {
        if (node.getStratifyIndex() == 0 && node instanceof StratifyGroupLoader) {
            node = ((StratifyGroupLoader) node).getChildNode();
        }
        return node;
    }

    private int resolveFailCode(LoaderChainNode loader) {
        int index = -1;
        StringDecryptor.decrypt("");
        if (loader == null) {
            StringDecryptor.decrypt("");
            return -1;
        }
        loader = unwrapNode(loader);
        if (loader == null) {
            StringDecryptor.decrypt("");
            return -2;
        } else {
            while (loader != null) {
                String indexMessage = StringDecryptor.decrypt("") + loader.getStratifyIndex();
                if (loader.isFallbackLoaded()) {
                    String resultMessage = StringDecryptor.decrypt("") + loader.getStratifyIndex();
                    return index;
                } else if (loader.isBidding()) {
                    loader = loader.getParentGroup();
                    continue;
                } else if (!loader.checkLoaderChain()) {
                    index = loader.getStratifyIndex();
                    String resultMessage = StringDecryptor.decrypt("") + index;
                    return index;
                }
                loader = loader.getParentGroup();
            }
            return index;
        }
    }

    long calcElapsed(String sessionId) {
        long elapsed;
        Long start = startUptime;
        if (start != null) {
            elapsed = SystemClock.uptimeMillis() - start;
        } else {
            elapsed = 0;
        }
        String message = StringDecryptor.decrypt("") + scene
                + StringDecryptor.decrypt("") + sessionId
                + StringDecryptor.decrypt("") + elapsed;
        return elapsed;
    }

    String getSessionId() {
        return statistics.getSessionId();
    }
}
