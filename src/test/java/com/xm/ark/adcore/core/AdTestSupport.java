package com.xm.ark.adcore.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xm.ark.adcore.ad.controller.PositionConfigServer;
import com.xm.ark.adcore.ad.listener.EmptyAdListener;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import unnamed.NetworkUtils;

/**
 * Starts the position-config stand-in and points the app's server host setting at it. Called from
 * {@code @BeforeClass}, before Robolectric creates the app, so that StepApplication's start
 * initialises the ad core with it.
 */
public final class AdTestSupport {

    /**
     * The server must be running before its host can be written. The property must be set before
     * the app is created.
     */
    public static PositionConfigServer start(String configJson) throws Exception {
        PositionConfigServer server = PositionConfigServer.start(new JSONObject(configJson));
        System.setProperty(NetworkUtils.SERVER_HOST_PROPERTY, server.getHost());
        return server;
    }

    /**
     * Stops the server and clears the host property, undoing start.
     */
    public static void stop(PositionConfigServer server) {
        server.stop();
        System.clearProperty(NetworkUtils.SERVER_HOST_PROPERTY);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time because callbacks come from server threads the looper
        // does not control.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every main-looper task due now, including callbacks posted from network
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
        }
    }

    /** A placement item of a position config. */
    public static String item(String network, String adId, int level, int priority, int weight, double ecpm) {
        // Values are pasted in without escaping, so network and adId must not contain quotes or
        // backslashes.
        return "{\"adPlatform\":\"" + network + "\",\"adId\":\"" + adId + "\",\"stratifyIndex\":" + level
                + ",\"priorityS\":" + priority + ",\"weightL\":" + weight + ",\"ecpm\":" + ecpm + "}";
    }

    /** An app listener that records the callbacks it gets. */
    public static class Recorder extends EmptyAdListener {
        /**
         * A copy-on-write list, because callbacks may add to it while await reads it on the test
         * thread.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed:" + msg);
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }
}
