/*
 * Holds one int constant per XML resource and nothing else, so callers use the values through
 * static field access.
 */
package com.obraren.tool.statistics;

/**
 * Android resource IDs of res/xml resources; nothing in this app reads them.
 */
public final class R$xml {
    /**
     * Each value is distinct and they ascend down the list, so each name identifies exactly one
     * resource.
     */
    public static final int bd_file_paths = 0x7f140000;
    public static final int file_paths = 0x7f140001;
    public static final int filepath = 0x7f140002;
    public static final int sceneadsdk_path = 0x7f140008;
    public static final int standalone_badge = 0x7f140009;
    public static final int standalone_badge_gravity_bottom_end = 0x7f14000a;
    public static final int standalone_badge_gravity_bottom_start = 0x7f14000b;
    public static final int standalone_badge_gravity_top_start = 0x7f14000c;
    public static final int standalone_badge_offset = 0x7f14000d;
    public static final int util_code_provider_paths = 0x7f14000e;

    /**
     * The private constructor stops instances from being created, since the class only holds
     * constants.
     */
    private R$xml() {
    }
}
