/*
 * Checks the basic-info preference store on a fresh test application. At the start nothing is
 * saved and both first-time flags are set. Saving info reads back its weight, gender and sports
 * level and clears the first-time flag.
 */
package com.lorvaria.drinkcounter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvaria.drinkcounter.bean.BasicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasicInfoPrefsTest {

    @Test
    public void savedInfoReadsBackAndClearsTheFirstTimeFlags() {
        BasicInfoPrefs prefs = BasicInfoPrefs.getInstance(RuntimeEnvironment.getApplication());
        assertNull(prefs.getBasicInfo());
        assertTrue(prefs.isFirstTime());
        assertTrue(prefs.isFirstGuide());

        BasicInfo info = new BasicInfo();
        info.setData(62, 1, 2000);
        prefs.saveBasicInfo(info);
        BasicInfo read = prefs.getBasicInfo();
        assertEquals(62, read.getWeight());
        assertEquals(1, read.getGender());
        assertEquals(2000, read.getSportsLevel());
        assertFalse(prefs.isFirstTime());

        // Saving basic info leaves the guide flag set; only markGuideShown clears it.
        assertTrue(prefs.isFirstGuide());
        prefs.markGuideShown();
        assertFalse(prefs.isFirstGuide());
    }
}
