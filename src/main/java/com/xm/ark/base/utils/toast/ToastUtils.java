package com.xm.ark.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts that replace each other: a new one cancels the one still showing.
 */
public class ToastUtils {

    /**
     * Static reference to the latest toast; it is read and replaced only on the UI thread.
     */
    private static Toast lastToast;

    /** Shows a short toast, first cancelling the previous one; call on the UI thread. */
    public static void showSingleToast(Context context, String text) {
        if (lastToast != null) {
            lastToast.cancel();
        }
        // The application context keeps this static field from holding an activity.
        lastToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        lastToast.show();
    }
}
