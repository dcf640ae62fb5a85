/*
 * Static helpers that create session IDs, copy position config into statistics beans, and write ad
 * statistics and session stages as log lines under one tag; nothing here goes over the network.
 */
package unnamed;

import android.util.Log;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.statistics.bean.AdSession;
import com.xm.ark.adcore.ad.statistics.bean.StatisticsAdBean;
import com.xm.ark.base.utils.SceneUtil;

/**
 * 广告日志与统计上报：每条统计写成一行日志（标签 AdLogHelper）
 */
public class AdLogHelper {

    private static final String TAG = "AdLogHelper";

    public static String createSessionId() {
        return SceneUtil.newSessionId();
    }

    /** 把广告位配置的公共信息写入统计数据 */
    public static void fillPositionInfo(StatisticsAdBean bean, PositionConfigBean config) {
        // Copies the name, module and position type fields; config must be non-null, or this
        // throws a NullPointerException.
        bean.setAdPosName(config.getAdPosName());
        bean.setAdModule(config.getModuleId());
        bean.setAdModuleName(config.getModuleName());
        bean.setAdPositionType(config.getAdPositionType());
        bean.setAdPositionTypeName(config.getAdPositionTypeName());
    }

    public static void log(int level, String message) {
        // Any positive level logs as a warning and zero or negative as info, so log(2, m) is a
        // warning and log(0, m) is info.
        Log.println(level > 0 ? Log.WARN : Log.INFO, TAG, message);
    }

    public static void logShow(String adPosId, String showInfo) {
        Log.i(TAG, "show " + adPosId + " " + showInfo);
    }

    /** 上报一条广告统计 */
    public static void report(StatisticsAdBean bean) {
        Log.i(TAG, "report " + describe(bean));
    }

    public static void reportRequestStart(StatisticsAdBean bean) {
        Log.i(TAG, "requestStart " + describe(bean));
    }

    public static void reportConfigResult(StatisticsAdBean bean) {
        Log.i(TAG, "configResult " + describe(bean));
    }

    public static void reportLoadResult(StatisticsAdBean bean, long startTime, long endTime, long usedTime) {
        // After the bean's description, the line carries only usedTime, for example used=120.
        Log.i(TAG, "loadResult " + describe(bean) + " used=" + usedTime);
    }

    public static void onRequestStart(AdSession session) {
        Log.i(TAG, "sessionStart " + session.getSessionId() + " " + session.getPositionKey());
    }

    public static void onLoadResult(AdSession session) {
        Log.i(TAG, "sessionLoad " + session.getSessionId() + " ecpm=" + session.getEcpm());
    }

    public static void onFinalResult(AdSession session) {
        // Status, success and load codes go on one line, so a session's outcome reads in a single
        // entry.
        Log.i(TAG, "sessionResult " + session.getSessionId() + " status=" + session.getStatusCode()
                + " success=" + session.getSuccessCode() + " load=" + session.getLoadStatus());
    }

    private static String describe(StatisticsAdBean bean) {
        // Shared summary; for example, a bean for position p1 gives "p1 session=... placement=...
        // ecpm=...", and null fields print as null.
        return bean.getAdPosId() + " session=" + bean.getSessionId() + " placement=" + bean.getPlacementId()
                + " ecpm=" + bean.getAdEcpm();
    }
}
