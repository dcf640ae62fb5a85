/*
 * Tests small tool helpers: typed round trips and defaults of the key-value store, the thread
 * helper's choice of thread with delayed and removable posts, hex output in both letter cases, and
 * the network-type and system-property helpers.
 */
package com.obraren.tool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilsTest {

    @Test
    public void mmkvStoreGivesBackWhatWasPutOrTheDefault() {
        MmkvStore.putInt("i", 7);
        // 1L << 40 is 1,099,511,627,776, above the int range, so reading it back whole shows that
        // the full long was stored.
        MmkvStore.putLong("l", 1L << 40);
        MmkvStore.putDouble("d", 2.5);
        MmkvStore.putBoolean("b", true);
        MmkvStore.putString("s", "text");
        assertEquals(7, MmkvStore.getInt("i"));
        assertEquals(1L << 40, MmkvStore.getLong("l"));
        assertEquals(2.5, MmkvStore.getDouble("d"), 0);
        assertTrue(MmkvStore.getBoolean("b"));
        assertEquals("text", MmkvStore.getString("s"));
        // Missing keys give the type's default: the value passed to getIntWithDefault, then 0,
        // false and empty text.
        assertEquals(3, MmkvStore.getIntWithDefault("never", 3));
        assertEquals(0L, MmkvStore.getLong("never"));
        assertFalse(MmkvStore.getBoolean("never"));
        assertEquals("", MmkvStore.getString("never"));
    }

    @Test
    public void threadUtilsRunsOnTheThreadAsked() throws Exception {
        AtomicBoolean onMain = new AtomicBoolean(true);
        CountDownLatch background = new CountDownLatch(1);
        // The flag starts true and is set inside the task, so a false result proves the task ran
        // off the main thread.
        ThreadUtils2.executeInBackground(() -> { onMain.set(ThreadUtils2.isMainThread()); background.countDown(); });
        assertTrue(background.await(5, TimeUnit.SECONDS));
        assertFalse(onMain.get());

        AtomicInteger ui = new AtomicInteger();
        ThreadUtils2.runOnUiThread(ui::incrementAndGet); // on the main thread: at once
        assertEquals(1, ui.get());
        Thread other = new Thread(() -> ThreadUtils2.runOnUiThread(ui::incrementAndGet));
        other.start();
        other.join();
        // Work posted from another thread waits in the main looper's queue, so the count only
        // reaches 2 after the idle below.
        assertEquals(1, ui.get()); // from another thread: posted
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ui.get());

        // Keeping the runnable in a variable gives removeFromUiThread the very instance that was
        // posted; a fresh method reference is not guaranteed to be the same object.
        Runnable removed = ui::incrementAndGet;
        ThreadUtils2.runOnUiThreadDelayed(ui::incrementAndGet, 1000);
        ThreadUtils2.runOnUiThreadDelayed(removed, 1000);
        ThreadUtils2.removeFromUiThread(removed);
        // At 999 ms neither 1000 ms post has run. One more millisecond runs the kept post, and the
        // removed one never runs, so the count goes from 2 to 3.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(2, ui.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(3, ui.get());

        CountDownLatch worker = new CountDownLatch(2);
        ThreadUtils2.runOffUiThread(() -> { onMain.set(ThreadUtils2.isMainThread()); worker.countDown(); });
        ThreadUtils2.runOnWorkerThreadDelayed(worker::countDown, 500);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(worker.await(5, TimeUnit.SECONDS));
        assertFalse(onMain.get());
    }

    @Test
    public void hexIsUpperOrLowerCase() {
        // The bytes cover a leading zero digit, mixed digits and letters, and 0xff, which is -1 as
        // a signed byte.
        byte[] bytes = {0x00, 0x1f, (byte) 0xab, (byte) 0xff};
        assertEquals("001FABFF", HexUtils.bytesToHex(bytes, false));
        assertEquals("001fabff", HexUtils.bytesToHex(bytes, true));
        assertEquals("001fabff", HexUtils.bytesToHexLower(bytes));
    }

    @Test
    public void networkTypeAndSystemPropertyTextsAreHidden() {
        Utils.init(RuntimeEnvironment.getApplication());
        // every text and property name is a hidden string (""): the texts come back empty and
        // Class.forName("") fails, so no property is read
        assertEquals("", NetworkTypeDescriber.getNetworkTypeDescription(RuntimeEnvironment.getApplication()));
        assertEquals("", SystemPropertyUtils.getSystemPropertyVersion());
        assertFalse(SystemPropertyUtils.matchesExpectedValue());
    }
}
