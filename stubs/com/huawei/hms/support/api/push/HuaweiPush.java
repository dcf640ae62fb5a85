package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Huawei Mobile Services (HMS) SDK, a device service that is not served here:
 * HMS Core's push service. It issues one random token per app package to a connected client and
 * keeps it, as the device does; a client that is not connected gets no token.
 */
public final class HuaweiPush {

    public static final Api PUSH_API = new Api("HuaweiPush.API");

    private HuaweiPush() {
    }

    public static final class HuaweiPushApi {

        /** Tokens the device's push service has issued, per app package. */
        private static final Map<String, String> tokens = new ConcurrentHashMap<>();
        /** Apps that receive normal (notification) messages. */
        private static final Map<String, Boolean> normalMsg = new ConcurrentHashMap<>();

        private HuaweiPushApi() {
        }

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(() -> {
                if (client == null || !client.isConnected()) {
                    return new TokenResult(new TokenResp(null, ConnectionResult.SERVICE_MISSING));
                }
                String token = tokens.computeIfAbsent(client.getContext().getPackageName(),
                        p -> UUID.randomUUID().toString().replace("-", ""));
                return new TokenResult(new TokenResp(token, 0));
            });
        }

        public static void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
            normalMsg.put(client.getContext().getPackageName(), enable);
        }

        /** The token the push service has issued to the package, null if none (the device's view). */
        public static String getIssuedToken(String packageName) {
            return tokens.get(packageName);
        }
    }
}
