/*
 * Singleton Executor adapter that lets code needing an Executor run tasks on ThreadUtils2's
 * background pool, since execute passes each command straight through.
 */
package com.xm.ark.base.utils.thread;

import com.obraren.tool.utils.ThreadUtils2;

import java.util.concurrent.Executor;

/**
 * 公共后台线程池，即 {@link ThreadUtils2} 的后台线程池
 */
public class CommonCachedExecutors implements Executor {

    private static final CommonCachedExecutors INSTANCE = new CommonCachedExecutors();

    public static CommonCachedExecutors getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        ThreadUtils2.executeInBackground(command);
    }
}
