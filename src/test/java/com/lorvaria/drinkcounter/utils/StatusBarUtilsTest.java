/*
 * Reads the platform status bar height, checks that it is positive, and checks that the helper
 * writes it into a view's layout params.
 */
package com.lorvaria.drinkcounter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilsTest {

    @Test
    public void appliesThePlatformStatusBarHeight() {
        Context context = RuntimeEnvironment.getApplication();
        int height = StatusBarUtils.getStatusBarHeight(context);
        assertTrue(height > 0);

        View bar = new View(context);
        // Starting the height at 0 makes the check below show that the helper wrote into the
        // params already on the view.
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        StatusBarUtils.applyStatusBarHeight(context, bar);
        assertEquals(height, bar.getLayoutParams().height);

        View loose = new View(context);
        // A view without layout params is left without them; the helper does not create any.
        StatusBarUtils.applyStatusBarHeight(context, loose);
        assertNull(loose.getLayoutParams());
    }
}
