/*
 * Models the HMS client: connect() only checks that the HMS Core package is installed, then sets
 * the connected flag on the main thread and calls the success callback or the failure listener
 * with SERVICE_MISSING.
 */
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei Mobile Services (HMS) SDK, a device service that is not served here:
 * the client that connects the app to HMS Core. {@link #connect()} succeeds when HMS Core
 * (package {@value #HMS_CORE_PACKAGE}) is installed on the device and fails with
 * {@link ConnectionResult#SERVICE_MISSING} otherwise; the callbacks arrive on the main thread.
 */
public class HuaweiApiClient {

    public static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private final Context context;
    private final List<Api> apis;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;
    private ConnectionCallbacks connectionCallbacks;
    private OnConnectionFailedListener connectionFailedListener;

    private HuaweiApiClient(Context context, List<Api> apis) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.apis = apis;
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.connectionCallbacks = callbacks;
    }

    public void setConnectionFailedListener(OnConnectionFailedListener listener) {
        this.connectionFailedListener = listener;
    }

    public void connect() {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean success = installed;
        mainHandler.post(() -> {
            connected = success;
            if (success) {
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected();
                }
            } else if (connectionFailedListener != null) {
                connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
            }
        });
    }

    public interface ConnectionCallbacks {
        void onConnected();

        /**
         * This stub never calls this, while the real SDK reports a dropped connection here.
         */
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(context, apis);
        }
    }
}
