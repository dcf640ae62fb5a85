package unnamed;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Told when activities are created and destroyed and when the user leaves or returns to the app.
 */
public interface ActivityLifecycleProvider extends IProvider {

    /**
     * As an IProvider, it can be built by the ARouter service lookup.
     */
    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onLeaveApp(Activity activity);

    void onReturnToApp(Activity activity);
}
