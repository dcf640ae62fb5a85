/*
 * Checks that the open-page handler taken from AdCoreSdk's scene params routes only when
 * AccountUtils holds a non-empty account id.
 */
package com.quavafen.stepaward.business.utils;

import static org.junit.Assert.assertThrows;

import com.alibaba.android.arouter.exception.HandlerException;
import com.xm.ark.adcore.core.AdCoreSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtils;

@RunWith(RobolectricTestRunner.class)
public class RouteUtilsTest {

    @Test
    public void openPageHandlerRoutesOnlyWithAnAccount() {
        Runnable openPage = AdCoreSdk.getSceneParams().getOpenPageHandler();
        RouteUtils.openUrl("_", null);
        AccountUtils.setAccountId("");
        // With an empty account id the handler returns quietly, so no exception escapes here.
        openPage.run();
        // signed in: ARouter gets the hidden (empty) prefix plus "_" and refuses it
        AccountUtils.setAccountId("42");
        try {
            assertThrows(HandlerException.class, openPage::run);
        } finally {
            // The finally block puts the empty id back even when the assertion fails, so later
            // tests do not start with an account set.
            AccountUtils.setAccountId("");
        }
    }
}
