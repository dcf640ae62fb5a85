/*
 * Drives AdNavigator's static flags and interval directly, and checks that each call to
 * tryNavigate or checkPending whose result is asserted leaves the reserved flag cleared, whether
 * it navigated or stopped early. The fields are static, so the values set here stay set after the
 * test ends.
 */
package com.quavafen.stepaward.business.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.alibaba.android.arouter.exception.HandlerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdNavigatorTest {

    @Test
    public void navigatesOnlyWithItsFlagsAndTheIntervalPassed() throws InterruptedException {
        AdNavigator.intervalSeconds = 1;
        AdNavigator.markShown();
        AdNavigator.reserved = AdNavigator.armed = AdNavigator.ready = AdNavigator.active = true;
        AdNavigator.tryNavigate(); // interval not yet passed
        assertFalse(AdNavigator.reserved);
        AdNavigator.reserved = true;
        AdNavigator.ready = false;
        AdNavigator.tryNavigate(); // not ready
        assertFalse(AdNavigator.reserved);
        AdNavigator.checkPending(); // not reserved
        // The one-second sleep lets the interval that began at markShown pass, so the later calls
        // with an interval of 1 reach the navigation itself.
        Thread.sleep(1000);
        AdNavigator.intervalSeconds = 0;
        AdNavigator.reserved = true;
        AdNavigator.checkPending(); // interval 0 never navigates
        assertFalse(AdNavigator.reserved);

        // due: the navigation runs, and ARouter refuses the hidden (empty) route
        AdNavigator.intervalSeconds = 1;
        // Only reserved and ready are set again here, because armed and active still hold true
        // from the earlier assignment.
        AdNavigator.reserved = AdNavigator.ready = true;
        assertThrows(HandlerException.class, AdNavigator::tryNavigate);
        assertFalse(AdNavigator.reserved);
        AdNavigator.reserved = true;
        assertThrows(HandlerException.class, AdNavigator::checkPending);
        assertFalse(AdNavigator.reserved);
    }
}
