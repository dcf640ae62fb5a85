/*
 * Tests the application init hooks. The login-state listener registered at start sets or clears
 * the ad core's user identity from EventBus events. A refused privacy result leaves the ad core
 * uninitialised but still registers that listener.
 */
package com.obraren.step_obraren.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.gson.Gson;
import com.quavafen.stepaward.business.event.LoginStateEvent;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.xm.ark.adcore.core.AdCoreSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInitTest {

    /**
     * Builds a login result through Gson with only the token field set, so the bean's constructors
     * and setters are not needed.
     */
    private static LoginResultBean login(String token) {
        return new Gson().fromJson("{\"token\":\"" + token + "\"}", LoginResultBean.class);
    }

    @Test
    public void loginStateKeepsTheAdIdentity() {
        // the app's start has run the privacy result, which registered the login listener
        EventBus bus = EventBus.getDefault();
        bus.post(new LoginStateEvent(3, login("token-1")));
        assertEquals("token-1", AdCoreSdk.getUserIdentify());
        // Neither of these events changes the identity: the first is type 3 with a payload that is
        // not a login result, and the second is type 5 with a valid result.
        bus.post(new LoginStateEvent(3, "not a login result"));
        bus.post(new LoginStateEvent(5, login("token-2")));
        assertEquals("token-1", AdCoreSdk.getUserIdentify());
        // Type 4 carries no payload and resets the identity.
        bus.post(new LoginStateEvent(4));
        assertEquals("", AdCoreSdk.getUserIdentify());
    }

    @Test
    public void privacyRefusedRunsTheDeferredInitOnly() {
        Application app = RuntimeEnvironment.getApplication();
        AdCoreSdk.init(null, null);
        new ApplicationInit().onPrivacyResult(app, false);
        // no init after privacy: the ad core stays down; the login listener is there all the same
        assertFalse(AdCoreSdk.isSdkInitialized());
        EventBus.getDefault().post(new LoginStateEvent(3, login("token-3")));
        assertEquals("token-3", AdCoreSdk.getUserIdentify());
    }
}
