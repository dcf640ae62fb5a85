/*
 * Shows a web-task card whose progress bar fills over simulated time and then fetches and displays
 * a coin award. Construction inflates the layout, runs a 2-second intro ramp and hooks the bar's
 * completion callback. After that the host advances progress through onTick with elapsed
 * milliseconds and reports visibility through onResume. The award is requested once both the bar
 * has completed and onResume has been called; whichever happens second triggers the request.
 * onDestroy sets a flag that turns later network callbacks into no-ops and stops the pending
 * animation and retry.
 */
package com.xm.ark.adcore.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.xm.ark.R;
import com.xm.ark.adcore.web.net.Award;
import com.xm.ark.adcore.web.net.WebViewNetController;
import com.xm.ark.base.utils.net.NetUtil;
import com.xm.ark.base.utils.toast.ToastUtils;
import com.obraren.step_obraren.StringDecryptor;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.ResultCallback;
import unnamed.ValueConsumer;
import unnamed.RewardTips;

public class WebTaskView extends ConstraintLayout {
    /**
     * Simulated time for the bar to go from 0 to 100; onTick maps elapsedMillis onto it.
     */
    private static final long MAX_DURATION_MS = TimeUnit.SECONDS.toMillis(20);
    private TextView descriptionText;
    private WebTaskProgressView progressView;
    private GifImageView gifView;
    private RelativeLayout bigEnvelope;
    private ImageView smallEnvelope;
    private TextView rewardAmountText, rewardItemText;
    private Group gifGroup;
    /**
     * Seeded to 5000 by startProgressAnim, so the tick clock starts a quarter of the way along.
     */
    private long elapsedMillis = 0;
    private boolean progressDone = false;
    private boolean destroyed;
    private boolean resumed = false;
    /**
     * Set 3 seconds after the failure path of a fetch; onTick consumes it only when the network is
     * connected.
     */
    private boolean retryPending = false;
    /**
     * Set only after an award with a nonzero amount and a coin name is shown; it blocks any
     * further request.
     */
    private boolean awardShown = false;
    private WebViewNetController netController;

    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            retryPending = true;
        }
    };

    public WebTaskView(Context context) {
        super(context);
        initViews();
    }

    public WebTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WebTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void requestAward() {
        if (awardShown) {
            return;
        }
        // The Award consumer handles a returned result, and the Runnable passed second schedules
        // the retry path.
        netController.fetchAward(new ValueConsumer<ResultCallback<Award>>() {
            @Override
            public void accept(ResultCallback<Award> pendingAward) {
                pendingAward.onResult(new ValueConsumer<Award>() {
                    @Override
                    public void accept(Award value) {
                        // A result may arrive after onDestroy, and this flag drops it.
                        if (destroyed) {
                            return;
                        }
                        // A non-success result with code 10000 falls through both branches and
                        // leaves the view as it is.
                        if (value.isSuccess()) {
                            showAward(value);
                        } else if (value.getCode() != 10000) {
                            // any other error code hides the view
                            WebTaskView.this.setVisibility(GONE);
                            RewardTips.showTip();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        // retryRunnable only sets retryPending; the request itself waits for an
                        // onTick with a connected network.
                        postDelayed(retryRunnable, 3000);
                    }
                });
            }
        });
    }

    private void showAward(Award value) {
        // The limit tip does not stop the award display below.
        if (value.isAwardMoreThanLimit()) {
            RewardTips.showTip();
        }
        int awardCoin = value.getAwardCoin();
        String coinName = value.getCoinName();
        // Returns before awardShown is set, so a zero or unnamed award leaves the flag false.
        if (awardCoin == 0 || TextUtils.isEmpty(coinName)) {
            return;
        }
        awardShown = true;
        gifGroup.setVisibility(VISIBLE);

        rewardAmountText.setText(String.format(Locale.CHINA, StringDecryptor.decrypt("Ur/ITMClymb2gU1ABbgcGA=="), awardCoin));
        rewardItemText.setText(coinName);

        // Over 500 ms the big envelope grows from 0 to full size while the small one shrinks from
        // full size to 0; at 0.4 they are at 0.4 and 0.6.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1.f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                bigEnvelope.setScaleX(value);
                bigEnvelope.setScaleY(value);
                smallEnvelope.setScaleY(1 - value);
                smallEnvelope.setScaleX(1 - value);
            }
        });
        valueAnimator.start();

        ToastUtils.showSingleToast(getContext(), String.format(Locale.CHINA, StringDecryptor.decrypt("UcqjC1qnM1J20z489SC1tGfCLkV+fB4BCtmpf+SjAM4="), awardCoin, coinName));
    }


    /**
     * Called from the progress view each frame it sits near 100; only the first call counts, so
     * the award is requested once rather than on every frame.
     */
    private void onProgressComplete() {
        if (progressDone) {
            return;
        }
        progressDone = true;
        if (resumed) {
            requestAward();
        }
    }

    private void initViews() {
        setBackgroundResource(R.drawable.scenesdk_web_activity_common_web_task_view_bg);
        LayoutInflater.from(getContext()).inflate(R.layout.scenesdk_web_activity_common_webview_task_view, this, true);
        descriptionText = findViewById(R.id.webview_task_view_description);
        progressView = findViewById(R.id.webview_task_view_proress_view);
        bigEnvelope = findViewById(R.id.webview_task_view_red_envelope_big_parent);
        rewardAmountText = findViewById(R.id.webview_task_view_rewardamount);
        rewardItemText = findViewById(R.id.webview_task_view_rewarditem);
        gifGroup = findViewById(R.id.webview_task_view_gifview_group);
        gifView = findViewById(R.id.webview_task_view_gifview);
        smallEnvelope = findViewById(R.id.webview_task_view_red_envelope_small);

        netController = new WebViewNetController(getContext());

        descriptionText.setText(Html.fromHtml(StringDecryptor.decrypt("N9a4oUXqGIm9OuaJsqmE1bEWj8g3YNA4S292TZvrnNdFlGyOZdgA3iRzFVDqVMsIUM0AIuFlD7vzdEyryJXNovw2Ul01vWmamFfTieGvMa6Pjj/kor9CPcoXBy0LtJ7zRbxuwHsqb2bpYeS90mfmQuV3CehPJB7z1mwbbpKTnvjlPdjTP8faQgYxVVgJSyXso026mUVZybwGbXcuBdlz1ZZaZkrx/AtkWf17Bm7NCJ7t7kPkC/BrgvOUjmdGKxJf")));

        // If loading the GIF fails, the error is only logged, the star view keeps no drawable and
        // setup continues.
        try {
            gifView.setImageDrawable(new GifDrawable(getResources(), R.mipmap.scenesdk_webview_task_view_star));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bar may call this on many frames near 100, and onProgressComplete keeps only the
        // first call.
        progressView.setCompleteRunnable(new Runnable() {
            @Override
            public void run() {
                onProgressComplete();
            }
        });
        startProgressAnim();
    }

    private void startProgressAnim() {
        // At 5000 of 20000 ms, the first onTick already targets at least 25.
        elapsedMillis = 5000L;
        // The bar's target ramps from 0 to 17, one call per frame; an onTick inside this window
        // writes the same target, so the last call wins.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 17);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressView.setProgressWithAnim((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setProgress(int progress) {
        progressView.setProgressWithAnim(progress);
    }

    public void onResume() {
        // Only the first call counts, so later resumes never request again.
        if (resumed) {
            return;
        }
        resumed = true;
        if (progressDone) {
            requestAward();
        }
    }

    public void onDestroy() {
        // Set first, so callbacks still in flight see it and return.
        destroyed = true;
        if (progressView != null) {
            progressView.cancelAnimation();
        }
        if (retryRunnable != null) {
            removeCallbacks(retryRunnable);
        }
    }

    public void onTick(long ms) {
        // Checked before the progressDone return, because a retry can only happen after progress
        // has completed.
        if (retryPending) {
            if (NetUtil.isNetworkConnected(getContext())) {
                retryPending = false;
                requestAward();
            }
        }
        if (progressDone) {
            return;
        }
        // For example, 6000 plus a 1500 ms tick gives 7500, a fraction of 0.375 and a progress of
        // 37 after truncation; once 20000 is reached, the target stays at 100.
        elapsedMillis += ms;
        if (elapsedMillis > MAX_DURATION_MS) {
            elapsedMillis = MAX_DURATION_MS;
        }

        double fraction = elapsedMillis * 1.0 / MAX_DURATION_MS;
        int progress = (int) (fraction * 100);
        // This only sets the target, and the bar catches up at its own animated pace, so the shown
        // value trails the tick clock.
        setProgress(progress);
    }


}
