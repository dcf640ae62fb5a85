/*
 * Exposes a close method to page JavaScript through the WebView bridge, and forwards the call to
 * the TrackingHub singleton.
 */
package com.xm.ark.adcore.ad.loader.tuia;

import android.webkit.JavascriptInterface;

import unnamed.TrackingHub;

/**
 * 互动广告落地页的 JS 接口：页面关闭时通知 TrackingHub
 */
public class TuiAHdWebInterface {

    /**
     * The annotation is what lets page scripts call this method once the object has been added to
     * a WebView.
     */
    @JavascriptInterface
    public void close() {
        TrackingHub.getInstance().close();
    }
}
