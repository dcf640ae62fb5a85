/*
 * Runs AdWorker loads against a PositionConfigServer from AdTestSupport and checks when
 * AdCacheMonitor tells its registered callbacks that a cached ad is ready. The served global
 * config turns the cache notice on and background timing off. Each position lists two netA items,
 * so a load keeps one ad and caches the other. Callbacks are tied to an activity, and the main
 * looper is advanced by hand so the monitor's one-minute countdown can be stepped through.
 */
package com.xm.ark.adcore.ad.cacheNoty;

import static com.xm.ark.adcore.core.AdTestSupport.await;
import static com.xm.ark.adcore.core.AdTestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.xm.ark.adcore.ad.controller.PositionConfigServer;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.core.AdTestSupport;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.base.common.ad.SceneAdRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdCacheMonitorTest {

    private static PositionConfigServer server;
    private final List<String> got = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdTestSupport.start("{\"global\":{\"adFrequencyConfig\":{\"cacheNotifySwitch\":1,"
                + "\"backgroundTimingSwitch\":0}},\"positions\":{"
                + "\"pos_m1\":{\"adPositionType\":71,\"enableCache\":true,\"adConfig\":["
                + item("netA", "m1_held", 1, 1, 1, 6) + "," + item("netA", "m1", 1, 1, 1, 5) + "]},"
                + "\"pos_m2\":{\"adPositionType\":72,\"enableCache\":true,\"adConfig\":["
                + item("netA", "m2_held", 1, 1, 1, 4) + "," + item("netA", "m2", 1, 1, 1, 3) + "]}}}");
    }

    @AfterClass
    public static void stopServer() {
        AdTestSupport.stop(server);
    }

    private ActivityController<FragmentActivity> pageWithCallback(String name) {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class);
        // Each entry records the callback's name, the position type, the eCPM and whether it ran
        // on the main looper, so the test can check the thread.
        AdCacheMonitor.registerCallback(page.get(), (type, ecpm, loadTime) -> got.add(name + type + "@" + ecpm
                + (Looper.myLooper() == Looper.getMainLooper() ? " ui" : " bg")));
        return page;
    }

    /** The worker keeps the better ad; the other one is cached. */
    private static void loadAndCache(String adPosId) throws Exception {
        AdTestSupport.Recorder listener = new AdTestSupport.Recorder();
        // The await waits until the recorder has heard "loaded", so the cache is filled before
        // this method returns.
        new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest(adPosId), null, listener).loadSingle();
        await(() -> listener.events.contains("loaded"));
    }

    private static void minutePasses() {
        // Advancing the paused main looper by 61 seconds runs every task due within that time, one
        // second past the minute-long countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void callbacksKeptBeforeStartGetReadyCachesOnTheUiThreadWhileTheirOwnersLive() throws Exception {
        // registered right after the app's start, while the global config it asked for is on its way
        ActivityController<FragmentActivity> a = pageWithCallback("a"), b = pageWithCallback("b");

        // the config arrives and enables the monitor; the pages come to the foreground
        await(() -> AdCacheManager.getGlobalConfig() != null && AdCacheManager.getGlobalConfig().adFrequencyConfig != null);
        a.create().start().resume();
        b.create().start().resume();
        loadAndCache("pos_m1");

        // in the background the countdown stands still
        a.pause().stop();
        b.pause().stop();
        minutePasses();
        minutePasses();
        // The sleep and idle flush any work posted from other threads, so the empty list means no
        // notice was sent.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), got);

        // back in the foreground it restarts; a minute later both callbacks hear of the ready cache
        a.start();
        b.start();
        minutePasses();
        // Both callbacks are called on the main thread with type 71 and eCPM 5.0, the values of
        // the cached ad.
        await(() -> got.contains("a71@5.0 ui") && got.contains("b71@5.0 ui"));

        // a's owner is destroyed: only b hears of the next cache, once
        a.pause().stop().destroy();
        loadAndCache("pos_m2");
        minutePasses();
        // Only b is still registered after a's owner is destroyed.
        await(() -> got.contains("b72@3.0 ui"));
        // A further minute, with this cache already reported, brings no second notice to b.
        minutePasses();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(got.contains("a72@3.0 ui"));
        assertEquals(1, got.stream().filter("b72@3.0 ui"::equals).count());
        // Every notice received so far ran on the main looper.
        assertTrue(got.stream().allMatch(s -> s.endsWith(" ui")));
    }
}
