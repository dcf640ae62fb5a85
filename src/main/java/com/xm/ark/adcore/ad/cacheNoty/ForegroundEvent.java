package com.xm.ark.adcore.ad.cacheNoty;

public class ForegroundEvent {

    private final boolean foreground;
    public ForegroundEvent(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
