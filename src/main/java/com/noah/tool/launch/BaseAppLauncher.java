package com.noah.tool.launch;

import android.app.Application;

import com.xm.ark.adcore.core.AdCoreSdk;
import com.xm.ark.adcore.core.SceneAdParams;

/**
 * Launcher hooks the app's Application runs at start, in this order: {@link #onCreateProcess},
 * {@link #initSdk}, then {@link #onPrivacyResult}, which runs {@link #initAfterPrivacy} once
 * consent is given.
 */
public abstract class BaseAppLauncher {

    /**
     * Empty by default. Subclasses put per-process setup here; it runs before initSdk.
     */
    public void onCreateProcess(String processName) {
    }

    public void initSdk(Application application) {
    }

    /**
     * The ad core's settings for this app.
     */
    public abstract SceneAdParams buildAdParams(Application application);

    /**
     * With consent given the rest of the start runs; without it nothing more is set up here.
     */
    public void onPrivacyResult(Application application, boolean isAgree) {
        if (isAgree) {
            initAfterPrivacy(application);
        }
    }

    /**
     * Starts the ad core with the app's params.
     */
    public void initAfterPrivacy(Application application) {
        // The params are built at this call, which comes after consent, not when the launcher is
        // created.
        AdCoreSdk.init(application, buildAdParams(application));
    }
}
