/*
 * Gives a plain framework Fragment its own AndroidX Lifecycle by forwarding each of its callbacks
 * to a LifecycleRegistry. Observers that LifecycleBinder adds to it follow the host activity
 * through create, start, resume, pause, stop and destroy. Some callbacks also report to the
 * Sensors Data tracking helper.
 */
package com.xm.ark.adcore.ad.lifecycle;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import org.jetbrains.annotations.NotNull;

public class LifecycleFragment extends Fragment implements LifecycleOwner {

    /**
     * The registry starts in the INITIALIZED state and only moves when one of the callbacks below
     * posts an event, so observers see nothing before onCreate.
     */
    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    @NonNull
    @NotNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each event is posted after the super call, so observers run once the framework fragment
        // has finished that step.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After ON_DESTROY the registry is in the DESTROYED state, and observers added later get
        // no further events.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // The pause is reported to the tracker after observers have received ON_PAUSE.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
