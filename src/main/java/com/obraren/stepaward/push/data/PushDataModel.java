/*
 * Gives one shared, stateless instance, created on the first getInstance call by double-checked
 * locking over a volatile field; the Context argument is ignored.
 */
package com.obraren.stepaward.push.data;

import android.content.Context;

/**
 * Push data of the app, one per process.
 */
public class PushDataModel {

    private static volatile PushDataModel instance;

    private PushDataModel() {
    }

    public static PushDataModel getInstance(Context context) {
        if (instance == null) {
            synchronized (PushDataModel.class) {
                if (instance == null) {
                    instance = new PushDataModel();
                }
            }
        }
        return instance;
    }
}
