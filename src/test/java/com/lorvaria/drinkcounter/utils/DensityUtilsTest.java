/*
 * Checks dp-to-pixel conversion under the xxhdpi qualifier, using a half and a whole value to show
 * that results are rounded rather than truncated.
 */
package com.lorvaria.drinkcounter.utils;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilsTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpToPxRoundsToTheNearestPixel() {
        // xxhdpi is density 3: 10.5dp is 31.5px, rounded up to 32
        assertEquals(32, DensityUtils.dpToPx(RuntimeEnvironment.getApplication(), 10.5f));
        // 10dp is exactly 30px, so no rounding is involved.
        assertEquals(30, DensityUtils.dpToPx(RuntimeEnvironment.getApplication(), 10f));
    }
}
