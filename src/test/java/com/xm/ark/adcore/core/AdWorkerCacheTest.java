package com.xm.ark.adcore.core;

import static com.xm.ark.adcore.core.AdTestSupport.await;
import static com.xm.ark.adcore.core.AdTestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xm.ark.adcore.ad.controller.PositionConfigServer;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.adcore.ad.loader.cache.CacheManager;
import com.xm.ark.base.common.ad.SceneAdRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdWorkerCacheTest {

    private static PositionConfigServer server;

    /**
     * Both items share layer 1, priority and weight, and differ only in eCPM. The hi item wins the
     * load and the lo item is left over for the caches.
     */
    private static String position(String type, String extra, String hiId, String loId, double hi, double lo) {
        return "{\"adPositionType\":" + type + extra + ",\"adConfig\":["
                + item("netA", hiId, 1, 1, 1, hi) + "," + item("netA", loId, 1, 1, 1, lo) + "]}";
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // pos_a and pos_b are type 7, and only pos_b shares. pos_off has no cache. pos_h is type 8
        // with the high-eCPM pool on.
        server = AdTestSupport.start("{\"positions\":{"
                + "\"pos_a\":" + position("7", ",\"enableCache\":true", "a_hi", "a_lo", 9, 5) + ","
                + "\"pos_b\":" + position("7", ",\"enableCache\":true,\"openShare\":true", "b_hi", "b_lo", 8, 7) + ","
                + "\"pos_off\":" + position("9", "", "o_hi", "o_lo", 6, 2) + ","
                + "\"pos_h\":" + position("8", ",\"enableCache\":true,\"enableCacheHighEcpmAdPool\":true", "h_hi", "h_lo", 4, 1)
                + "}}");
    }

    @AfterClass
    public static void stopServer() {
        AdTestSupport.stop(server);
    }

    private static AdWorker load(String adPosId) throws Exception {
        AdTestSupport.Recorder listener = new AdTestSupport.Recorder();
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest(adPosId), null, listener);
        worker.loadSingle();
        await(() -> listener.events.contains("loaded"));
        return worker;
    }

    @Test
    public void aSecondWorkerIsServedOnlyTheCachedAdsThatNoLiveWorkerHolds() throws Exception {
        // each worker keeps its best ad; the layer's other loaded ad goes to the position cache,
        // pos_b's also to the share pool of type 7
        AdWorker a = load("pos_a");
        AdLoader aHi = a.getCurrentLoader();
        AdLoader aLo = CacheManager.positionCache().peekLoader("pos_a");
        assertEquals("a_hi", aHi.getPositionId());
        assertEquals("a_lo", aLo.getPositionId());
        AdWorker b = load("pos_b");
        // The share pool is keyed by position type, "7" here.
        AdLoader bLo = CacheManager.adCodeSharePool().peekSharedLoader("7", "pos_b", null);
        assertEquals("b_lo", bLo.getPositionId());

        // the share pool's b_lo (eCPM 7) beats pos_a's own cached a_lo (eCPM 5): served, not loaded
        // anew, while pos_a's config is asked for again in the background
        PositionConfigBean config = AdCacheManager.getPositionConfig("pos_a");
        assertSame(bLo, load("pos_a").getCurrentLoader());
        // Waits for the background refresh to replace the cached config object. The check compares
        // references.
        await(() -> AdCacheManager.getPositionConfig("pos_a") != config);
        // Handing b_lo to another worker marks b as transferring.
        assertTrue(b.isTransferring());
        // With b_lo taken from the share pool, pos_a's own cached a_lo is served next.
        assertSame(aLo, load("pos_a").getCurrentLoader());

        // the first worker still shows the ad it was told it loaded
        assertTrue(a.isReady());
        assertSame(aHi, a.getCurrentLoader());
        a.showAd(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        assertTrue(aHi.isHasTransferShow());
        assertTrue(b.isReady());

        // a position with its cache off puts nothing there
        load("pos_off");
        assertNull(CacheManager.positionCache().peekLoader("pos_off"));

        // pos_h: its first load asked the pool to fill the high-eCPM pool of type 8; on an equal eCPM
        // the high-eCPM pool wins over the position cache
        AdWorker h = load("pos_h");
        // The high-eCPM pool is filled in the background after pos_h's first load, so this waits
        // for it.
        await(() -> CacheManager.highEcpmPool().peekHighEcpmLoader("8") != null);
        AdLoader pooled = CacheManager.highEcpmPool().peekHighEcpmLoader("8");
        AdLoader served = load("pos_h").getCurrentLoader();
        assertSame(pooled, served);
        assertTrue(served != h.getCurrentLoader() && served.isHighEcpmPoolCache());
        // Serving from the high-eCPM pool leaves pos_h's position cache untouched.
        assertEquals("h_lo", CacheManager.positionCache().peekLoader("pos_h").getPositionId());
    }
}
