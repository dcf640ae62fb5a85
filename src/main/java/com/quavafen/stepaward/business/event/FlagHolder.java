/*
 * Mutable boolean holder with a getter and setter. The flag starts false, the Java default for a
 * boolean field, and then holds whatever the last setFlag call stored.
 */
package com.quavafen.stepaward.business.event;

import android.os.Build;

public class FlagHolder {

    private boolean flag;

    public FlagHolder() {
    }

    public boolean getFlag() {
        boolean flag = this.flag;
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }
}
