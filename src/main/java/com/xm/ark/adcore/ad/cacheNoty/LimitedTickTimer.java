package com.xm.ark.adcore.ad.cacheNoty;

/**
 * 有时限性的一个定时器
 */
public class LimitedTickTimer extends TickTimer {

    private int remainingTicks;
    private boolean running = false;

    public LimitedTickTimer(long millisInFuture, long countDownInterval) {
        this(millisInFuture, countDownInterval, Integer.MAX_VALUE);
    }

    public LimitedTickTimer(long millisInFuture, long countDownInterval,
                            int remainingTicks) {
        super(millisInFuture, countDownInterval);

        this.remainingTicks = remainingTicks;
    }

    /**
     * 重置计时器
     */
    private void restartTicks() {
        reset();

        start();
    }

    protected void onRemainingTicks(int remainingTicks) {
        throw null;
    }

    public void suspend() {
        pause();
    }

    @Override
    public final synchronized TickTimer start() {
        if (running) {
            return this;
        }
        this.running = true;
        return super.start();
    }

    protected void clearRunning() {
        running = false;
    }

    @Override
    public final synchronized TickTimer pause() {
        // Already paused or finished: no time has run since, so none is added.
        if (!running) {
            return this;
        }
        this.running = false;
        return super.pause();
    }

    @Override
    public final synchronized void reset() {
        super.reset();
        this.running = false;
    }

    @Override
    public void onTick(long elapsedTime) {

    }

    @Override
    public final void onFinish(long elapsedTime) {
        if (remainingTicks == Integer.MAX_VALUE) {
            restartTicks();
            onRemainingTicks(remainingTicks);

            return;
        }

        if (--remainingTicks > 0) {

            restartTicks();
            onRemainingTicks(remainingTicks);
        } else {
            onRemainingTicks(0);
            clearRunning();
        }
    }
}
