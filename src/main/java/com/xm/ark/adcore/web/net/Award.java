package com.xm.ark.adcore.web.net;

/**
 * The award server's answer to a finished reading task: {@code code} 0 is success; on success
 * {@code awardCoin} of {@code coinName} were granted, and {@code awardMoreThanLimit} tells that the
 * day's limit cut the award.
 */
public class Award {

    private int code;
    private String msg;
    private int awardCoin;
    private String coinName;
    private boolean awardMoreThanLimit;

    public boolean isSuccess() {
        // Any code other than 0, negative ones included, counts as failure.
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public String getCoinName() {
        return coinName;
    }

    public boolean isAwardMoreThanLimit() {
        return awardMoreThanLimit;
    }
}
