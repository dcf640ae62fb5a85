/*
 * Checks that the layout dialog inflates the layout it is given and uses a theme with a
 * transparent window background. It also checks that dismissing and showing it after its activity
 * is destroyed do not throw.
 */
package com.quavafen.stepaward.business.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LayoutDialogTest {

    @Test
    public void showsLayoutWithCustomStyleAndSurvivesGoneWindow() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        LayoutDialog dialog = new LayoutDialog(controller.get(), android.R.layout.simple_list_item_1);
        dialog.show();
        assertTrue(dialog.isShowing());
        // Finding text1 as a TextView shows that the given layout was inflated.
        assertTrue(dialog.findViewById(android.R.id.text1) instanceof TextView);
        TypedValue bg = new TypedValue();
        dialog.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, bg, true);
        // With resolveRefs true, resolveAttribute gives the resource that the window background
        // finally points to.
        assertEquals(android.R.color.transparent, bg.resourceId);

        // the activity's window goes while the dialog is up: neither call throws
        controller.pause().stop().destroy();
        dialog.dismiss();
        dialog.show();
        dialog.dismiss();
    }
}
