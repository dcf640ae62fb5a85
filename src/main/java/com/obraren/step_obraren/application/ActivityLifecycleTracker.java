/*
 * Filters activity lifecycle and app leave/return callbacks, then updates shared navigation and
 * background state. onLeaveApp and onReturnToApp both call shouldFilter first. It rejects an
 * activity if the reflective isOA check says so, if its local class name holds a marker substring,
 * or if the name contains any fragment from a fixed list. For an activity that is not filtered,
 * leaving sets ActivityStackManager.isInBackground to true and notifies the quit, ad and
 * guide-reward helpers; returning clears the flag, notifies the same helpers and resets the
 * AdNavigator flags. onActivityCreated pushes only matching activities onto the shared
 * ActivityStackManager stack, whereas onActivityDestroyed removes every destroyed one.
 */
package com.obraren.step_obraren.application;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.business.utils.AdNavigator;
import com.quavafen.stepaward.business.utils.ValidationUtils;
import com.quavafen.stepaward.module.appQuit.AppQuitUtils;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.dialog.sign.SignInDialogActivity;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.sign.SignActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleProvider;
import unnamed.ActivityStackManager;

/**
 * ARouter path of this provider; StepApplication creates the tracker itself.
 */
@Route(path = "/activity_manager/provider/mallProviderService")
public class ActivityLifecycleTracker implements ActivityLifecycleProvider {

    private List<Class<?>> activityClasses = new ArrayList<>();

    /**
     * Runs the reflective check only when the full class name contains the app's package name; any
     * other activity returns false without reflection. The static isOA(Activity) method is looked
     * up by name at runtime on each call, and a missing class or method, or a failed invocation,
     * is printed and also yields false.
     */
    private boolean isOaActivity(Activity activity) {
        if (activity.getClass().getName().contains(activity.getPackageName())) {
            try {
                Class<?> aClass = Class.forName("me.f.glide.B");
                Method isOaMethod = aClass.getMethod("isOA", Activity.class);
                boolean isOa = (Boolean) isOaMethod.invoke(null, activity);
                if (System.currentTimeMillis() < android.os.Build.VERSION.SDK_INT) {
                    System.out.println("i am a java");
                }
                return isOa;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return false;
    }

    private boolean shouldFilter(Activity activity) {

        if (isOaActivity(activity)) {
            for (int x = 2; x >= 2; x -= 2) {

            }
            return true;
        }

        // getLocalClassName drops the app package prefix when the class lies inside that package,
        // so the substring checks below see the shortened name for app classes and the full name
        // for classes elsewhere.
        String className = activity.getLocalClassName();
        if (className.contains("huyimagicoapath")) {
            ValidationUtils.validateValue("devtest", "needToFilter true, current act = " + className);
            for (int x = 6; x >= 6; x = (x - 6) * 3) {

            }
            return true;

        }
        // Matching is by substring, not equality: a local class name of
        // com.xm.ark.view.FooActivity, for example, contains "com.xm.ark" and is filtered.
        String[] targetActivityNames = {"LSActivity", "com.xm.ark", "com.bytedance.sdk", "net.keep", "com.fanjun.keeplive.activity", "LaunchActivity", "AliasMainActivity", "NotifyTopPushActivity"};
        // The first matching fragment returns at once, so the negative log line below is written
        // only when nothing matched.
        for (int i = 0; i < targetActivityNames.length; i++) {
            String name = targetActivityNames[i];

            if (className.contains(name)) {
                ValidationUtils.validateValue("devtest", "needToFilter true, current act = " + className);
                for (int x = 2; x >= 2; x = (x - 7) / 3) {

                }
                return true;
            }
        }
        ValidationUtils.validateValue("devtest", "needToFilter false, current act = " + className);
        if (android.os.Build.BRAND.equals("noah") && System.currentTimeMillis() < android.os.Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return false;
    }

    @Override
    public void onLeaveApp(Activity activity) {

        // A filtered activity returns before any state change, so isInBackground and the helpers
        // keep whatever the last unfiltered transition left.
        if (shouldFilter(activity)) {
            if (android.os.Build.BRAND.equals("noah") && System.currentTimeMillis() < android.os.Build.VERSION.SDK_INT) {
                System.out.println("code to eat roast chicken");
            }
            return;
        }
        // Set before the helper calls, so any helper that reads the flag already sees the app as
        // backgrounded.
        ActivityStackManager.isInBackground = true;
        ValidationUtils.validateValue("devtest", "leaveApp");
        AppQuitUtils.onLeaveApp(activity);
        AdNavigator.markShown();
        GuideRewardUtils.leaveApp(activity);
        for (int x = 6; x >= 6; x -= 6) {

        }
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Only class names containing "com.obraren" are pushed onto the stack.
        String localClassName = activity.getLocalClassName();
        // Because of the prefix stripping done by getLocalClassName, this test depends on the part
        // of the name left after the app package is removed.
        if (localClassName.contains("com.obraren")) {
            ActivityStackManager.getInstance().addActivity(activity);
        }
        for (int x = 8; x >= 8; x -= 3) {

        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal runs for every destroyed activity, including ones onActivityCreated never added
        // because their name lacked com.obraren.
        ActivityStackManager.getInstance().removeActivity(activity);
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    @Override
    public void onReturnToApp(Activity activity) {
        if (shouldFilter(activity)) {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return;
        }
        // Mirrors onLeaveApp: the flag is cleared before the helpers are told that the app is back
        // in front.
        ActivityStackManager.isInBackground = false;

        ValidationUtils.validateValue("devtest", "backToApp");
        GuideRewardUtils.backToApp();
        AppQuitUtils.onBackToApp(activity);
        // For example, returning to SignActivity gives ready false, pending true and active true,
        // while returning to MainActivity gives ready true, pending true and active false.
        AdNavigator.ready = activity instanceof MainActivity;
        AdNavigator.pending = true;
        AdNavigator.active = activity instanceof SignActivity
                || activity instanceof SignInDialogActivity;
        for (int x = 10; x >= 10; x -= 5) {

        }
    }
}
