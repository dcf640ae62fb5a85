/*
 * Keeps one process-wide instance that reports push ids to a server and acts on tapped push
 * messages. updateClientId uploads a push id at most once per calendar day per push type and
 * records success in MmkvStore. It reports progress on the bus only for type 6. handleMessage
 * opens the message's target (an ARouter route, an AdCoreSdk launch page or the app's launch
 * activity), then turns any pushEvent query parameters into a statistics event. The constructor
 * also prepares a notification builder and a notification manager.
 */
package com.obraren.stepaward.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.xm.ark.adcore.core.AdCoreSdk;
import com.obraren.stepaward.push.data.MessageComparator;
import com.obraren.stepaward.push.data.MessageInfo;
import com.obraren.stepaward.push.data.PushDataModel;
import com.obraren.stepaward.push.data.PushMessageInfo;
import com.obraren.tool.core.bus.BusManager;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.router.RouterManager;
import com.obraren.tool.statistics.StatisticsManager;
import com.obraren.tool.utils.DebugUtils;
import com.obraren.tool.utils.LaunchUtils;
import com.obraren.tool.utils.MmkvStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import unnamed.PushRequestClient;

public class PushManager {
    /**
     * Static even though the constructor sets it; it is filled when the single instance is built.
     */
    private static NotificationManager notificationManager;
    /**
     * Marked volatile so that the unlocked check in getInstance sees a fully built instance.
     */
    private static volatile PushManager instance = null;
    private PushDataModel dataModel;
    private PushRequestClient requestClient;
    private SharedPreferences preferences;
    private HandlerThread handlerThread;
    private MessageComparator comparator;
    private ArrayList<MessageInfo> messages;
    private NotificationCompat.Builder notificationBuilder;
    private Random random;
    private final boolean enabled = DebugUtils.isDebug();
    private final String tag = PushManager.class.getSimpleName();
    /**
     * The push type is appended to this prefix, so type 6 gives KEY_UPDATE_PUSH_ID_6 and each type
     * keeps its own daily upload record.
     */
    private final String updatePushIdKeyPrefix = "KEY_UPDATE_PUSH_ID_";
    private boolean pending = false;
    private WeakReference<Context> context;
    private Context appContext;

    private PushManager(Context context) {
        // The application context is kept for notifications and launches that may outlive the
        // caller. The caller's context is kept separately, weakly, for the csj_game launch.
        this.appContext = context.getApplicationContext();
        this.context = new WeakReference<>(context);
        dataModel = PushDataModel.getInstance(context);
        requestClient = PushRequestClient.getInstance(context);
        handlerThread = new HandlerThread("PushManager");
        handlerThread.start();
        messages = new ArrayList<>();
        comparator = new MessageComparator();
        // A private preferences file named bbz_push_manager, separate from the MmkvStore used for
        // the daily upload record.
        preferences = context.getSharedPreferences("bbz_push_manager", Context.MODE_PRIVATE);
        initNotification();
    }

    /**
     * Neither field is read.
     */
    int maxMessages = 100000;
    int delayMillis = 1000;

    private void initNotification() {
        random = new Random();
        // Built from the application context so the builder does not hold the caller; auto-cancel
        // removes a notification once it is tapped.
        notificationBuilder = new NotificationCompat.Builder(appContext);
        notificationBuilder.setSmallIcon(RouterManager.getInstance().getConfig().getSmallIconRes())
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setTicker("您有一条新通知");
        notificationManager = (NotificationManager) appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Double-checked locking: only the first call's context is used, and later arguments are
     * ignored once the instance exists.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only type 6 publishes to the bus under key_update_device_info; every other type's status
     * text is dropped.
     */
    private void notifyDeviceInfo(int type, String info) {
        if (6 == type) {
            BusManager.putString("key_update_device_info", info);
        }
    }

    /**
     * 修改PushId
     *
     * @param type
     * @param pushId
     */
    public void updateClientId(final int type, final String pushId) {
        if (TextUtils.isEmpty(pushId)) {
            notifyDeviceInfo(type, "pushId为空，请检查推送配置");
            return;
        }
        // The yyyy-MM-dd string doubles as the once-per-day marker: an upload is skipped when the
        // stored value for this type equals today's string, and on a new day the strings no longer
        // match.
        final String today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
        if (today.equals(MmkvStore.getString(updatePushIdKeyPrefix + type))) {
            notifyDeviceInfo(type, "pushId 已经更新");
            return;
        }

        // Today's string is captured before the request, so a success that arrives after midnight
        // still records the day the upload began.
        requestClient.uploadClientId(type, pushId, new IResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                // 更新成功，记录更新时间
                MmkvStore.putString(updatePushIdKeyPrefix + type, today);
                notifyDeviceInfo(type, "success");
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // No date is stored on failure, so the next call on the same day tries again.
                notifyDeviceInfo(type, "updateClientID 失败， " + errorMessage);
            }
        });

    }

    /**
     * 处理消息
     *
     * @param messageInfo
     */
    public void handleMessage(PushMessageInfo messageInfo) {
        // Locks on the class, the same monitor getInstance uses, so messages arriving on several
        // threads are handled one at a time.
        synchronized (PushManager.class) {
            if (messageInfo != null) {
                int passThrough = messageInfo.getPassThrough();
                int responseType = messageInfo.getResponseType();
                String responseParams = messageInfo.getResponseParams();
                // A passThrough of 0 means navigate; any other value skips navigation and only
                // reaches the pushEvent statistics below.
                if (passThrough == 0) {
                    if (!TextUtils.isEmpty(responseParams)) {
                        // App
                        if (responseType == 0) {
                            // Type 0 treats the params as an ARouter route URI; a type other than
                            // 0 or 1 navigates nowhere but still reaches the statistics step.
                            ARouter.getInstance().build(Uri.parse(responseParams)).navigation();
                        } else if (responseType == 1) {
                            // csj_game links use the context from the first getInstance call and
                            // are skipped if it is gone. All other links use the application
                            // context.
                            if (responseParams.contains("csj_game")) {
                                Context callerContext = context.get();
                                if (callerContext != null) {
                                    AdCoreSdk.openLaunchPage(callerContext, responseParams);
                                }
                            } else {
                                AdCoreSdk.openLaunchPage(appContext, responseParams);
                            }
                        }

                    } else {
                        // Empty params open the app's launch activity in a new task and return, so
                        // no statistics step runs for them.
                        String launchClassName = LaunchUtils.getLaunchClassName(appContext);
                        if (!TextUtils.isEmpty(launchClassName)) {
                            Intent intent = new Intent();
                            intent.setClassName(appContext.getPackageName(), launchClassName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            LaunchUtils.startIntent(appContext, intent);
                        }
                        return;
                    }
                }
                //解析跳转链接上的跟新统计参数
                if (responseParams != null && responseParams.contains("pushEvent")) {
                    try {
                        //参数形如 ?pushEvent=事件名&key=value，去掉前面的host并分割
                        String[] paramItems = responseParams.substring(responseParams.indexOf("?") + 1).split("&");
                        String eventAction = "pushEvent";
                        JSONObject param = new JSONObject();
                        param.put("push_state", "推送点击");
                        for (int i = 0; i < paramItems.length; i++) {
                            String paramItem = paramItems[i];
                            String[] keyValue = paramItems[i].split("=");
                            // Any item containing pushEvent sets the event name. For example,
                            // ?pushEvent=click&id=5 gives eventAction "click" and param
                            // {push_state, id=5}. A later pushEvent item overrides an earlier one.
                            if (paramItem.contains("pushEvent")) {
                                if (keyValue.length > 1) {
                                    eventAction = keyValue[1];
                                }
                            } else {
                                if (keyValue.length > 1) {
                                    param.put(keyValue[0], keyValue[1]);
                                }
                            }
                        }
                        // Any exception from parsing or tracking is printed and swallowed, so a
                        // navigation already started is unaffected.
                        StatisticsManager.trackEvent(eventAction, param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null message falls back to opening the launch activity, the same as a
                // navigable message with empty params.
                String launchClassName = LaunchUtils.getLaunchClassName(appContext);
                if (!TextUtils.isEmpty(launchClassName)) {
                    Intent intent = new Intent();
                    intent.setClassName(appContext.getPackageName(), launchClassName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LaunchUtils.startIntent(appContext, intent);
                }
            }
        }
    }

}
