/*
 * Tests NotifyHelper's permission checks and its handling of the notification interval, with
 * requests sent to a local AppServer that NetworkUtils is pointed at through a system property.
 * Connectivity and the notification setting are set through Robolectric shadows. The interval is
 * kept in MmkvStore, and setUp clears it before each test so that a fetch has something to do.
 * awaitRequests reads the server's request count, so each step can check how many calls it sent.
 */
package com.quavafen.stepaward.module.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.utils.MmkvStore;
import com.quavafen.stepaward.business.net.bean.NotificationTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AppServer;
import unnamed.NetworkUtils;

/** Its keys and URL are hidden strings (""): one key "" for everything, the URL is the server's root. */
@RunWith(RobolectricTestRunner.class)
public class NotifyHelperTest {

    private Application app;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Writing null under the key wipes what an earlier test saved, so each test starts with no
        // interval stored.
        MmkvStore.putString("", null); // nothing saved under the hidden key
        // Port 0 lets the server take any free port; its host goes into the property NetworkUtils
        // reads, and tearDown stops the server and clears the property again.
        server = AppServer.start(0);
        System.setProperty(NetworkUtils.SERVER_HOST_PROPERTY, server.getHost());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(NetworkUtils.SERVER_HOST_PROPERTY);
    }

    private void awaitRequests(int count) throws InterruptedException {
        // Polls every 20 ms until the server has seen count requests, and fails once ten seconds
        // have passed.
        for (long end = System.currentTimeMillis() + 10_000; server.getRequestCount() < count; Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        // The extra 200 ms gives a late request time to arrive, so the equality below fails if a
        // step sent more requests than expected.
        Thread.sleep(200);
        assertEquals(count, server.getRequestCount());
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network; any other value is reported as a connected
        // network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void notificationAllowedFromNetworkAndNotificationSetting() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        network(-1);
        assertFalse(NotifyHelper.INSTANCE.isNotificationAllowed(app));
        assertFalse(NotifyHelper.INSTANCE.isNotificationEnabledLite(app));
        network(ConnectivityManager.TYPE_MOBILE);
        // isNotificationAllowed holds when notifications are enabled or any network is up, while
        // isNotificationEnabledLite needs notifications enabled or Wi-Fi, as the cases on either
        // side show.
        assertTrue(NotifyHelper.INSTANCE.isNotificationAllowed(app));
        assertFalse(NotifyHelper.INSTANCE.isNotificationEnabledLite(app));
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(NotifyHelper.INSTANCE.isNotificationEnabledLite(app));
        network(-1);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(true);
        assertTrue(NotifyHelper.INSTANCE.isNotificationAllowed(app));
        assertTrue(NotifyHelper.INSTANCE.isNotificationEnabledLite(app));
    }

    @Test
    public void notificationIntervalFetchedWhileNoneSaved() throws Exception {
        // With nothing stored the interval defaults to 30 minutes, 1,800,000 ms.
        assertEquals(30 * 60 * 1000L, NotifyHelper.INSTANCE.getIntervalMillis());
        assertFalse(NotifyHelper.INSTANCE.isWithinTimeWindow());

        // none saved: asked from the hidden URL (the server's root, which has no such answer)
        NotifyHelper.INSTANCE.fetchNotificationTime();
        awaitRequests(1);
        // The root's answer stores nothing, so the stored long stays 0.
        assertEquals(0L, MmkvStore.getLong(""));

        NotificationTime answer = new NotificationTime();
        answer.setTimestamp(10 * 60 * 1000);
        // A successful callback stores the answer's timestamp, 600,000 ms, which getIntervalMillis
        // then returns.
        new NotificationTimeCallback().onSuccess(answer);
        assertEquals(10 * 60 * 1000L, NotifyHelper.INSTANCE.getIntervalMillis());
        NotifyHelper.INSTANCE.fetchNotificationTime();
        // With a value now stored, the second fetch sends nothing and the server's count stays at
        // one.
        awaitRequests(1);

        // the last notify time goes under the same hidden key, so it becomes the interval too
        NotifyHelper.INSTANCE.saveLastNotifyTime();
        long saved = MmkvStore.getLong("");
        assertTrue(Math.abs(System.currentTimeMillis() - saved) < 60_000);
        assertEquals(saved, NotifyHelper.INSTANCE.getIntervalMillis());
        assertTrue(NotifyHelper.INSTANCE.isWithinTimeWindow());
    }

    @Test
    public void notifyManagerInitFetchesInterval() throws Exception {
        // init starts the same interval fetch, which the server sees as one request.
        NotifyManager.INSTANCE.init(app);
        awaitRequests(1);
    }
}
