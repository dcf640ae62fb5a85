/*
 * Opens the success dialog on a bare Robolectric activity, checks that its acknowledgement text
 * found by resource id is not empty, and checks that clicking that text closes the dialog.
 */
package com.lorvaria.drinkcounter.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lorvaria.drinkcounter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SuccessDialogTest {

    @Test
    public void tapOnKnowDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuccessDialog dialog = new SuccessDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());

        TextView know = dialog.findViewById(R.id.tv_dialog_know);
        assertTrue(know.getText().length() > 0);
        know.performClick();
        // Draining the main looper runs any work the click posted, so the check sees the dialog's
        // state after the click is handled.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
