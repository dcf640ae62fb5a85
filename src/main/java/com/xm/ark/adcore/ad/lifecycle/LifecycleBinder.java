/*
 * Attaches a LifecycleObserver to an activity's lifecycle and returns the registrar used, so the
 * caller can remove it later. bind picks the source by activity type: a FragmentActivity already
 * owns a Lifecycle, so observers go straight to it, while any other Activity gets a headless
 * LifecycleFragment added under a fixed tag, and observers join that fragment's lifecycle instead.
 * The fragment is found again by its tag, so every registrar on one activity shares it. An
 * AutoUnregisterLifeObserver is handed the lifecycle before it is added.
 */
package com.xm.ark.adcore.ad.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obraren.step_obraren.StringDecryptor;

public class LifecycleBinder {

  /** Registrar for lifecycle listeners */
  public interface ObserverRegistrar {
    void addObserver(LifecycleObserver listener);
    void removeObserver(LifecycleObserver listener);
  }

  /**
   * The returned registrar is tied to this activity, and its removeObserver must be used to detach
   * the listener again.
   */
  public static ObserverRegistrar bind(Activity activity, LifecycleObserver listener) {
    ObserverRegistrar registrar;
    if (activity instanceof FragmentActivity) {
      registrar = new ActivityRegistrar((FragmentActivity) activity);
    } else {
      registrar = new FragmentRegistrar(activity);
    }

    registrar.addObserver(listener);
    return registrar;
  }

  /** Uses a headless LifecycleFragment to provide a lifecycle for plain activities */
  private static final class FragmentRegistrar implements ObserverRegistrar {

    private static final String fragmentTag = StringDecryptor.decrypt("knlk1EPZ2/FoEM2K/jptOLHIUrlf0H72YxeV/Chanp4=") ;
    private final Activity activity;

    public FragmentRegistrar(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
      // The transaction is begun before the lookup, but it is only committed when no tagged
      // fragment exists yet.
      FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
      FragmentManager fragmentManager = activity.getFragmentManager();
      Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
      if (fragment == null) {
        fragment = new LifecycleFragment();
        fragmentTransaction.add(fragment, fragmentTag);
        // Commit allows state loss and is run at once, so the next bind on this activity finds the
        // fragment by its tag instead of adding a second one.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
      }
      // The cast assumes that any fragment under this tag is a LifecycleOwner, as the
      // LifecycleFragment added here is.
      Lifecycle lifecycle = ((LifecycleOwner) fragment).getLifecycle();
      if (observer instanceof AutoUnregisterLifeObserver) { //如果接口是带自动销毁的 接口，就让他自己想办法销毁
        ((AutoUnregisterLifeObserver) observer).setLifecycle(lifecycle);
      }
      // The observer is added after setLifecycle, so an auto-unregistering observer already holds
      // its lifecycle when the first replayed events reach it.
      lifecycle.addObserver(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver listener) {
      // If the fragment was never added, or is already gone, removal does nothing.
      Fragment fragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
      if (fragment != null) {
        ((LifecycleOwner) fragment).getLifecycle().removeObserver(listener);
      }
    }
  }

  private static final class ActivityRegistrar implements ObserverRegistrar {

    private final FragmentActivity activity;

    public ActivityRegistrar(FragmentActivity activity) {
      this.activity = activity;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
      activity.getLifecycle().addObserver(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver listener) {
      activity.getLifecycle().removeObserver(listener);
    }
  }
}
