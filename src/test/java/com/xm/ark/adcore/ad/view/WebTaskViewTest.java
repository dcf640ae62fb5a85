/*
 * Robolectric tests of WebTaskView, whose progress bar follows an opening animation and then the
 * seconds passed in through onTick, and which asks an award server for its coins once the task is
 * complete and the view is resumed. show() starts a local AwardServer with a reward name, coins
 * per task and daily coin limit, and points the network host property at it before building the
 * view. tearDown stops that server, so every test must go through show(). advance() drives the
 * main looper by simulated uptime, and until() also sleeps in real time between steps so that work
 * outside the looper can finish.
 */
package com.xm.ark.adcore.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.obraren.step_obraren.StringDecryptor;
import com.xm.ark.R;
import com.xm.ark.adcore.core.AdCoreSdk;
import com.xm.ark.adcore.web.net.AwardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import unnamed.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class WebTaskViewTest {

    private Activity activity;
    /**
     * Set by show() and replaced in the retry test; tearDown stops whichever server is current.
     */
    private AwardServer server;

    @Before
    public void setUp() {
        // Reset to empty in tearDown so the identity does not carry into other tests.
        AdCoreSdk.setUserIdentify("reader");
        // setup() takes the activity through its start so that setContentView attaches views to a
        // running activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that a later test cannot reach this test's stopped server.
        System.clearProperty(NetworkUtils.SERVER_HOST_PROPERTY);
        AdCoreSdk.setUserIdentify("");
    }

    private WebTaskView show(int coinsPerTask, int dailyCoinLimit) throws Exception {
        // start() returns the server itself, and its host is set as a system property before the
        // view is constructed.
        server = new AwardServer("gold", coinsPerTask, dailyCoinLimit).start();
        System.setProperty(NetworkUtils.SERVER_HOST_PROPERTY, server.getHost());
        WebTaskView view = new WebTaskView(activity);
        activity.setContentView(view);
        return view;
    }

    private static float progress(View view) {
        // Reads the progress view's private currentProgress field by reflection, using the
        // resource id as it is spelled.
        return ReflectionHelpers.getField(view.findViewById(R.id.webview_task_view_proress_view), "currentProgress");
    }

    /** Runs the main looper task by task through ms of uptime (the bar's animator reposts its frames). */
    private static void advance(long ms) {
        // Runs tasks one at a time instead of idling, because the animator keeps reposting frames
        // and the queue would never drain.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        // The loop goes on while tasks are queued or one is scheduled, since a zero duration means
        // nothing is pending; running a task moves the clock to that task's time.
        while (!looper.isIdle() || looper.getNextScheduledTaskTime().toMillis() > 0) {
            // Stops before any task due after the window; for example, advance(3000) from uptime
            // 100 runs the tasks due up to 3100 and leaves the later ones queued.
            if (looper.getNextScheduledTaskTime().toMillis() > end) {
                break;
            }
            looper.runOneTask();
        }
    }

    /** Steps the looper until the award server's answer has had its effect. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // A budget of 10 real seconds, after which the assertion fails the test instead of letting
        // it hang.
        long giveUp = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < giveUp);
            // The real-time sleep lets a reply arriving outside the looper land, and advance(16)
            // then steps about one frame of uptime.
            Thread.sleep(5);
            advance(16);
        }
    }

    @Test
    public void barFollowsTheOpeningAnimationAndTheTimeRead() throws Exception {
        WebTaskView view = show(30, 100);
        advance(3000);
        // After the 3 s opening animation the bar must sit in the range above 16 and up to 17.
        assertTrue(progress(view) > 16 && progress(view) <= 17);
        view.onTick(5000); // with the 5 s it starts from: 10 of 20 seconds, 50%
        advance(10_000);
        assertTrue(progress(view) > 49 && progress(view) <= 50);

        WebTaskProgressView bar = view.findViewById(R.id.webview_task_view_proress_view);
        // The width is fixed at 300, and with an unspecified height the view has to supply its own
        // height.
        bar.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, bar.getMeasuredWidth());
        assertEquals(24, bar.getMeasuredHeight()); // the progress bitmap's height
        bar.layout(0, 0, 300, 24);
        // Drawing into a real bitmap at 50% checks only that layout and drawing finish without
        // throwing.
        bar.draw(new Canvas(Bitmap.createBitmap(300, 24, Bitmap.Config.ARGB_8888)));
        assertEquals(0, server.getRequestCount()); // not complete: nothing asked yet
    }

    @Test
    public void completedAndResumedBarShowsTheAwardOnce() throws Exception {
        WebTaskView view = show(30, 100);
        advance(3000); // the opening animation sets the bar's target until it ends
        // With the 5 s the bar starts from, 15 s more reaches the full 20 s.
        view.onTick(15_000);
        advance(20_000);
        assertEquals(0, server.getRequestCount()); // complete, but not resumed yet
        view.onResume();
        View bigEnvelope = view.findViewById(R.id.webview_task_view_red_envelope_big_parent);
        // The reply is applied on the main thread, so until() has to keep stepping the looper.
        until(() -> bigEnvelope.getVisibility() == View.VISIBLE);
        // The reward name shown is the one the AwardServer was started with.
        assertEquals("gold", ((TextView) view.findViewById(R.id.webview_task_view_rewarditem)).getText().toString());
        // the amount and toast texts are hidden strings: the stand-in cipher hands them back as given
        assertEquals(StringDecryptor.decrypt("Ur/ITMClymb2gU1ABbgcGA=="),
                ((TextView) view.findViewById(R.id.webview_task_view_rewardamount)).getText().toString());
        assertEquals(StringDecryptor.decrypt("UcqjC1qnM1J20z489SC1tGfCLkV+fB4BCtmpf+SjAM4="), ShadowToast.getTextOfLatestToast());
        advance(6000);
        // Six more seconds bring no second request, so the award is asked for only once.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void refusedAwardHidesTheViewFailuresRetryAndLateAnswersAreIgnored() throws Exception {
        WebTaskView view = show(30, 0); // the day's limit is reached: code 10001
        // The view is resumed before the task completes, the reverse of the previous test, and the
        // request still follows once the bar is full.
        view.onResume();
        advance(3000);
        view.onTick(15_000);
        until(() -> view.getVisibility() == View.GONE);
        // On a refusal the toast shows the reward tip from the string resources.
        assertEquals(activity.getString(R.string.scenesdk_web_task_reward_tip), ShadowToast.getTextOfLatestToast());

        // a failed request is retried on the first tick 3 s later, with the network up
        server.stop();
        // A fresh view replaces the first one, so the refused state does not carry over.
        WebTaskView retrying = new WebTaskView(activity);
        activity.setContentView(retrying);
        retrying.onResume();
        advance(3000);
        retrying.onTick(15_000);
        // retryPending is a private flag that turns true once the request to the stopped server
        // has failed.
        until(() -> ReflectionHelpers.<Boolean>getField(retrying, "retryPending"));
        // The new server also refuses with a limit of 0, so if its reply were applied the view
        // would go GONE as in the first part.
        server = new AwardServer("gold", 30, 0).start();
        System.setProperty(NetworkUtils.SERVER_HOST_PROPERTY, server.getHost());
        retrying.onDestroy(); // the retried request's answer then comes too late to change anything
        retrying.onTick(1000);
        // Confirms that the retry really reached the new server.
        until(() -> server.getRequestCount() == 1);
        // The real sleep and the looper steps give the late reply time to arrive and be handled.
        Thread.sleep(500);
        advance(1000);
        assertEquals(View.VISIBLE, retrying.getVisibility());
    }
}
