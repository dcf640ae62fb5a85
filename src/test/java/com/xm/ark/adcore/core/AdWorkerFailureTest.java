package com.xm.ark.adcore.core;

import static com.xm.ark.adcore.core.AdTestSupport.await;
import static com.xm.ark.adcore.core.AdTestSupport.item;
import static org.junit.Assert.assertEquals;

import com.xm.ark.adcore.ad.controller.PositionConfigServer;
import com.xm.ark.adcore.ad.loader.cache.AdCacheManager;
import com.xm.ark.base.common.ad.SceneAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdWorkerFailureTest {

    private static String loadAndGetFailure(String adPosId) throws Exception {
        AdTestSupport.Recorder listener = new AdTestSupport.Recorder();
        new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest(adPosId), null, listener).loadAsync();
        await(() -> !listener.events.isEmpty());
        return listener.events.get(0);
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        PositionConfigServer server = PositionConfigServer.start(new org.json.JSONObject("{"
                + "\"global\":{\"closePositionList\":[\"pos_closed\"]},\"positions\":{"
                + "\"pos_closed\":{\"adConfig\":[" + item("netA", "c1", 1, 1, 1, 1) + "]},"
                + "\"pos_error\":{\"code\":3001,\"msg\":\"position off\"},"
                + "\"pos_empty\":{\"adPosName\":\"Empty\",\"stgId\":\"stg9\",\"adConfig\":[]}}}"));
        // ad core not initialised (hidden message)
        AdCoreSdk.init(null, null);
        assertEquals("failed:", loadAndGetFailure("pos_error"));

        AdCoreSdk.init(RuntimeEnvironment.getApplication(),
                SceneAdParams.builder().serverHost(server.getHost()).build());
        // a config error from the config server reaches onPositionError and then the listener
        assertEquals("failed:position off", loadAndGetFailure("pos_error"));
        // an empty config with a strategy id fails with the position's name (plus a hidden text)
        assertEquals("failed:Empty", loadAndGetFailure("pos_empty"));
        // the loads above fetched the global config; its close list now stops the position (hidden message)
        await(() -> AdCacheManager.getGlobalConfig() != null
                && AdCacheManager.getGlobalConfig().closePositionList.contains("pos_closed"));
        assertEquals("failed:", loadAndGetFailure("pos_closed"));
        server.stop();
    }
}
