/*
 * Extends IAdListener with failure callbacks that carry an ErrorInfo and a callback that delivers
 * an AdExtraReward.
 */
package com.xm.ark.adcore.core;

import com.xm.ark.adcore.core.bean.AdExtraReward;
import com.xm.ark.adcore.core.bean.ErrorInfo;

/**
 * 带错误信息与额外奖励的广告状态回调
 */
public interface IAdListener2 extends IAdListener {

    void onAdShowFailed(ErrorInfo errorInfo);

    void onStimulateFail(ErrorInfo error);

    void onAdExtraReward(AdExtraReward extra);
}
