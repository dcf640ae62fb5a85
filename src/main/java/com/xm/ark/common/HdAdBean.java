/*
 * Read-only holder with no setters or constructor arguments, so only reflective parsing fills its
 * fields, and any field absent from the JSON stays null.
 */
package com.xm.ark.common;

/**
 * 互动广告：标签、图片、跳转协议与点击上报地址（由服务端 JSON 解析而来）
 */
public class HdAdBean {

    private String label;
    private String image;
    private String jumpProtocol;
    private String clickCallbackUrl;

    public String getLabel() {
        return label;
    }

    public String getImage() {
        return image;
    }

    public String getJumpProtocol() {
        return jumpProtocol;
    }

    public String getClickCallbackUrl() {
        return clickCallbackUrl;
    }
}
