/*
 * Draws a horizontal progress bar in three layers: a round-capped track as tall as the view, a
 * cropped strip of a background bitmap grown to the current fraction, and an end bitmap at the
 * strip's leading edge. Callers set a goal with setProgressWithAnim. A ValueAnimator then raises
 * currentProgress toward that goal by its per-frame delta, at most 20 points per 3-second run, and
 * chains further runs while the goal is still ahead. Each step goes through setProgress, which
 * stores a clamped 0–1 fraction and invalidates so onDraw repaints. While the shown value is
 * within 1 of 100, the registered complete runnable is called on every animation frame.
 */
package com.xm.ark.adcore.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.xm.ark.R;

public class WebTaskProgressView extends View {
    private Paint trackPaint;
    /**
     * Decoded once in init; its pixel size is the preferred size in onMeasure, and onDraw crops
     * its columns to show the filled part.
     */
    private Bitmap bgBitmap;
    private Bitmap   endBitmap;
    private RectF progressRect;
    private RectF    endRect;
    private Rect     srcRect;
    private Paint    bitmapPaint;
    private Paint    maskPaint;
    private PorterDuffXfermode xfermode;
    /**
     * Kept in [0, 1] by setProgress and read only by onDraw.
     */
    private float progressFraction;

    private float targetProgress = 0;
    /**
     * Value actually shown; the update listener only raises it, and never to more than the target
     * current at that frame.
     */
    private float currentProgress = 0;
    /**
     * Animated value of the previous frame, so each frame adds only the difference; reset at each
     * run start because every run counts up from 0 again.
     */
    private float lastAnimValue = 0;
    private ValueAnimator animator;
    private Runnable completeRunnable;


    public WebTaskProgressView(Context context) {
        super(context);
        init();
    }

    public WebTaskProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTaskProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0xffe1c96c);
        trackPaint.setFilterBitmap(true);
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sceneadsdk_web_task_progress_bg);
        endBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sceneadsdk_web_task_progress_end);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        bitmapPaint = new Paint();
        maskPaint = new Paint();
        endRect = new RectF();
    }

    /**
     * A target changed mid-run is read by that run's next frame, so a second animator is never
     * started alongside it.
     */
    private void startAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        lastAnimValue = 0;
        // Each run supplies 20 points of delta over 3000 ms, so a gap of 35 points needs two
        // chained runs.
        animator = ValueAnimator.ofFloat(0, 20);
        animator.setDuration(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains another 3-second run only while the shown progress still trails the
                // target and the run was not canceled; posting defers the restart past this end
                // callback, where isRunning() may still report true and the guard would drop the
                // call.
                if (!canceled && currentProgress < targetProgress) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            startAnimation();
                        }
                    });
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The animator also calls onAnimationEnd after a cancel, and this flag keeps that
                // call from chaining a new run.
                canceled = true;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float add = value - lastAnimValue;

                // never advance past the target progress
                if (!(currentProgress + add > targetProgress)) {
                    // A step that would overshoot is skipped, not clipped: with current 11.8,
                    // target 12 and a delta of 0.5, the bar stays at 11.8.
                    currentProgress += add;
                    setProgress(currentProgress);
                }
                // Updated even when the step is skipped, so a skipped delta is dropped rather than
                // saved for a later frame.
                lastAnimValue = value;

                // True from 99 upward and checked on every frame, so the runnable can run many
                // times in one run and callers must tolerate repeats.
                if (Math.abs(currentProgress - 100) <= 1) {
                    if (completeRunnable != null) {
                        completeRunnable.run();
                    }
                }
            }
        });
        animator.start();
    }


    private void setProgress(@FloatRange(from = 0f, to = 100f) float progress) {
        // Maps the 0–100 scale to a fraction and clamps it, so 150 becomes 1 and -5 becomes 0.
        float value = progress / 100f;
        if (value < 0) {
            value = 0;
        }
        if (value > 1) {
            value = 1;
        }

        progressFraction = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // With width 300, measured height 20 and fraction 0.5, rectWidth is 150 source columns and
        // destWidth is (300 + 10) * 0.5 = 155, so the strip is stretched slightly wider than its
        // source.
        int rectWidth = (int) (width * progressFraction);
        int destWidth = (int) ((width + getMeasuredHeight() / 2) * progressFraction);
        // The round cap of a stroke as wide as the height reaches half the height past each end,
        // so starting the line here puts the track's left edge at x = 0.
        int startOffset = getHeight() / 2;
        // 底轨
        trackPaint.setStrokeWidth(height);
        canvas.drawLine(startOffset, height / 2, width, height / 2, trackPaint);
        // 进度
        srcRect.set(srcRect.left, srcRect.top, rectWidth, srcRect.bottom);
        // Only the right edges change; both rects come from onMeasure, which runs before the first
        // draw.
        progressRect.set(progressRect.left, progressRect.top, destWidth, progressRect.bottom);
        canvas.drawBitmap(bgBitmap, srcRect, progressRect, bitmapPaint);
        // 画进度终点
        endRect.set(progressRect.right - startOffset, progressRect.top, progressRect.right, progressRect.bottom);
        // The end bitmap fills a slot half the height wide that ends at the strip's right edge,
        // from 145 to 155 in the example above.
        canvas.drawBitmap(endBitmap, null, endRect, bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers the background bitmap's own size, so when unconstrained, source columns in
        // onDraw match view pixels.
        int desiredWidth = bgBitmap.getWidth();
        int desiredHeight = bgBitmap.getHeight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);

        // Created only on the first measure; later measures keep the first measured height.
        if (progressRect == null) {
            progressRect = new RectF(0, 0, 0, getMeasuredHeight());
            srcRect = new Rect(0, 0, 0, getMeasuredHeight());
        }
    }

    public void cancelAnimation() {
        // The cancel callback then sets the listener's flag, which ends the chain of runs.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setCompleteRunnable(Runnable completeRunnable) {
        this.completeRunnable = completeRunnable;
    }

    public void setProgressWithAnim(@FloatRange(from = 0f, to = 100f) float progress) {
        // Stored before posting, so a running animator picks up the new goal and the posted start
        // is dropped by the running guard.
        targetProgress = progress;
        post(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        });
    }
}
