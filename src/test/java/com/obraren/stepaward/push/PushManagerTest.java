/*
 * Tests the push manager against a local AppServer whose host reaches the network code through a
 * system property. Before each test the cached singleton is cleared, so each test builds its own
 * PushManager. Clicked messages start the launcher or the link's page, go through ARouter, and
 * track the link's pushEvent on the server. Client-id uploads skip empty ids, store nothing on
 * failure, and store the day on success. The app's start connects Huawei push only when HMS Core
 * is present and the start is not in restricted mode.
 */
package com.obraren.stepaward.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.obraren.stepaward.push.data.PushMessageInfo;
import com.obraren.tool.core.bus.BusManager;
import com.obraren.tool.utils.LaunchUtils;
import com.obraren.tool.utils.MmkvStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Supplier;

import unnamed.AppServer;
import unnamed.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private Application app;
    /**
     * Each test starts with a fresh server from setUp; a test may stop it and replace it, and
     * tearDown stops whichever one is current.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the cached instance makes getInstance build a new manager instead of reusing
        // one from an earlier test.
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
        server = AppServer.start(0);
        System.setProperty(NetworkUtils.SERVER_HOST_PROPERTY, server.getHost());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps later tests from sending to a stopped server.
        System.clearProperty(NetworkUtils.SERVER_HOST_PROPERTY);
    }

    /** Waits (main looper run) until the supplier gives true, at most 10 s. */
    private static void await(Supplier<Boolean> done) throws InterruptedException {
        // Each pass checks the condition, fails once ten seconds have passed, runs queued
        // main-looper work, then sleeps 20 ms.
        for (long end = System.currentTimeMillis() + 10_000; !done.get(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a message through Gson with passThrough 0. JSONObject.quote makes any link, empty
     * ones included, a valid JSON string.
     */
    private static PushMessageInfo message(int responseType, String link) {
        return new Gson().fromJson("{\"passThrough\":0,\"responseType\":" + responseType
                + ",\"responseParams\":" + JSONObject.quote(link) + "}", PushMessageInfo.class);
    }

    @Test
    public void clickedMessageOpensLinkOrLauncherAndTracksEvent() throws Exception {
        String launchClass = LaunchUtils.getLaunchClassName(app);
        ARouter.openDebug();
        PushManager pushManager = PushManager.getInstance(app);

        // a null message and an empty link start the launcher activity
        pushManager.handleMessage(null);
        // getNextStartedActivity takes the intent off the recorded queue, so each check sees only
        // the start caused by the call just before it.
        assertEquals(launchClass, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        pushManager.handleMessage(message(0, ""));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launchClass, started.getComponent().getClassName());
        // The start comes from the application context rather than an activity, which is why the
        // new-task flag must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // response type 1: the launch page with the link
        pushManager.handleMessage(message(1, "stepaward://csj_game/play"));
        assertEquals("stepaward://csj_game/play", shadowOf(app).getNextStartedActivity().getDataString());

        // response type 0: ARouter (no route is registered here, so its debug notice names the
        // path), then the link's pushEvent is tracked
        pushManager.handleMessage(message(0, "stepaward://app/push/detail?pushEvent=click&id=5"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/push/detail"));
        // The event reaches the server asynchronously, so the test polls until exactly one has
        // arrived.
        await(() -> server.getEvents().size() == 1);
        JSONObject event = new JSONObject(server.getEvents().get(0));
        assertEquals("click", event.getString("event"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("推送点击", properties.getString("push_state"));
        assertEquals("5", properties.getString("id"));
        // pushEvent becomes the event name and id becomes a property next to push_state; a count
        // of two shows that nothing else was added.
        assertEquals(2, properties.length());

        // a pass-through message without a link opens nothing and tracks nothing
        pushManager.handleMessage(new Gson().fromJson("{\"passThrough\":1,\"responseType\":0}", PushMessageInfo.class));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, server.getEvents().size());
    }

    @Test
    public void clientIdUploadedOncePerDay() throws Exception {
        // The key's suffix matches the 6 passed to updateClientId; clearing it first means no day
        // is stored when the test begins.
        String key = "KEY_UPDATE_PUSH_ID_6";
        MmkvStore.putString(key, null);
        PushManager pushManager = PushManager.getInstance(app);
        // Each outcome of updateClientId is reported as a string on this bus channel, which the
        // test polls.
        Supplier<String> bus = () -> BusManager.with("key_update_device_info").getValue();

        pushManager.updateClientId(6, "");
        await(() -> "pushId为空，请检查推送配置".equals(bus.get()));
        // An empty push id stops before any request is sent.
        assertEquals(0, server.getRequestCount());

        // server down: the failure stores nothing
        server.stop();
        pushManager.updateClientId(6, "token-a");
        await(() -> bus.get().startsWith("updateClientID 失败"));
        // After the failure no day is stored, so the next call tries again.
        assertEquals("", MmkvStore.getString(key));

        // the next call retries and the day is stored
        server = AppServer.start(0);
        System.setProperty(NetworkUtils.SERVER_HOST_PROPERTY, server.getHost());
        pushManager.updateClientId(6, "token-a");
        await(() -> "success".equals(bus.get()));
        assertEquals("token-a", server.getClientId(6));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), MmkvStore.getString(key));

        // a second call that day sends nothing
        pushManager.updateClientId(6, "token-b");
        await(() -> "pushId 已经更新".equals(bus.get()));
        // The server still counts one request, so the second token was not sent.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void appStartConnectsHuaweiPushAndGetsTheTokenWhereHmsCoreIsInstalled() throws Exception {
        // the app's start built the client; no HMS Core on the device: the connection fails, no token
        shadowOf(Looper.getMainLooper()).idle();
        HuaweiApiClient client = ReflectionHelpers.getStaticField(HuaweiPushManager.class, "huaweiClient");
        assertFalse(client.isConnected());
        assertNull(HuaweiPush.HuaweiPushApi.getIssuedToken(app.getPackageName()));

        // a start in restricted mode leaves Huawei push alone
        System.setProperty(NetworkUtils.RESTRICTED_MODE_PROPERTY, "true");
        app.onCreate();
        System.clearProperty(NetworkUtils.RESTRICTED_MODE_PROPERTY);
        // The same client object shows that the restricted start built no new one.
        assertSame(client, ReflectionHelpers.getStaticField(HuaweiPushManager.class, "huaweiClient"));

        // a start with HMS Core installed connects, then gets the token
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = HuaweiApiClient.HMS_CORE_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(hmsCore);
        app.onCreate();
        // The token arrives asynchronously, so the test polls for it. The static field is then
        // read again because this start built a new client.
        await(() -> HuaweiPush.HuaweiPushApi.getIssuedToken(app.getPackageName()) != null);
        client = ReflectionHelpers.getStaticField(HuaweiPushManager.class, "huaweiClient");
        assertTrue(client.isConnected());
    }
}
