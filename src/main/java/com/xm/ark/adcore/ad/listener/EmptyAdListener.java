/*
 * Implements every IAdListener2 callback as an empty body. A caller can subclass it and override
 * only the events it needs.
 */
package com.xm.ark.adcore.ad.listener;

import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.adcore.core.bean.AdExtraReward;
import com.xm.ark.adcore.core.bean.ErrorInfo;

/**
 * 广告状态回调的空实现
 * 用户不关心某个状态可以不用重写
 */
public class EmptyAdListener implements IAdListener2 {

    /**
     * 广告展示失败时调用
     */
    @Override
    public void onAdShowFailed(){

    }

    /**
     * 广告展示时调用
     */
    @Override
    public void onAdShowed(){

    }

    /**
     * 广告被用户点击时调用
     */
    @Override
    public void onAdClicked(){

    }

    /**
     * 广告关闭时调用
     */
    @Override
    public void onAdClosed(){

    }

    /**
     * Empty, like the other callbacks. Override it to react when the reward is finished.
     */
    @Override
    public void onRewardFinish(){

    }

    /**
     * 视频播放结束时调用
     */
    @Override
    public void onVideoFinish(){

    }

    /**
     * 广告加载失败时调用
     */
    @Override
    public void onAdFailed(String msg){

    }

    /**
     * 广告跳过事件回调
     */
    @Override
    public void onSkippedVideo(){

    }

    /**
     * AdListenerDispatcher calls this method and then onAdShowFailed() for the same failure. A
     * subclass that overrides both therefore sees two calls for each failed show.
     */
    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {

    }

    @Override
    public void onStimulateSuccess() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onStimulateFail(ErrorInfo error) {

    }

    @Override
    public void onAdExtraReward(AdExtraReward extra) {

    }
}
