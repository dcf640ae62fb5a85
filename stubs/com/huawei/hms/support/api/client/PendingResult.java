package com.huawei.hms.support.api.client;

import java.util.function.Supplier;

/**
 * Stand-in for the Huawei Mobile Services (HMS) SDK, a device service that is not served here:
 * a request to HMS Core whose result is worked out, on the calling thread, when its callback is
 * set.
 */
public class PendingResult<R> {

    private final Supplier<R> request;

    public PendingResult(Supplier<R> request) {
        this.request = request;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(request.get());
    }
}
