package com.quavafen.stepaward.module.lauch;

import static org.junit.Assert.*;

import android.os.Build;

import com.obraren.tool.utils.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/** Its keys, date format and brand/model pairs are hidden strings (""). */
@RunWith(RobolectricTestRunner.class)
public class LaunchHelperTest {

    @Test
    public void launchGatedByRomAndInterval() {
        // not MIUI/EMUI: supported; then at most once a minute
        assertTrue(LaunchHelper.INSTANCE.isRomSupported());
        // No known ROM marker is set here, so compatibility reports false.
        assertFalse(LaunchHelper.INSTANCE.checkRomCompatibility());
        assertTrue(LaunchHelper.INSTANCE.canLaunch());
        // A second call within the minute is refused.
        assertFalse(LaunchHelper.INSTANCE.canLaunch());
        assertTrue(LaunchHelper.INSTANCE.isEnabled());

        // MIUI: the day's check needs the hidden brand/model, which no device matches
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        assertFalse(LaunchHelper.INSTANCE.isRomSupported());
        assertFalse(LaunchHelper.INSTANCE.canLaunch());
        LaunchHelper.INSTANCE.recordLaunchDate();
        assertFalse(MmkvStore.getBoolean(""));
        // The property is reset so later steps and tests do not see MIUI.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "");

        // A Flyme display string alone makes the ROM count as compatible.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Flyme 9.0");
        assertTrue(LaunchHelper.INSTANCE.checkRomCompatibility());
    }
}
