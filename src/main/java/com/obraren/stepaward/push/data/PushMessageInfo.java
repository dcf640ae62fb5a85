package com.obraren.stepaward.push.data;

/**
 * A push message as the push channels deliver it (JSON): whether it is pass-through, how its
 * link is opened (0 ARouter route, 1 launch page) and the link.
 */
public class PushMessageInfo {

    /**
     * There are no setters, so these fields are filled only when the message JSON is read. Their
     * names must match its keys.
     */
    private int passThrough;
    private int responseType;
    private String responseParams;

    public int getPassThrough() {
        return passThrough;
    }

    public int getResponseType() {
        return responseType;
    }

    public String getResponseParams() {
        return responseParams;
    }
}
