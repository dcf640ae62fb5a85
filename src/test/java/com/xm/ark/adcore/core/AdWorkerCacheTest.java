package com.xm.ark.adcore.core;

import static com.xm.ark.adcore.core.AdTestSupport.await;
import static com.xm.ark.adcore.core.AdTestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xm.ark.adcore.ad.controller.PositionConfigServer;
import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.cache.CacheManager;
import com.xm.ark.base.common.ad.SceneAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdWorkerCacheTest {

    private static AdWorker load(String adPosId) throws Exception {
        AdTestSupport.Recorder listener = new AdTestSupport.Recorder();
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest(adPosId), null, listener);
        worker.loadSingle();
        await(() -> listener.events.contains("loaded"));
        return worker;
    }

    private static String position(String type, String extra, String item) {
        return "{\"adPositionType\":" + type + ",\"enableCache\":true" + extra + ",\"adConfig\":[" + item + "]}";
    }

    @Test
    public void aSecondWorkerIsServedTheHighestEcpmCachedAd() throws Exception {
        PositionConfigServer server = AdTestSupport.start("{\"positions\":{"
                + "\"pos_a\":" + position("7", "", item("netA", "a1", 1, 1, 1, 5)) + ","
                + "\"pos_b\":" + position("7", ",\"openShare\":true", item("netA", "b1", 1, 1, 1, 9)) + ","
                + "\"pos_h\":" + position("8", ",\"enableCacheHighEcpmAdPool\":true", item("netA", "h1", 1, 1, 1, 4))
                + "}}");
        // loaded and reported: each loader is kept in its position cache, pos_b's also in the share pool of 7
        AdWorker a = load("pos_a");
        AdWorker b = load("pos_b");
        AdLoader a1 = a.getCurrentLoader();
        AdLoader b1 = b.getCurrentLoader();
        assertSame(a1, CacheManager.positionCache().peekLoader("pos_a"));

        // the share pool's b1 (eCPM 9) beats pos_a's own cached a1 (eCPM 5); no new load
        AdWorker a2 = load("pos_a");
        assertSame(b1, a2.getCurrentLoader());
        assertTrue(b.isTransferring());
        // b1 left every pool; the next worker gets a1 from the position cache
        assertSame(a1, load("pos_a").getCurrentLoader());

        // pos_h: its first load asked the pool to fill the high-eCPM pool of type 8; on an equal eCPM
        // the high-eCPM pool wins over the position cache
        AdLoader h1 = load("pos_h").getCurrentLoader();
        await(() -> CacheManager.highEcpmPool().peekHighEcpmLoader("8") != null);
        AdLoader pooled = CacheManager.highEcpmPool().peekHighEcpmLoader("8");
        AdLoader served = load("pos_h").getCurrentLoader();
        assertSame(pooled, served);
        assertTrue(served != h1 && served.isHighEcpmPoolCache());
        assertEquals(h1, CacheManager.positionCache().peekLoader("pos_h"));
        server.stop();
    }
}
