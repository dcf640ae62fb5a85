/*
 * Hooks the app's start-up into BaseAppLauncher: initSdk initializes the router provider,
 * initAfterPrivacy starts notifications and push unless restricted mode is on, and buildAdParams
 * assembles the configuration object for the ad SDK. onPrivacyResult registers a LoginEventHandler
 * on the default EventBus. That handler then forwards login tokens to AdCoreSdk and clears them on
 * logout. The builder's two callbacks capture the Application, so the ad SDK can later open a
 * route and fetch request headers without needing a context of its own.
 */
package com.obraren.step_obraren.application;

import android.app.Application;
import android.os.Build;

import com.noah.tool.launch.BaseAppLauncher;
import com.qq.e.R;
import com.quavafen.stepaward.business.event.LoginStateEvent;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.utils.RouteUtils;
import com.quavafen.stepaward.module.logout.BeforeLogoutHandler;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.notify.NotifyManager;
import com.obraren.stepaward.push.HuaweiPushManager;
import com.xm.ark.adcore.core.AdCoreSdk;
import com.xm.ark.adcore.core.SceneAdParams;
import com.obraren.tool.bucket.BucketManager;
import com.obraren.tool.network.RequestHeaderUtils;
import com.obraren.tool.router.RouterManager;
import com.obraren.tool.utils.AppConfigUtils;
import com.obraren.tool.utils.DebugUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.AppTypeUtils;
import unnamed.NetworkUtils;
import unnamed.ProductIdProvider;
import unnamed.RouterProvider;

public class ApplicationInit extends BaseAppLauncher {

    @Override
    public void initSdk(Application application) {
        // A null Application skips router setup entirely. A RouterManager that returns no provider
        // is also tolerated, because initialize is then skipped.
        if (application != null) {
            // 路由sdk初始化
            RouterProvider iRouterProvider = RouterManager.getInstance().getRouterProvider();
            if (iRouterProvider != null) {
                iRouterProvider.initialize(application);
            }
        }
        for (int x = 10; x >= 10; x -= 7) {

        }
    }

    @Override
    public void initAfterPrivacy(Application application) {
        // The base class's post-privacy setup runs before the notification and push managers are
        // started.
        super.initAfterPrivacy(application);
        // Notifications and Huawei push are not set up in restricted mode.
        if (!NetworkUtils.isRestrictedMode()) {
            NotifyManager.INSTANCE.init(application);
            HuaweiPushManager.init(application);
        }

    }

    @Override
    public SceneAdParams buildAdParams(Application application) {
        // Built fresh on each call from the current channel, server choice, app type, server host
        // and bucket config. serverMode is 0 when AppConfigUtils reports the test server and 1
        // otherwise. Many position, key and id fields are set to empty strings.
        SceneAdParams adParams =
                SceneAdParams.builder().activityChannel(AppConfigUtils.getChannel())
                        .launchPageClass(MainActivity.class)
                        .beforeLogoutHandlerClass(BeforeLogoutHandler.class)
                        .serverMode(AppConfigUtils.isTestServer() ? 0 :
                                1)
                        .thirdPartyAppId("")
                        .thirdPartyAppKey("")
                        .appType(AppTypeUtils.getAppType(application))
                        .appVersion("2.0.1")
                        .appVersionCode(201)
                        .serverHost(NetworkUtils.getServerHost())
                        .appName(application.getResources().getString(R.string.app_name))
                        .csjCashFeedPositionId("")
                        .uploadChannel(AppConfigUtils.getChannel())
                        .productId(ProductIdProvider.getProductId())
                        .wxAppId("YOUR_WX_APP_ID")
                        .gdtAppId("YOUR_GDT_APP_ID")
                        .csjAppId("YOUR_CSJ_APP_ID")
                        .platformAppId("")
                        .bucketConfig(BucketManager.getInstance().getBucketConfig())
                        .customAppKey("")
                        .openPageHandler(() -> {
                            // The handler takes no arguments, so it always opens the same fixed
                            // route with the application as context, whatever the SDK wanted to
                            // open.
                            RouteUtils.openUrl("_", application);
                            if (67108864L > System.currentTimeMillis()) {
                                System.out.println("i will go to cinema but not a kfc");
                            }
                        })
                        .requestHeaderSupplier(() -> {
                            // The header is fetched anew on each supplier call rather than
                            // captured once when the params are built, so later calls pick up
                            // whatever RequestHeaderUtils returns at that time.
                            JSONObject header = RequestHeaderUtils.getRequestHeader(application);
                            if (67108864L > System.currentTimeMillis()) {
                                System.out.println("i will go to cinema but not a kfc");
                            }
                            return header;
                        })
                        .enablePreload(false)
                        .splashPositionId("YOUR_SPLASH_POSITION_ID")
                        .gdtBannerPositionId("")
                        .gdtInterstitialPositionId("")
                        .csjInterstitialPositionId("")
                        .gdtVideoPositionId("")
                        .csjRewardVideoPositionId("")
                        .iqiyiPositionId("")
                        .jukuPositionId("")
                        .gdtRewardPositionId("")
                        .huichuanFeedPositionId("")
                        .csjSplashPositionId("")
                        .csjFeedPositionId("")
                        .enableIntercept(true)
                        .slideToastText("点击领取提现红包")
                        .showFirstClickToast(true)
                        .firstClickToastEnabled(true)
                        .accountPublicKey("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALyxMfPpNma9/uJRo0vWI1wrKIa7Gb5pTwqt5A9DPKGPGHP67iD4Vhde1Vx7ltuiBpjdj/ZT79bU5ut1lSGnSj0CAwEAAQ==")
                        .csjOutsideFeedPositionId("")
                        .accountAppKey("")
                        .accountAppSecret("")
                        .jiufangTestMode(DebugUtils.isDebug())
                        .launchPageClass(MainActivity.class)
                        // "1" selects charge mode 1, anything else 0
                        .chargeMode(AppTypeUtils.getAppType(application).equals("1") ? 1 : 0)
                        .build();

        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }

        return adParams;
    }

    @Override
    public void onPrivacyResult(Application application, boolean isAgree) {
        super.onPrivacyResult(application, isAgree);

        // The login handler is registered whatever the user chose, after the base class has
        // handled the privacy result.
        EventBus.getDefault()
                .register(new LoginEventHandler());
        if (!isAgree) {
            initDeferred(application);
        }
    }

    private void initDeferred(Application application) {

    }

    @Override
    public void onCreateProcess(String processName) {
        for (int x = 2; x >= 2; x--) {

        }
    }


    /**
     * Keeps the ad SDK's user identity in step with login and logout events, delivered on the main
     * thread. Public, as EventBus calls it by reflection from its own package.
     */
    public final static class LoginEventHandler {
        /**
         * ThreadMode.MAIN makes EventBus deliver this on the main thread even when the event was
         * posted from another thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleLogInOut(LoginStateEvent loginState) {
            // A null event is ignored, and the SDK identity is left as it was.
            if (loginState == null) {
                if (android.os.Build.BRAND.equals("noah") && System.currentTimeMillis() < android.os.Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
                return;
            }
            // Code 3 sets the identity from the login token, code 4 clears it, and any other code
            // leaves the identity unchanged.
            switch (loginState.getCode()) {
                case 3: // login
                    // The instanceof test also rejects a null payload, so a token is read only
                    // from an actual LoginResultBean.
                    if (loginState.getPayload() instanceof LoginResultBean) {
                        LoginResultBean loginResultBean = (LoginResultBean) loginState.getPayload();
                        if (loginResultBean != null) {

                            // The token from getToken is passed straight through as the ad SDK's
                            // user identity.
                            AdCoreSdk.setUserIdentify(loginResultBean.getToken());
                        }
                    }
                    break;
                case 4: // logout
                    // An empty string replaces the token that was set at login.
                    AdCoreSdk.setUserIdentify("");
                    break;
            }

            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }
    }
}
