package com.xm.ark.adcore.ad.loader;

import com.xm.ark.adcore.ad.statistics.bean.StatisticsAdBean;

/**
 * 一个代码位的广告加载器：从广告源加载并展示一条广告
 */
public class AdLoader {

    protected final String positionId;
    protected final int positionType;
    protected double ecpm;
    protected final StatisticsAdBean statisticsAdBean = new StatisticsAdBean();

    public AdLoader(String positionId, int positionType, double ecpm) {
        this.positionId = positionId;
        this.positionType = positionType;
        this.ecpm = ecpm;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPositionType() {
        return positionType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return statisticsAdBean;
    }
}
