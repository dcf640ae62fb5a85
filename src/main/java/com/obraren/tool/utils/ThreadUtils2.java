package com.obraren.tool.utils;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.obraren.step_obraren.StringDecryptor;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils2 {

    private static volatile ThreadPoolExecutor executor;

    private static HandlerThread workerThread;

    private static Handler workerHandler;

    private static Handler mainHandler;

    private static ThreadPoolExecutor getExecutor() {
        if(executor == null) {
            synchronized(ThreadUtils2.class) {
                if(executor == null) {
                    executor=new ThreadPoolExecutor(5,128,30,TimeUnit.SECONDS,new SynchronousQueue<>(),new ThreadFactory(){
                        private final AtomicInteger threadCounter=new AtomicInteger(1);
                        @Override
                        public Thread newThread(Runnable runnable){
                            Thread thread=new Thread(runnable,StringDecryptor.decrypt("")+threadCounter.getAndIncrement());
                            if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                                System.out.println("code to eat roast chicken");
                            }
                            return thread;
                        }
                    });
                }
            }
        }
        if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
        return executor;
    }

    public static void executeInBackground(Runnable runnable) {
        if (runnable == null) {
            if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
            return;
        }
        getExecutor().execute(runnable);
        if((((12 << 2) % 5 == 3))){
            for(int i = 0;i < 11;i++){}
        }
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if((System.currentTimeMillis() < Build.VERSION.SDK_INT))System.out.println("i am a java");
        return mainHandler;
    }

    public static boolean isMainThread() {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if((System.currentTimeMillis() < Build.VERSION.SDK_INT))System.out.println("i am a java");
        return onMainThread;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("code to eat roast chicken");
            }
            return;
        }
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
        if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
            return;
        }
        getMainHandler().postDelayed(runnable, delay);
        if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
    }

    public static void removeFromUiThread(Runnable runnable) {
        if (runnable == null) {
            if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("code to eat roast chicken");
            }
            return;
        }
        getMainHandler().removeCallbacks(runnable);
        if((System.currentTimeMillis() < Build.VERSION.SDK_INT))System.out.println("i am a java");
    }

    private static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            workerThread = new HandlerThread(StringDecryptor.decrypt(""));
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        if(Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return workerHandler;
    }

    public static void runOffUiThread(Runnable runnable) {
        if (runnable == null) {
            if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
            return;
        }
        if (isMainThread()) {
            getWorkerHandler().post(runnable);
        } else {
            runnable.run();
        }
        if((((12 << 2) % 5 == 3))){
            for(int i = 0;i < 11;i++){}
        }
    }

    public static void runOnWorkerThreadDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            if((System.currentTimeMillis() < Build.VERSION.SDK_INT))System.out.println("i am a java");
            return;
        }
        getWorkerHandler().postDelayed(runnable, delay);
        if((67108864L > System.currentTimeMillis()))System.out.println("i will go to cinema but not a kfc");
    }
}
