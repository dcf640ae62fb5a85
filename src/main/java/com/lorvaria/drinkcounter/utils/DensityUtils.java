/*
 * Converts dp to pixels using the display density, rounding to the nearest pixel: 10 dp at density
 * 2.75 gives 28.
 */
package com.lorvaria.drinkcounter.utils;

import android.content.Context;

public class DensityUtils {
    public static  int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int px = (int)(dpValue * scale + 0.5f);
        for (int i = 0; i < 10; i++) {}
        return px;
    }
}
