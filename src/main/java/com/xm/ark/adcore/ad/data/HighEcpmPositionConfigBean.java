/*
 * Wraps the item type for the high eCPM channel: a position config plus a bid floor and an error
 * message, where a null message means success.
 */
package com.xm.ark.adcore.ad.data;

/**
 * 高 eCPM 通道的广告位配置
 */
public class HighEcpmPositionConfigBean {

    /**
     * 由外部传入的一条高 eCPM 广告位配置及其拉取结果
     */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        /** 出价下限 */
        public Double bidLimitEcpm;
        public String errorMsg;

        public boolean isSuccess() {
            return errorMsg == null;
        }
    }
}
