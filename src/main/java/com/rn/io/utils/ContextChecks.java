package com.rn.io.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks made through a context.
 */
public final class ContextChecks {

    private ContextChecks() {
    }

    /**
     * True when the context's connectivity service reports a connected active network of any kind
     * (wifi, mobile data, ethernet, VPN...).
     */
    public static boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
