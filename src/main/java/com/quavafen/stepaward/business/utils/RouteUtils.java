/*
 * Navigates through ARouter to a URI formed by appending postfix to a base string from
 * StringDecryptor. It does nothing when the context is null or when AccountUtils returns a null or
 * empty account id.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.step_obraren.StringDecryptor;

import unnamed.AccountUtils;

public class RouteUtils {

    public static void openUrl(String postfix, Context context) {
        if (context == null) {
            return;
        }
        String accountId = AccountUtils.getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        ARouter.getInstance().build(Uri.parse(StringDecryptor.decrypt("") + postfix)).navigation();
    }
}
