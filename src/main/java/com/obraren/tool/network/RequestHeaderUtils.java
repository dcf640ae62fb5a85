package com.obraren.tool.network;

import android.content.Context;

import com.obraren.tool.utils.AppConfigUtils;
import com.xm.ark.adcore.core.AdCoreSdk;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppTypeUtils;
import unnamed.ProductIdProvider;

/**
 * The header the app sends with its requests: who the app is and the user's current token.
 */
public class RequestHeaderUtils {

    public static JSONObject getRequestHeader(Context context) {
        JSONObject header = new JSONObject();
        // If a put fails, the fields put before it stay and the header is still returned.
        try {
            header.put("channel", AppConfigUtils.getChannel());
            header.put("appType", AppTypeUtils.getAppType(context));
            header.put("productId", ProductIdProvider.getProductId());
            // Read at each call, so the token is the ad core's user identity as of that moment.
            header.put("token", AdCoreSdk.getUserIdentify());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header;
    }
}
