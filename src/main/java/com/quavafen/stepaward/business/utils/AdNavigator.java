/*
 * Keeps process-wide static flags and a last-shown time that gate one ARouter jump. markShown
 * stamps the time. tryNavigate needs reserved, armed and ready, checkPending needs reserved and
 * active, and either one then calls navigateIfDue, which jumps only once intervalSeconds have
 * passed since the stamp. Both entry points clear reserved whether or not they navigated, so each
 * setting of reserved permits at most one check.
 */
package com.quavafen.stepaward.business.utils;

import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.step_obraren.StringDecryptor;

public class AdNavigator {

    public static boolean pending;
    public static boolean reserved;

    public static boolean ready;
    public static int intervalSeconds;
    private static long lastShownTime;

    public static boolean armed;
    public static boolean active;

    /**
     * 距上次记录的时间达到间隔秒数时跳转，间隔为0时不跳转
     */
    private static void navigateIfDue() {
        if (intervalSeconds == 0) {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
            return;
        }
        // Whole seconds since markShown, truncated: 2500 ms gives 2, which falls short of an
        // interval of 3. If markShown never ran, lastShownTime is 0, so the elapsed time is huge
        // and the jump happens.
        int shownSeconds = (int) ((System.currentTimeMillis() - lastShownTime) / 1000);
        if (shownSeconds >= intervalSeconds) {
            ARouter.getInstance()
                    .build(StringDecryptor.decrypt(""))
                    .navigation();
        }
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * 三个条件都满足时尝试跳转，之后清除标记
     */
    public static void tryNavigate() {
        if (reserved && armed && ready) {
            reserved = false;
            navigateIfDue();
        }
        reserved = false;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    /**
     * 记录当前时间为最后一次展示时间
     */
    public static void markShown() {
        lastShownTime = System.currentTimeMillis();
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    /**
     * 标记与active都满足时尝试跳转，之后清除标记
     */
    public static void checkPending() {
        if (reserved && active) {
            reserved = false;
            navigateIfDue();
        }
        reserved = false;
        for (int i = 0; i < 10; i++) {}
    }
}
