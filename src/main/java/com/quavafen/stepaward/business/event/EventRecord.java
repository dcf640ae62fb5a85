/*
 * Mutable record pairing an org.json JSONObject of extras with a string label. Each setter stores
 * its argument as given, null included, and both fields start null until set.
 */
package com.quavafen.stepaward.business.event;

import android.os.Build;

import org.json.JSONObject;

public class EventRecord {

    private JSONObject extras;
    private String label;

    public void setExtras(JSONObject extras) {
        this.extras = extras;
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    public void setLabel(String label) {
        this.label = label;
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }
}
