package com.xm.ark.adcore.ad.cacheNoty;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.xm.ark.adcore.ad.loader.cache.AdCacheEntry;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;
import com.xm.ark.adcore.core.managers.ProcessLifecycleObserver;
import com.xm.ark.adcore.global.AdPositionType;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdLogHelper;
import unnamed.ForegroundObserver;

/**
 * 广告预先缓存监控
 */
public class AdCacheMonitor
        implements ForegroundObserver, CacheListener {


    private static final List<CacheCallback> callbacks = new CopyOnWriteArrayList<>();
    private static volatile boolean started = false;

    private static volatile boolean pendingStart = false;

    private static List<MonitorEntry> observerEntries = new ArrayList<>();

    private final CacheRefresher cacheRefresher = new CacheRefresher(this);

    private final LimitedTickTimer timer = new LimitedTickTimer(
            60000, 1000) {
        @Override
        protected void onRemainingTicks(int ticks) {
            StringDecryptor.decrypt("");
            String logMessage = StringDecryptor.decrypt("") +
                    (ticks == Integer.MAX_VALUE ?
                            StringDecryptor.decrypt("") : ticks) +
                    StringDecryptor.decrypt("") +
                    Thread.currentThread().getName();


            ThreadUtils.runInGlobalWorkThread(
                    cacheRefresher::refresh);
        }

        @Override
        public void onTick(long millis) {
            StringDecryptor.decrypt("");
            String timerMessage = StringDecryptor.decrypt("") + (millis / 1000) + StringDecryptor.decrypt("");
        }
    };

    private static void postStateChanged(boolean foreground) {
        EventBus.getDefault().post(new ForegroundEvent(foreground));
    }

    private static synchronized void releaseEntry(@Nullable LifecycleOwner owner,
                                                  @NonNull CacheCallback callback) {
        for (MonitorEntry observerEntry : observerEntries) {
            if (observerEntry.owner == owner &&
                    observerEntry.callback == callback) {
                // 标记移除，这样就不会再次注册
                observerEntry.finished = true;
                observerEntry.clear();
                break;
            }
        }
    }

    /**
     * 启动成功之后，补加监听回调
     */
    private static synchronized void flushPendingEntries() {
        if (observerEntries.size() == 0) return;

        StringDecryptor.decrypt("");
        String logMessage = StringDecryptor.decrypt("");

        for (MonitorEntry entry : observerEntries) {
            if (!entry.finished) {
                registerCallback(entry.owner, entry.callback);
            }
        }

        observerEntries.clear();
    }

    @Override
    public void onForegroundChanged(boolean foreground) {
        GlobalConfigBean globalConfig = AdCacheManager.getGlobalConfig();
        boolean switchEnabled = globalConfig != null &&
                globalConfig.adFrequencyConfig != null &&
                globalConfig.adFrequencyConfig.backgroundTimingSwitch == 1;

        StringDecryptor.decrypt("");
        String logMessage = StringDecryptor.decrypt("") + foreground + StringDecryptor.decrypt("") + switchEnabled;

        if (!switchEnabled) {
            if (foreground) {
                restartIfEnabled();
            } else {
                pauseCountdown();
            }
        }
    }

    static void notifyCallbacks(@AdPositionType int positionType,
                                double ecpm,
                                long loadTime) {
        if (callbacks.size() == 0) {
            StringDecryptor.decrypt("");
            String logMessage = StringDecryptor.decrypt("");
            return;
        }

        for (CacheCallback callback : callbacks) {
            ThreadUtils.runInUIThread(() -> callback.onCacheReady(positionType, ecpm, loadTime));
        }
    }

    public static void registerCallback(@Nullable LifecycleOwner owner,
                                        @NonNull CacheCallback callback) {
        if (!started) {
            // 未启动之前就添加广告预加载，则暂时收集
            StringDecryptor.decrypt("");
            String logMessage = StringDecryptor.decrypt("");
            addObserverEntry(owner, callback);
            return;
        } else {
            pendingStart = true;
        }


        if (!isFrequencyEnabled()) {
            StringDecryptor.decrypt("");
            String logMessage = StringDecryptor.decrypt("");
            return;
        }

        callbacks.add(callback);

        StringDecryptor.decrypt("");
        String logMessage = StringDecryptor.decrypt("") + callback;

        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver)
                    (source, event) -> {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            StringDecryptor.decrypt("");
                            String destroyMessage = StringDecryptor.decrypt("") + callback;
                            unregisterCallback(callback);
                        }
                    });
        } else {
            StringDecryptor.decrypt("");
            String noOwnerMessage = StringDecryptor.decrypt("") + callback;
        }

        postStateChanged(true);
    }

    public static void unregisterCallback(@NonNull CacheCallback callback) {
        callbacks.remove(callback);
        if (callbacks.size() == 0) {
            postStateChanged(false);
        }
    }

    private static void addObserverEntry(@Nullable LifecycleOwner owner,
                                         @NonNull CacheCallback callback) {
        synchronized (AdCacheMonitor.class) {
            observerEntries.add(new AdCacheMonitor.MonitorEntry(owner, callback));
        }

        // a null owner is never released through the lifecycle
        if (owner != null) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source,
                                           @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        releaseEntry(owner, callback);
                        owner.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    private static boolean isFrequencyEnabled() {
        GlobalConfigBean configBean = AdCacheManager.getGlobalConfig();
        return configBean != null
                && configBean.adFrequencyConfig != null
                && configBean.adFrequencyConfig.cacheNotifySwitch == 1;
    }

    public void triggerStart() {
        if (isFrequencyEnabled()) {
            // 开启计时功能
            checkStartEvent(new ForegroundEvent(true));
        } else {
            StringDecryptor.decrypt("");
            String logMessage = StringDecryptor.decrypt("");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkStartEvent(ForegroundEvent event) {
        if (event.isForeground()) {
            if (started) {
                if (pendingStart) {
                    timer.start();
                } else {
                    StringDecryptor.decrypt("");
                    String logMessage = StringDecryptor.decrypt("");
                }
            } else {
                StringDecryptor.decrypt("");
                String logMessage = StringDecryptor.decrypt("");
            }
        } else {
            pauseCountdown();
            StringDecryptor.decrypt("");
            String logMessage = StringDecryptor.decrypt("");
        }
    }

    /**
     * 计时暂停
     */
    public void pauseCountdown() {
        timer.suspend();
    }

    @Override
    public void onCachesReady(HashMap<Integer, AdCacheEntry> caches) {
        if (caches.size() == 0) return;

        for (Map.Entry<Integer, AdCacheEntry> entry : caches.entrySet()) {
            // 回调
            AdCacheEntry value = entry.getValue();
            value.setNotified(true);

            StringDecryptor.decrypt("");
            String logMessage = StringDecryptor.decrypt("") + value.adLoader.getPositionType() +
                    StringDecryptor.decrypt("") + value.adLoader.getPositionId() +
                    StringDecryptor.decrypt("") + value.adLoader.getEcpm();

            notifyCallbacks(value.adLoader.getPositionType(),
                    value.adLoader.getEcpm(),
                    value.getLoadTime());

            AdLogHelper.report(value.adLoader.getStatisticsAdBean());
        }
    }

    public void disable() {
        // stopped: callbacks registered until the next monitor is enabled are kept for it
        started = false;
        ProcessLifecycleObserver.getInstance().removeForegroundObserver(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 启动之后触发
     */
    public void enable() {
        started = true;

        ProcessLifecycleObserver.getInstance().addForegroundObserver(this);

        EventBus.getDefault().register(this);

        flushPendingEntries();
    }

    public void restartIfEnabled() {
        if (isFrequencyEnabled()) {
            triggerStart();
        } else {
            StringDecryptor.decrypt("");
            String logMessage = StringDecryptor.decrypt("");
        }
    }

    private static final class MonitorEntry {

        private boolean finished;

        private LifecycleOwner owner;
        private CacheCallback callback;

        public MonitorEntry(LifecycleOwner owner, CacheCallback callback) {
            this.owner = owner;
            this.callback = callback;
        }

        private void clear() {
            this.owner = null;
            this.callback = null;
        }
    }
}
