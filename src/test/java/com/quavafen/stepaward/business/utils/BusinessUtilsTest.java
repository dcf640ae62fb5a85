/*
 * Runs three helpers on a Robolectric application: PrefsHelper and SpUtils writing and reading
 * preferences, TokenChecker comparing its tokens with the bucket id stored in MmkvStore, and
 * CipherEncryptor failing at its cipher lookup.
 */
package com.quavafen.stepaward.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.BucketManager;
import com.obraren.tool.utils.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.NoSuchAlgorithmException;

@RunWith(RobolectricTestRunner.class)
public class BusinessUtilsTest {

    @Test
    public void prefsCommitInTheBackgroundAndSpUtilsUseTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null context gives back null instead of throwing, so callers have to check the result.
        assertNull(PrefsHelper.open(null, "p", Context.MODE_PRIVATE));
        assertNotNull(PrefsHelper.openDefault(app));
        assertNotNull(PrefsHelper.openUserPrefs(app));
        PrefsHelper prefs = PrefsHelper.open(app, "p", Context.MODE_PRIVATE);
        prefs.putString("s", "v");
        prefs.putInt("i", 4);
        prefs.putBoolean("b", true);
        prefs.commit();
        // The commit completes in the background, so the loop polls the boolean written last for
        // up to five seconds, checking every 10 ms, before the reads below run.
        long end = System.currentTimeMillis() + 5000;
        while (!prefs.getBoolean("b", false) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("v", prefs.getString("s", ""));
        assertEquals(4, prefs.getInt("i", 0));
        // A new PrefsHelper opened on the same name sees the committed value, which shows the
        // write reached the stored preferences and not only this instance.
        assertTrue(PrefsHelper.open(app, "p", Context.MODE_PRIVATE).getBoolean("b", false));

        // Utils.init gives SpUtils the application it stores into, so it runs before the first
        // SpUtils call.
        Utils.init(app);
        SpUtils.putInt("i", 5);
        SpUtils.putLong("l", 6L);
        SpUtils.putBoolean("b", true);
        assertEquals(5, SpUtils.getInt("i", 0));
        // getLong is called without a default and returns the 6 written above.
        assertEquals(6L, SpUtils.getLong("l"));
        assertTrue(SpUtils.getBoolean("b", false));
        // A key that was never written returns the given default, 9.
        assertEquals(9, SpUtils.getInt("never", 9));
    }

    @Test
    public void tokensMatchTheBucketId() {
        // the tokens are hidden strings (""): they match only the empty bucket id
        MmkvStore.putString(BucketManager.KEY_BUCKET_ID, "");
        assertTrue(TokenChecker.matchesTokenOne() && TokenChecker.matchesTokenTwo() && TokenChecker.matchesTokenSix());
        // A non-empty id, here "b7", makes each of the three checks fail.
        MmkvStore.putString(BucketManager.KEY_BUCKET_ID, "b7");
        assertFalse(TokenChecker.matchesTokenOne() || TokenChecker.matchesTokenTwo() || TokenChecker.matchesTokenSix());
    }

    @Test
    public void encryptionStopsAtItsHiddenTransformation() {
        // the transformation name is a hidden string: Cipher.getInstance("") refuses it
        assertThrows(NoSuchAlgorithmException.class, () -> CipherEncryptor.getInstance().encrypt("step", "UTF-8"));
        // The keyed variant fails with the same exception even when it is given a 16-character key
        // and a 16-character second value.
        assertThrows(NoSuchAlgorithmException.class, () -> CipherEncryptor.getInstance()
                .encryptWithKey("step", "UTF-8", "0123456789abcdef", "fedcba9876543210"));
    }
}
