/*
 * Checks AdReportTracker against a real AdWorker load of a position with two layers, which
 * PositionConfigServer serves through AdTestSupport. The server is started in BeforeClass so that
 * the app's start uses it. Each report is observed through the lines that ShadowLog captures under
 * the AdLogHelper tag: a sessionLoad line after the load result and one sessionResult line per
 * final report.
 */
package com.xm.ark.adcore.core;

import static com.xm.ark.adcore.core.AdTestSupport.await;
import static com.xm.ark.adcore.core.AdTestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.xm.ark.adcore.ad.controller.PositionConfigServer;
import com.xm.ark.adcore.ad.statistics.bean.AdSession;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.base.common.ad.SceneAdRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdReportTrackerTest {

    /**
     * Keeps only the final-report lines, so the count of these lines equals the number of session
     * results sent.
     */
    private static List<String> finalResults() {
        return ShadowLog.getLogsForTag("AdLogHelper").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("sessionResult")).collect(Collectors.toList());
    }

    private static PositionConfigServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // pos_r holds two netA items: r1 in layer 1 with an eCPM of 3, and r2 in layer 2 with an
        // eCPM of 6.
        server = AdTestSupport.start("{\"positions\":{\"pos_r\":{\"adPositionType\":2,"
                + "\"adConfig\":[" + item("netA", "r1", 1, 1, 1, 3) + "," + item("netA", "r2", 2, 1, 1, 6) + "]}}}");
    }

    @AfterClass
    public static void stopServer() {
        AdTestSupport.stop(server);
    }

    @Test
    public void loadSuccessAndFailureFillTheSessionAndReachAdLogHelper() throws Exception {
        AdTestSupport.Recorder listener = new AdTestSupport.Recorder();
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest("pos_r"), null, listener);
        worker.loadAsync();
        // await idles the main looper until the listener has recorded the load.
        await(() -> listener.events.contains("loaded"));

        AdReportTracker tracker = new AdReportTracker("pos_r");
        tracker.reportLoadResult(worker.getCurrentLoader(), null);
        AdSession session = tracker.getStatistics();
        assertNotNull(session.getSessionId());
        assertEquals(3.0, session.getEcpm(), 0);     // no eCPM given: the loader's
        // The load report must be the newest AdLogHelper line, carrying the session id and the
        // eCPM of 3.0.
        assertEquals("sessionLoad " + session.getSessionId() + " ecpm=3.0",
                ShadowLog.getLogsForTag("AdLogHelper").get(ShadowLog.getLogsForTag("AdLogHelper").size() - 1).msg);

        // layer 1 won and layer 2 was never loaded: success code 1, fail code 2
        tracker.reportSuccess(worker, worker.getCurrentLoader());
        assertEquals(1, finalResults().size());
        // Only the text from character 46 onward is compared, so the earlier part of the line is
        // left out of the check.
        assertEquals(" status=200 success=1 load=2", finalResults().get(0).substring(46));

        // a position key's first 500 is only marked as recorded; the next one is sent
        tracker.reportRequestStart("scene_r");
        tracker.reportFailure(worker, null, new ErrorInfo(500, "busy"));
        assertEquals(1, finalResults().size());
        tracker.reportFailure(worker, null, new ErrorInfo(500, "busy"));
        assertEquals(2, finalResults().size());
        // With no loader given, resolveSuccessCode returns -1.
        assertEquals(-1, tracker.resolveSuccessCode(null));

        // the unit's request time runs from its first marked step: 0 before it
        assertEquals(0, tracker.calcElapsed("pos_r"));
        tracker.markStep(worker, "pos_r", "group");
        // The Robolectric clock moves 250 ms between the two marks, and the elapsed time still
        // counts from the first mark, so the second mark does not restart it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        tracker.markStep(worker, "pos_r", "group");
        assertEquals(250, tracker.calcElapsed("pos_r"));
    }
}
