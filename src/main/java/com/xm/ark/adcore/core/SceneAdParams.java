/*
 * Holds the app-wide settings the ad core reads: app identity and versions, server host and mode,
 * platform app ids, per-platform position ids, toast and preload switches, account keys and
 * callbacks. Values are written through the nested Builder, apart from enableMTrack, which has
 * only a setter on this class; the class itself exposes a few getters. AdCoreSdk.init stores the
 * built object, AdCoreSdk.isSdkInitialized needs it to be non-null, and AdCoreSdk.openLaunchPage
 * reads its launch page class.
 */
package com.xm.ark.adcore.core;

import android.app.Activity;

import org.json.JSONObject;

import java.util.function.Supplier;

/**
 * The app's settings for the ad core, made with {@link #builder()} and handed to
 * {@link AdCoreSdk#init}.
 */
public class SceneAdParams {

    private String activityChannel;
    /**
     * Read by AdCoreSdk.openLaunchPage, which returns without starting anything while this is
     * null.
     */
    private Class<? extends Activity> launchPageClass;
    private Class<?> beforeLogoutHandlerClass;
    /**
     * When a builder method is never called, int fields stay 0, boolean fields stay false, and
     * string, class and callback fields stay null.
     */
    private int serverMode;
    private String thirdPartyAppId;
    private String thirdPartyAppKey;
    private String appType;
    private String appVersion;
    private int appVersionCode;
    private String serverHost;
    private String appName;
    private String csjCashFeedPositionId;
    private String uploadChannel;
    private String productId;
    private String wxAppId;
    private String gdtAppId;
    private String csjAppId;
    private String platformAppId;
    private String bucketConfig;
    private String customAppKey;
    private Runnable openPageHandler;
    /**
     * Held as a Supplier, so no header JSONObject exists when the params are built; whatever the
     * supplier returns at the moment a reader calls get() is what gets used.
     */
    private Supplier<JSONObject> requestHeaderSupplier;
    private boolean enablePreload;
    private String splashPositionId;
    private String gdtBannerPositionId;
    private String gdtInterstitialPositionId;
    private String csjInterstitialPositionId;
    private String gdtVideoPositionId;
    private String csjRewardVideoPositionId;
    private String iqiyiPositionId;
    private String jukuPositionId;
    private String gdtRewardPositionId;
    private String huichuanFeedPositionId;
    private String csjSplashPositionId;
    private String csjFeedPositionId;
    private boolean enableIntercept;
    private String slideToastText;
    private boolean showFirstClickToast;
    private boolean firstClickToastEnabled;
    private String accountPublicKey;
    private String csjOutsideFeedPositionId;
    private String accountAppKey;
    private String accountAppSecret;
    private boolean jiufangTestMode;
    private int chargeMode;
    /**
     * Has no builder method; it can only be set through setEnableMTrack, including after build(),
     * and is false until then.
     */
    private boolean enableMTrack;

    /**
     * Null when the builder never set a launch page; the Activity bound on the type lets
     * AdCoreSdk.openLaunchPage build an Intent for it directly.
     */
    public Class<? extends Activity> getLaunchPageClass() {
        return launchPageClass;
    }

    /**
     * Null unless serverHost was set on the builder.
     */
    public String getServerHost() {
        return serverHost;
    }

    /**
     * Returns the Runnable given to the builder, or null if none was given.
     */
    public Runnable getOpenPageHandler() {
        return openPageHandler;
    }

    public boolean isEnableMTrack() {
        return enableMTrack;
    }

    /**
     * The only public setter on this class, so this flag can change after AdCoreSdk.init has
     * stored the instance, and readers see the new value on their next isEnableMTrack call.
     */
    public void setEnableMTrack(boolean enableMTrack) {
        this.enableMTrack = enableMTrack;
    }

    /**
     * Each call gives a new Builder with its own params instance.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * A builder never starts a new SceneAdParams after build(), so reusing one for a second
     * configuration also edits the first.
     */
    public static class Builder {
        /**
         * Final reference: every builder method writes into this one object, which build() hands
         * out.
         */
        private final SceneAdParams params = new SceneAdParams();

        /**
         * Each method returns this builder so calls can be chained; calling the same one twice
         * keeps the last value.
         */
        public Builder activityChannel(String activityChannel) {
            params.activityChannel = activityChannel;
            return this;
        }

        /**
         * Leaving this unset makes AdCoreSdk.openLaunchPage do nothing.
         */
        public Builder launchPageClass(Class<? extends Activity> launchPageClass) {
            params.launchPageClass = launchPageClass;
            return this;
        }

        public Builder beforeLogoutHandlerClass(Class<?> beforeLogoutHandlerClass) {
            params.beforeLogoutHandlerClass = beforeLogoutHandlerClass;
            return this;
        }

        /**
         * The int is stored as given, with no range check.
         */
        public Builder serverMode(int serverMode) {
            params.serverMode = serverMode;
            return this;
        }

        public Builder thirdPartyAppId(String thirdPartyAppId) {
            params.thirdPartyAppId = thirdPartyAppId;
            return this;
        }

        public Builder thirdPartyAppKey(String thirdPartyAppKey) {
            params.thirdPartyAppKey = thirdPartyAppKey;
            return this;
        }

        public Builder appType(String appType) {
            params.appType = appType;
            return this;
        }

        public Builder appVersion(String appVersion) {
            params.appVersion = appVersion;
            return this;
        }

        public Builder appVersionCode(int appVersionCode) {
            params.appVersionCode = appVersionCode;
            return this;
        }

        public Builder serverHost(String serverHost) {
            params.serverHost = serverHost;
            return this;
        }

        public Builder appName(String appName) {
            params.appName = appName;
            return this;
        }

        public Builder csjCashFeedPositionId(String csjCashFeedPositionId) {
            params.csjCashFeedPositionId = csjCashFeedPositionId;
            return this;
        }

        public Builder uploadChannel(String uploadChannel) {
            params.uploadChannel = uploadChannel;
            return this;
        }

        public Builder productId(String productId) {
            params.productId = productId;
            return this;
        }

        public Builder wxAppId(String wxAppId) {
            params.wxAppId = wxAppId;
            return this;
        }

        public Builder gdtAppId(String gdtAppId) {
            params.gdtAppId = gdtAppId;
            return this;
        }

        public Builder csjAppId(String csjAppId) {
            params.csjAppId = csjAppId;
            return this;
        }

        public Builder platformAppId(String platformAppId) {
            params.platformAppId = platformAppId;
            return this;
        }

        public Builder bucketConfig(String bucketConfig) {
            params.bucketConfig = bucketConfig;
            return this;
        }

        public Builder customAppKey(String customAppKey) {
            params.customAppKey = customAppKey;
            return this;
        }

        public Builder openPageHandler(Runnable openPageHandler) {
            params.openPageHandler = openPageHandler;
            return this;
        }

        public Builder requestHeaderSupplier(Supplier<JSONObject> requestHeaderSupplier) {
            params.requestHeaderSupplier = requestHeaderSupplier;
            return this;
        }

        public Builder enablePreload(boolean enablePreload) {
            params.enablePreload = enablePreload;
            return this;
        }

        public Builder splashPositionId(String splashPositionId) {
            params.splashPositionId = splashPositionId;
            return this;
        }

        public Builder gdtBannerPositionId(String gdtBannerPositionId) {
            params.gdtBannerPositionId = gdtBannerPositionId;
            return this;
        }

        public Builder gdtInterstitialPositionId(String gdtInterstitialPositionId) {
            params.gdtInterstitialPositionId = gdtInterstitialPositionId;
            return this;
        }

        public Builder csjInterstitialPositionId(String csjInterstitialPositionId) {
            params.csjInterstitialPositionId = csjInterstitialPositionId;
            return this;
        }

        public Builder gdtVideoPositionId(String gdtVideoPositionId) {
            params.gdtVideoPositionId = gdtVideoPositionId;
            return this;
        }

        public Builder csjRewardVideoPositionId(String csjRewardVideoPositionId) {
            params.csjRewardVideoPositionId = csjRewardVideoPositionId;
            return this;
        }

        public Builder iqiyiPositionId(String iqiyiPositionId) {
            params.iqiyiPositionId = iqiyiPositionId;
            return this;
        }

        public Builder jukuPositionId(String jukuPositionId) {
            params.jukuPositionId = jukuPositionId;
            return this;
        }

        public Builder gdtRewardPositionId(String gdtRewardPositionId) {
            params.gdtRewardPositionId = gdtRewardPositionId;
            return this;
        }

        public Builder huichuanFeedPositionId(String huichuanFeedPositionId) {
            params.huichuanFeedPositionId = huichuanFeedPositionId;
            return this;
        }

        public Builder csjSplashPositionId(String csjSplashPositionId) {
            params.csjSplashPositionId = csjSplashPositionId;
            return this;
        }

        public Builder csjFeedPositionId(String csjFeedPositionId) {
            params.csjFeedPositionId = csjFeedPositionId;
            return this;
        }

        public Builder enableIntercept(boolean enableIntercept) {
            params.enableIntercept = enableIntercept;
            return this;
        }

        public Builder slideToastText(String slideToastText) {
            params.slideToastText = slideToastText;
            return this;
        }

        public Builder showFirstClickToast(boolean showFirstClickToast) {
            params.showFirstClickToast = showFirstClickToast;
            return this;
        }

        public Builder firstClickToastEnabled(boolean firstClickToastEnabled) {
            params.firstClickToastEnabled = firstClickToastEnabled;
            return this;
        }

        public Builder accountPublicKey(String accountPublicKey) {
            params.accountPublicKey = accountPublicKey;
            return this;
        }

        public Builder csjOutsideFeedPositionId(String csjOutsideFeedPositionId) {
            params.csjOutsideFeedPositionId = csjOutsideFeedPositionId;
            return this;
        }

        public Builder accountAppKey(String accountAppKey) {
            params.accountAppKey = accountAppKey;
            return this;
        }

        public Builder accountAppSecret(String accountAppSecret) {
            params.accountAppSecret = accountAppSecret;
            return this;
        }

        public Builder jiufangTestMode(boolean jiufangTestMode) {
            params.jiufangTestMode = jiufangTestMode;
            return this;
        }

        /**
         * Stored as given, like serverMode.
         */
        public Builder chargeMode(int chargeMode) {
            params.chargeMode = chargeMode;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy: calling build() twice gives the
         * same object, and builder calls made after build() change params already passed to
         * AdCoreSdk.init. Nothing is validated, so missing values stay at their defaults.
         */
        public SceneAdParams build() {
            return params;
        }
    }
}
