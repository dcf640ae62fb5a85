package com.huawei.hms.support.api.entity.push;

/**
 * Stand-in for the Huawei Mobile Services (HMS) SDK, a device service that is not served here:
 * the push token HMS Core gives, with its return code (0: success).
 */
public class TokenResp {

    private final String token;
    private final int retCode;

    public TokenResp(String token, int retCode) {
        this.token = token;
        this.retCode = retCode;
    }

    public String getToken() {
        return token;
    }

    public int getRetCode() {
        return retCode;
    }
}
