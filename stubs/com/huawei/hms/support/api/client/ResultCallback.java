package com.huawei.hms.support.api.client;

/**
 * Stand-in for the Huawei Mobile Services (HMS) SDK, a device service that is not served here:
 * receives the result of a {@link PendingResult}.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
