package com.quavafen.stepaward.base.utils;

/**
 * Stored flags.
 */
public final class FlagUtils {

    private FlagUtils() {
    }

    /** True when the stored flag value is set (not 0). */
    public static boolean isFlagSet(long flag) {
        // Any non-zero value counts as set, negative values included.
        return flag != 0L;
    }
}
