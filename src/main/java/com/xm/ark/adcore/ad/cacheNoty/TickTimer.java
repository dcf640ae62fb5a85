package com.xm.ark.adcore.ad.cacheNoty;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 定时器
 */
public abstract class TickTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private long lastTickTime;
    private long elapsedTime = 0;
    private boolean stopped = false;

    public TickTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public synchronized TickTimer start() {
        stopped = false;
        if (millisInFuture <= elapsedTime) {
            onFinish(elapsedTime);
            return this;
        }

        lastTickTime = SystemClock.elapsedRealtime();
        handler.sendMessage(handler.obtainMessage(1));

        return this;
    }

    public synchronized TickTimer pause() {
        handler.removeMessages(1);

        long lastLastTickTime = lastTickTime;
        lastTickTime = SystemClock.elapsedRealtime();
        elapsedTime += lastTickTime - lastLastTickTime;
        // 暂停时，需要同步一次计时时间
        onTick(elapsedTime);
        return this;
    }

    public synchronized void reset() {
        elapsedTime = 0;
        stopped = false;
    }

    /**
     * Callback fired on regular interval and on pause.
     *
     * @param elapsedTime
     *            The time counted so far.
     */
    public abstract void onTick(long elapsedTime);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish(long elapsedTime);

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (TickTimer.this) {
                if (stopped) {
                    return;
                }

                long lastLastTickTime = lastTickTime;
                lastTickTime = SystemClock.elapsedRealtime();
                elapsedTime += lastTickTime - lastLastTickTime;
                if (millisInFuture <= elapsedTime) {

                    onFinish(elapsedTime);

                } else {

                    onTick(elapsedTime);
                    long delay = millisInFuture - elapsedTime;

                    if (delay > countDownInterval) {
                        delay = lastTickTime + countDownInterval
                                - SystemClock.elapsedRealtime() - elapsedTime % countDownInterval;
                    }

                    // take into account user's onTick taking time to execute
                    while (delay < 0)
                        delay += countDownInterval;

                    sendMessageDelayed(obtainMessage(1), delay);

                }

            }
        }
    };
}
