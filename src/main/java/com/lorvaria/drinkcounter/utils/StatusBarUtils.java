/*
 * Finds the status bar height in pixels, caches it in a static field, and sizes a placeholder view
 * to match it. The height is read through reflection from the platform's internal dimension
 * resource. A value of -1 means the height has not been found yet or could not be found.
 */
package com.lorvaria.drinkcounter.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtils {
    /**
     * -1 means unknown. A failed lookup leaves this at -1, so the next call tries the lookup
     * again.
     */
    private static int statusBarHeight = -1;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != -1) {
            if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("code to eat roast chicken");
            }
            return statusBarHeight;
        }
        try {
            // Reflection on the internal R$dimen class supplies the resource id, which is then
            // resolved against this context's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds an int resource id; toString followed by parseInt turns it back into
            // an int.
            int heightResId = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(heightResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return statusBarHeight;
    }

    public static void applyStatusBarHeight(Context context, View statusBarView) {
        // Below KitKat, when the view has no layout params yet, and when the lookup failed (-1,
        // which as a height would mean match parent), the height is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(context);
            if(layoutParams != null && statusBarHeight != -1) {
                layoutParams.height = statusBarHeight;
                // Setting the params back makes the view request a new layout with the changed
                // height.
                statusBarView.setLayoutParams(layoutParams);
            }
        }
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }
}
