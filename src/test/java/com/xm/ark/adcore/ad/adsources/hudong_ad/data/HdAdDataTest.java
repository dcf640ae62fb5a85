/*
 * Builds an HdAdData from an HdAdBean parsed by Gson and follows one click through it: the
 * activity it starts, the listener callback, and the request to the bean's click-callback URL,
 * which a local JDK HttpServer catches. The test then checks that TrackingHub hands out
 * TuiAHdWebInterface and that the interface's close reaches the listener of the most recently
 * clicked ad. With a null listener the click still opens the page, and neither click nor close is
 * heard.
 */
package com.xm.ark.adcore.ad.adsources.hudong_ad.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.xm.ark.adcore.ad.loader.tuia.TuiAHdWebInterface;
import com.xm.ark.common.HdAdBean;
import com.quavafen.stepaward.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AdEventListener;
import unnamed.TrackingHub;

@RunWith(RobolectricTestRunner.class)
public class HdAdDataTest {

    @Test
    public void aClickOpensTheJumpProtocolTellsTheListenerAndReportsTheClickUrl() throws Exception {
        BlockingQueue<String> hits = new LinkedBlockingQueue<>();
        // Binding to loopback with port 0 gives the tracking server a free local port; the /click
        // context records each request's method and URI.
        HttpServer tracking = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tracking.createContext("/click", exchange -> {
            hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // Status 204 with a length of -1 sends an empty response, so the client's request
            // completes.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        tracking.start();
        // The port is read back after start, so the click URL points at the port the server is
        // actually listening on.
        String clickUrl = "http://127.0.0.1:" + tracking.getAddress().getPort() + "/click?id=7";
        // Gson fills the bean from the JSON keys label, image, jumpProtocol and clickCallbackUrl.
        HdAdBean bean = new Gson().fromJson("{\"label\":\"Spin\",\"image\":\"https://img/a.png\","
                + "\"jumpProtocol\":\"hd://landing?id=7\",\"clickCallbackUrl\":\"" + clickUrl + "\"}", HdAdBean.class);

        List<String> heard = new CopyOnWriteArrayList<>();
        HdAdData data = new HdAdData(bean, new AdEventListener() {
            @Override
            public void onClose() {
                heard.add("close");
            }

            @Override
            public void onAdClick() {
                heard.add("click");
            }
        });
        assertEquals("Spin", data.getLabel());
        assertEquals("https://img/a.png", data.getImage());

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(page);
        data.bindClick(view);
        view.performClick();

        // The jump protocol becomes the intent's data, and the intent targets MainActivity.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("hd://landing?id=7", opened.getDataString());
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(List.of("click"), heard);
        // The click report is a GET to the callback URL and is handled on the server's own thread,
        // so the queue waits up to ten seconds for it.
        assertEquals("GET /click?id=7", hits.poll(10, TimeUnit.SECONDS));
        tracking.stop(0);

        // the landing page gets the web interface; its close reaches the listener
        assertSame(TuiAHdWebInterface.class, TrackingHub.getInstance().getJsInterface(""));
        // close on a newly made TuiAHdWebInterface still reaches the listener, so the link to that
        // listener is held outside the interface instance.
        new TuiAHdWebInterface().close();
        assertEquals(List.of("click", "close"), heard);

        // without a listener the click still opens the page, and its close is quiet
        HdAdData quiet = new HdAdData(bean, null);
        // Binding a second HdAdData to the same view replaces the first click handler, so the
        // click below goes only to the ad without a listener.
        quiet.bindClick(view);
        view.performClick();
        assertEquals("hd://landing?id=7", shadowOf(page).getNextStartedActivity().getDataString());
        new TuiAHdWebInterface().close();
        // The list is unchanged, so once the quiet ad was clicked, neither its click nor the close
        // reached the earlier listener.
        assertEquals(List.of("click", "close"), heard);
    }
}
