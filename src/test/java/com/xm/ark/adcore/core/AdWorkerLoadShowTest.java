/*
 * An end-to-end test of AdWorker against a served position, pos_show, whose two items on different
 * networks share layer 1. The worker loads, picks the item with the higher eCPM, shows it in the
 * activity's content view, reports the show through AdReportTracker to the AdLogHelper log, and
 * closes it. The listener is AdTestSupport.Recorder, so each step is checked by the callback name
 * it records.
 */
package com.xm.ark.adcore.core;

import static com.xm.ark.adcore.core.AdTestSupport.await;
import static com.xm.ark.adcore.core.AdTestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xm.ark.adcore.ad.controller.PositionConfigServer;
import com.xm.ark.base.common.ad.SceneAdRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdWorkerLoadShowTest {

    private static PositionConfigServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Both items are in layer 1 with equal priority and weight, so only their eCPMs of 3 and 9
        // set them apart.
        server = AdTestSupport.start("{\"positions\":{\"pos_show\":{\"adPosName\":\"Show\","
                + "\"adPositionType\":1,\"stgId\":\"s1\",\"adConfig\":["
                + item("netA", "a_low", 1, 1, 1, 3) + "," + item("netB", "b_high", 1, 1, 1, 9) + "]}}}");
    }

    @AfterClass
    public static void stopServer() {
        AdTestSupport.stop(server);
    }

    @Test
    public void loadsShowsAndClosesTheBestAdOfThePosition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTestSupport.Recorder listener = new AdTestSupport.Recorder();
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("pos_show"), null, listener);
        // A worker that has not loaded yet is not ready.
        assertFalse(worker.isReady());

        worker.loadAsync();
        await(() -> listener.events.contains("loaded"));
        assertTrue(worker.isReady());
        // b_high wins with an eCPM of 9 over a_low's 3.
        assertEquals("b_high", worker.getCurrentLoader().getPositionId());

        worker.trackMGet();
        worker.showAd(activity, 0);
        await(() -> listener.events.contains("showed"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The shown ad is the last child added to the content view, and its text is the winning
        // item's ad id.
        assertEquals("b_high", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        // After the show the worker is no longer ready.
        assertFalse(worker.isReady());
        // the show reached AdReportTracker, which sent the session with status 200
        await(() -> ShadowLog.getLogsForTag("AdLogHelper").stream().anyMatch(l -> l.msg.contains("status=200")));

        int views = content.getChildCount();
        worker.closeAd();
        assertTrue(listener.events.contains("closed"));
        // Closing removes exactly the one view that the show added and fires the closed callback.
        assertEquals(views - 1, content.getChildCount());
    }
}
