/*
 * Checks the app as Robolectric starts it. The application is StepApplication, its start
 * registered a LoginStateEvent subscriber on the default EventBus, and it initialised the ad core
 * with MainActivity as its launch page. The package's launch intent resolves to MainActivity,
 * which reaches the resumed state. The printed line shows these results on the console.
 */
package com.obraren.step_obraren.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.quavafen.stepaward.business.event.LoginStateEvent;
import com.quavafen.stepaward.module.main.MainActivity;
import com.xm.ark.adcore.core.AdCoreSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, as the launcher runs it: {@code mvn -q test -Dtest=AppStartTest}. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensMainActivityWithTheHooksRun() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StepApplication);
        // after the privacy result: the login listener, and the ad core with its params
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(LoginStateEvent.class));
        assertTrue(AdCoreSdk.isSdkInitialized());
        assertEquals(MainActivity.class, AdCoreSdk.getSceneParams().getLaunchPageClass());

        // The intent comes from the package manager, so this checks the manifest's launcher entry
        // rather than an intent built by hand.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // isAtLeast(RESUMED) passes only once setup has carried the activity through create, start
        // and resume.
        assertTrue(main.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
        System.out.println("started: " + app.getClass().getName() + " (ad core initialised: "
                + AdCoreSdk.isSdkInitialized() + ", launch page: "
                + AdCoreSdk.getSceneParams().getLaunchPageClass().getSimpleName() + ") -> "
                + launch.getComponent().getClassName());
    }
}
