/*
 * Carries an ad scene string and an event-data JSONObject; neither has a setter here, and the
 * reset only nulls the event data.
 */
package com.xm.ark.adcore.core;

import org.json.JSONObject;

/**
 * 加载与展示广告时透传的参数
 */
public class AdWorkerParams {

    private String adScene;
    private JSONObject eventDataJsonObject;

    public String getAdScene() {
        return adScene;
    }

    public JSONObject getEventDataJsonObject() {
        return eventDataJsonObject;
    }

    /** 复用参数新建加载器前清空上次的事件数据 */
    public void resetEventDataJsonObject() {
        eventDataJsonObject = null;
    }
}
