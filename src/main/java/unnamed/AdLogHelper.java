package unnamed;

import android.util.Log;

import com.xm.ark.adcore.ad.statistics.bean.StatisticsAdBean;

/**
 * 广告日志与统计上报
 */
public class AdLogHelper {

    private static final String TAG = "AdLogHelper";

    /** 上报一条广告统计 */
    public static void report(StatisticsAdBean bean) {
        Log.i(TAG, "report " + bean.getAdPosId() + " " + bean.getPlacementId() + " " + bean.getAdEcpm());
    }
}
