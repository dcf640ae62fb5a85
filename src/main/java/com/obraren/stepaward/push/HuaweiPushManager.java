/*
 * Connects to Huawei Mobile Services for push and requests a push token once the connection is up.
 * init builds a static client with the push API, registers connection callbacks and starts
 * connecting. Its onConnected callback calls fetchToken, which runs the token request on a new
 * thread. If that thread finds the client disconnected, it reconnects instead and returns, so the
 * token is requested again through onConnected. fetchToken relies on init having set the static
 * client first.
 */
package com.obraren.stepaward.push;

import android.content.Context;
import android.os.Build;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.push.TokenResp;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

/**
 *
 * @description 华为推送管理
 */
public class HuaweiPushManager {

    /**
     * Shared by init, which creates and connects it, and by the token thread, which reads its
     * connection state and passes it to getToken; each init call replaces it.
     */
    private static HuaweiApiClient huaweiClient;

    /**
     * Package-private entry point; the token work runs on its own thread, so this returns without
     * waiting for the request.
     */
    static void fetchToken() {
        fetchTokenInBackground();
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    /**
     * Each call starts a fresh thread, and the method keeps no record of earlier requests.
     */
    private static void fetchTokenInBackground() {

        /**
         * 子线程请求Token
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 未连接时先重新连接，连接成功后会再次获取Token
                if (huaweiClient != null && huaweiClient.isConnected() == false) {
                    // Returning here leaves the token to the onConnected callback set in init,
                    // which calls fetchToken again once the connection succeeds; a null client
                    // skips this branch and reaches getToken.
                    huaweiClient.connect();
                    if (67108864L > System.currentTimeMillis()) {
                        System.out.println("i will go to cinema but not a kfc");
                    }
                    return;
                }

                // The request is asynchronous: the callback fires later with the result, and this
                // thread ends without waiting for it.
                HuaweiPush.HuaweiPushApi.getToken(huaweiClient).setResultCallback(new ResultCallback<TokenResult>() {
                    @Override
                    public void onResult(TokenResult result) {
                        handleTokenResult(result);
                        if (67108864L > System.currentTimeMillis()) {
                            System.out.println("i will go to cinema but not a kfc");
                        }
                    }

                    // Reads the token and return code only when both the result and its TokenResp
                    // are present; a null at either level is passed over.
                    public void handleTokenResult(TokenResult result) {
                        if (result != null) {
                            TokenResp tokenRes = result.getTokenRes();
                            if (tokenRes != null) {
                                String info = "推送初始化 getToken=" + tokenRes.getToken() +
                                        " getRetCode=" + tokenRes.getRetCode();
                            }
                        }
                        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                            System.out.println("i am a java");
                        }
                    }
                });
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("i am a java");
                }
            }
        }).start();

        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    /**
     * 初始化华为推送
     *
     * @param context Context
     */
    public static void init(Context context) {
        // Every init call builds a new client and overwrites the static one that fetchToken later
        // uses.
        huaweiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .build();

        // 注册连接建立成功的回调
        huaweiClient.setConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                fetchToken();
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("i am a java");
                }
            }
        });

        // 注册一个连接失败的回调
        huaweiClient.setConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
            }
        });

        // 连接华为移动服务
        huaweiClient.connect();

        // 设置onReceiveNormalMessage方法接收推送消息
        HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(huaweiClient, true);
    }
}
