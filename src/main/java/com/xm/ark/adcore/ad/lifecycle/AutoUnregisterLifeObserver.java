/*
 * Lets an observer receive the Lifecycle it is added to, so that it can remove itself later.
 */
package com.xm.ark.adcore.ad.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/**
 * 带自动销毁的生命周期监听：绑定时拿到所在的 Lifecycle，自己决定何时从中移除
 */
public interface AutoUnregisterLifeObserver extends LifecycleObserver {

    void setLifecycle(Lifecycle lifecycle);
}
