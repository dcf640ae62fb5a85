/*
 * Wraps one existing ad loader in a chain node of its own, so a worker can load or show that
 * single ad without layered loading. create detaches the loader from its old node, attaches it
 * here and points its callbacks at the new worker. loadNext then either starts the load or, if the
 * ad already succeeded, posts the loaded callback to the main looper. Success sets finished, which
 * is what lets pollLoader, show and isAvailable see the loader. Success and failure both end in
 * reportAdLoaded for the group key.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 单个广告的请求链节点：用缓存中（或外部传入）的一个加载器代替分层加载
 */
public class FailedAdNode extends LoaderChainNode {

    private FailedAdNode(LoaderBuilder builder) {
        super(builder);
    }

    /** 把加载器从原来的请求链移到新节点，由新 worker 回调 */
    public static FailedAdNode create(LoaderBuilder builder, AdLoader loader) {
        // The loader is detached from its old node before it is added here, so only one node holds
        // it. Retargeting sends its later callbacks to the new worker rather than the old one.
        FailedAdNode node = new FailedAdNode(builder);
        LoaderChainNode owner = loader.getParentAdLoaderStratifyGroup();
        if (owner != null) {
            owner.removeLoader(loader, true);
        }
        node.addLoader(loader);
        loader.setTargetWorker(builder.getWorker());
        return node;
    }

    @Override
    protected void loadNext() {
        AdLoader loader = firstLoader;
        if (loader == null) {
            return;
        }
        // The callback goes through a main-looper post instead of a direct call, so it arrives
        // after loadNext has returned, as it would for a fresh load.
        if (loader.loadSucceed) {
            // 已加载的广告同样异步回调
            new Handler(Looper.getMainLooper()).post(() -> onChildLoaded(loader));
        } else {
            loader.load();
        }
    }

    @Override
    protected void onChildLoaded(AdLoader loader) {
        loader.markParentHasProcess();
        loader.hasCallBackADLoadORADFailed = true;
        // finished gates pollLoader. Until it is set, show and isAvailable find no loader.
        finished = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
        worker.reportAdLoaded(groupKey);
    }

    @Override
    protected void onChildLoadFailed(AdLoader loader) {
        if (listener != null) {
            listener.onAdFailed("ad failed to load for " + adPosId);
        }
        // Failure reports to the worker with the same group key as success, so the worker is told
        // the request ended either way.
        worker.reportAdLoaded(groupKey);
    }

    @Override
    protected void onChildHandleFailed(AdLoader loader) {
        dropLoader(loader);
    }

    @Override
    public AdLoader pollLoader(boolean remove) {
        // Returns null before success. remove=false lets show and isAvailable peek without
        // detaching the loader.
        AdLoader current = finished ? firstLoader : null;
        if (current != null && remove) {
            removeLoader(current, false);
        }
        return current;
    }

    @Override
    public void show(Activity activity, int delay) {
        AdLoader loader = pollLoader(false);
        if (canShow(loader)) {
            showLater(loader, activity, delay);
        }
    }

    @Override
    public void stop() {
        loadFinished = true;
    }

    @Override
    public boolean isAvailable() {
        AdLoader loader = pollLoader(false);
        return loader != null && loader.loadSucceed && !loader.isHasTransferShow();
    }
}
