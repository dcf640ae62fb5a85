/*
 * Checks how LifecycleBinder attaches lifecycle observers. On a plain Activity it uses a
 * LifecycleFragment added to the platform fragment manager, and both observers bound here share
 * that one fragment. A FragmentActivity gets its observers on its own lifecycle, with no such
 * fragment. Observers write name and event into the shared events list, and a removal through the
 * returned registrar stops further events.
 */
package com.xm.ark.adcore.ad.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleBinderTest {

    private final List<String> events = new ArrayList<>();

    private LifecycleEventObserver observer(String name) {
        // Each event is recorded as name:EVENT, so the order across observers can be compared.
        return (source, event) -> events.add(name + ":" + event);
    }

    /** An observer that is handed the lifecycle it is bound to. */
    private class AutoObserver implements AutoUnregisterLifeObserver, LifecycleEventObserver {
        /**
         * Set by LifecycleBinder through setLifecycle; the test compares it with the headless
         * fragment's lifecycle.
         */
        Lifecycle lifecycle;

        @Override
        public void setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        @Override
        public void onStateChanged(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event) {
            events.add("s:" + event);
        }
    }

    /**
     * Keeps only the LifecycleFragment instances among the activity's platform fragments, so the
     * count covers just the binder's own.
     */
    private static List<android.app.Fragment> headless(Activity activity) {
        List<android.app.Fragment> found = new ArrayList<>(activity.getFragmentManager().getFragments());
        found.removeIf(fragment -> !(fragment instanceof LifecycleFragment));
        return found;
    }

    @Test
    public void plainActivitySharesOneHeadlessFragmentAndRemovedObserversHearNoMore() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).create();
        LifecycleEventObserver o = observer("o");
        LifecycleBinder.ObserverRegistrar first = LifecycleBinder.bind(page.get(), o);
        AutoObserver self = new AutoObserver();
        LifecycleBinder.bind(page.get(), self);
        page.start().resume();

        List<android.app.Fragment> headless = headless(page.get());
        // Two bind calls on the same activity reuse a single headless fragment.
        assertEquals(1, headless.size());
        // AutoObserver is handed that fragment's lifecycle, the same object whose events it
        // receives.
        assertSame(((LifecycleFragment) headless.get(0)).getLifecycle(), self.lifecycle);
        // Both observers hear ON_CREATE even though they were bound after create, and each event
        // reaches them in the order they were bound.
        assertEquals(List.of("o:ON_CREATE", "s:ON_CREATE", "o:ON_START", "s:ON_START", "o:ON_RESUME", "s:ON_RESUME"),
                events);

        events.clear();
        // The registrar from the first bind removes o, while self, bound separately, keeps hearing
        // events.
        first.removeObserver(o);
        page.pause();
        assertEquals(List.of("s:ON_PAUSE"), events);
    }

    @Test
    public void fragmentActivityUsesItsOwnLifecycle() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).create();
        LifecycleEventObserver f = observer("f");
        // For a FragmentActivity the registrar acts on the activity's own lifecycle.
        LifecycleBinder.ObserverRegistrar registrar = LifecycleBinder.bind(page.get(), f);
        page.start();
        registrar.removeObserver(f);
        page.resume();
        assertEquals(List.of("f:ON_CREATE", "f:ON_START"), events);
        // No LifecycleFragment is added in this case.
        assertTrue(headless(page.get()).isEmpty());
    }
}
