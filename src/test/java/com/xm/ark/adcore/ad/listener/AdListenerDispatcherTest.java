/*
 * Checks how AdListenerDispatcher fans callbacks out to a primary listener and then to a list of
 * others in list order, passing over a null entry without failing. EmptyAdListener subclasses and
 * a plain IAdListener proxy are mixed, which shows which calls reach only EmptyAdListener types
 * and how a failure with no arguments is expanded.
 */
package com.xm.ark.adcore.ad.listener;

import static org.junit.Assert.assertEquals;

import com.xm.ark.adcore.core.IAdListener;
import com.xm.ark.adcore.core.bean.AdExtraReward;
import com.xm.ark.adcore.core.bean.ErrorInfo;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdListenerDispatcherTest {

    private final List<String> calls = new ArrayList<>();

    /** An app listener (extends EmptyAdListener) recording what it gets. */
    private EmptyAdListener app(String name) {
        // Overrides only the callbacks under test; every other callback keeps EmptyAdListener's
        // own body.
        return new EmptyAdListener() {
            @Override
            public void onAdLoaded() {
                calls.add(name + ".loaded");
            }

            @Override
            public void onAdShowFailed() {
                calls.add(name + ".showFailed");
            }

            @Override
            public void onAdShowFailed(ErrorInfo errorInfo) {
                calls.add(name + ".showFailed" + errorInfo.getCode());
            }

            @Override
            public void onStimulateFail(ErrorInfo error) {
                calls.add(name + ".stimulateFail");
            }

            @Override
            public void onAdExtraReward(AdExtraReward extra) {
                calls.add(name + ".extraReward");
            }
        };
    }

    /** A plain IAdListener recording each callback by method name. */
    private IAdListener plain(String name) {
        // The proxy records every interface method it is called with, so a missing entry shows the
        // dispatcher never called that method on it.
        return (IAdListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IAdListener.class},
                (proxy, method, args) -> calls.add(name + "." + method.getName()));
    }

    @Test
    public void fansEachCallbackOutToThePrimaryThenTheList() {
        AdListenerDispatcher dispatcher = new AdListenerDispatcher(app("p"),
                Arrays.asList(app("l2"), null, plain("l1")));
        dispatcher.onAdLoaded();
        assertEquals(Arrays.asList("p.loaded", "l2.loaded", "l1.onAdLoaded"), calls);

        calls.clear();
        dispatcher.onAdShowFailed();   // becomes an ErrorInfo with code -500
        // Each EmptyAdListener gets the ErrorInfo variant first and then the one without
        // arguments, while the plain listener gets only onAdShowFailed.
        assertEquals(Arrays.asList("p.showFailed-500", "p.showFailed", "l2.showFailed-500", "l2.showFailed",
                "l1.onAdShowFailed"), calls);

        calls.clear();
        dispatcher.onStimulateFail(new ErrorInfo(1, "x"));
        dispatcher.onAdExtraReward(new AdExtraReward());
        // onStimulateFail and onAdExtraReward reach the EmptyAdListener listeners but not the
        // plain IAdListener.
        assertEquals(Arrays.asList("p.stimulateFail", "l2.stimulateFail", "p.extraReward", "l2.extraReward"), calls);

        calls.clear();
        dispatcher.setListener(app("q"));
        dispatcher.onAdLoaded();
        // setListener swaps only the primary; the list stays as it was given.
        assertEquals(Arrays.asList("q.loaded", "l2.loaded", "l1.onAdLoaded"), calls);
    }
}
