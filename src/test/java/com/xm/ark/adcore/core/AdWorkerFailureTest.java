package com.xm.ark.adcore.core;

import static com.xm.ark.adcore.core.AdTestSupport.await;
import static com.xm.ark.adcore.core.AdTestSupport.item;
import static org.junit.Assert.assertEquals;

import com.xm.ark.adcore.ad.controller.PositionConfigServer;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.base.common.ad.SceneAdRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdWorkerFailureTest {

    /**
     * Only the first callback counts. Any later event is ignored.
     */
    private static String loadAndGetFailure(String adPosId) throws Exception {
        AdTestSupport.Recorder listener = new AdTestSupport.Recorder();
        new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest(adPosId), null, listener).loadAsync();
        await(() -> !listener.events.isEmpty());
        return listener.events.get(0);
    }

    private static PositionConfigServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // pos_closed has a valid config but is on the global close list. pos_error carries an
        // error code. pos_empty has a strategy id but no items.
        server = AdTestSupport.start("{"
                + "\"global\":{\"closePositionList\":[\"pos_closed\"]},\"positions\":{"
                + "\"pos_closed\":{\"adConfig\":[" + item("netA", "c1", 1, 1, 1, 1) + "]},"
                + "\"pos_error\":{\"code\":3001,\"msg\":\"position off\"},"
                + "\"pos_empty\":{\"adPosName\":\"Empty\",\"stgId\":\"stg9\",\"adConfig\":[]}}}");
    }

    @AfterClass
    public static void stopServer() {
        AdTestSupport.stop(server);
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        // ad core not initialised (hidden message); then back to the one the app's start set up
        SceneAdParams appParams = AdCoreSdk.getSceneParams();
        // Saves the app's parameters first, then leaves the ad core uninitialised.
        AdCoreSdk.init(null, null);
        assertEquals("failed:", loadAndGetFailure("pos_error"));

        // Restores the parameters from the app's start so the remaining loads run on an
        // initialised core.
        AdCoreSdk.init(RuntimeEnvironment.getApplication(), appParams);
        // a config error from the config server reaches onPositionError and then the listener
        assertEquals("failed:position off", loadAndGetFailure("pos_error"));
        // an empty config with a strategy id fails with the position's name (plus a hidden text)
        assertEquals("failed:Empty", loadAndGetFailure("pos_empty"));
        // the start fetched the global config; its close list stops the position (hidden message)
        await(() -> AdCacheManager.getGlobalConfig() != null
                && AdCacheManager.getGlobalConfig().closePositionList.contains("pos_closed"));
        // An empty config alone would fail with the name. Here the close list decides.
        assertEquals("failed:", loadAndGetFailure("pos_closed"));
    }
}
