package com.xm.ark.adcore.core.bean;

/**
 * 广告给出的额外奖励，经 IAdListener2.onAdExtraReward 回调
 */
public class AdExtraReward {
}
