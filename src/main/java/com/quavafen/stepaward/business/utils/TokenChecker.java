/*
 * Compares the bucket id from BucketManager with fixed strings that are read once from
 * StringDecryptor when the class loads. Each public method reports whether the id equals one of
 * those strings.
 */
package com.quavafen.stepaward.business.utils;

import android.os.Build;

import com.obraren.step_obraren.StringDecryptor;
import com.obraren.tool.bucket.BucketManager;

public class TokenChecker {
    private static final String tokenOne = StringDecryptor.decrypt("");
    private static final String tokenTwo = StringDecryptor.decrypt("");
    private static final String tokenThree = StringDecryptor.decrypt("");
    private static final String tokenFour = StringDecryptor.decrypt("");
    private static final String tokenFive = StringDecryptor.decrypt("");
    private static final String tokenSix = StringDecryptor.decrypt("");
    private static final String tokenSeven = StringDecryptor.decrypt("");
    private static final String tokenEight = StringDecryptor.decrypt("");

    public static boolean matchesTokenOne() {
        // Calling equals on the constant returns false for a null bucket id instead of throwing.
        boolean equals = tokenOne.equals(BucketManager.getInstance().getBucketId());
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return equals;
    }

    public static boolean matchesTokenSix() {
        // The operands are the other way round here, so a null bucket id throws
        // NullPointerException instead of returning false.
        boolean equals = BucketManager.getInstance().getBucketId().equals(tokenSix);
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return equals;
    }

    public static boolean matchesTokenTwo() {
        boolean equals = tokenTwo.equals(BucketManager.getInstance().getBucketId());
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return equals;
    }
}
