/*
 * Drives activities through their lifecycle to check the app's lifecycle tracking. Stopping the
 * main activity sets the background flag, records a leave time and sets the away flag. A filtered
 * activity is put on the activity stack while it lives, and its start and stop leave those flags
 * alone. Starting the main activity again resets all three and changes the ad navigator's flags.
 */
package com.obraren.step_obraren.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavafen.stepaward.business.utils.AdNavigator;
import com.quavafen.stepaward.module.appQuit.AppQuitUtils;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActivityStackManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    /** In a "com.obraren" package, and "LSActivity" is on the filter list. */
    public static class LSActivity extends Activity {
    }

    @Test
    public void leavingAndReturningToTheApp() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        assertTrue(ActivityStackManager.isInBackground);
        assertTrue(AppQuitUtils.leaveTime > 0);
        assertTrue(GuideRewardUtils.away);

        // a filtered activity starting and stopping changes nothing; it goes on the stack while alive
        ActivityController<LSActivity> ls = Robolectric.buildActivity(LSActivity.class).setup();
        assertTrue(ActivityStackManager.isInBackground);
        assertTrue(ActivityStackManager.getInstance().contains(ls.get()));
        assertFalse(ActivityStackManager.getInstance().contains(main.get()));
        // Destroying the filtered activity takes it off the stack again.
        ls.pause().stop().destroy();
        assertFalse(ActivityStackManager.getInstance().contains(ls.get()));

        // These preset values make the return visible: pending ends true and active ends false,
        // with ready set as well.
        AdNavigator.pending = false;
        AdNavigator.active = true;
        main.start();
        assertFalse(ActivityStackManager.isInBackground);
        assertEquals(0, AppQuitUtils.leaveTime);
        assertFalse(GuideRewardUtils.away);
        assertTrue(AdNavigator.ready && AdNavigator.pending && !AdNavigator.active);
    }
}
