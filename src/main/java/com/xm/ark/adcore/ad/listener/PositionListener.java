/*
 * Callbacks for loading a position's configuration: either the loaded bean or an error code and
 * message.
 */
package com.xm.ark.adcore.ad.listener;

import com.xm.ark.adcore.ad.data.PositionConfigBean;

public interface PositionListener {

    /**
     * 推广位信息加载完成
     */
    void onPositionLoaded(PositionConfigBean positionConfig);

    /**
     * 推广位信息无法获取时的回调
     */
    void onPositionError(int code, String msg);
}
