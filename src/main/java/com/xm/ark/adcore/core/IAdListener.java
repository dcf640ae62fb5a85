/*
 * Callbacks for an ad's lifecycle: load outcome, showing, clicks, closing, and video or reward
 * completion events.
 */
package com.xm.ark.adcore.core;

/**
 * 广告状态回调
 */
public interface IAdListener {

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClosed();

    void onRewardFinish();

    void onVideoFinish();

    void onSkippedVideo();

    void onStimulateSuccess();
}
