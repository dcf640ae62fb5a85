package com.quavafen.stepaward.base.utils;

import android.os.Build;

/**
 * Checks of the device's make.
 */
public final class DeviceChecks {

    private DeviceChecks() {
    }

    /** True when the device's brand and model are the given ones (case ignored). */
    public static boolean matches(String brand, String model) {
        // A null brand or model never matches, because equalsIgnoreCase returns false for null.
        return Build.BRAND.equalsIgnoreCase(brand) && Build.MODEL.equalsIgnoreCase(model);
    }
}
