/*
 * Adds CompassActivity as a fragment to a FragmentActivity and shows how far onViewCreated gets
 * before the sensor-manager lookup ends it. The test then passes sensor and location readings
 * straight to the fragment and checks the dial rotation and the text views those readings fill.
 */
package com.quavafen.stepaward.module.compass;

import static org.junit.Assert.*;

import android.hardware.Sensor;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.tool.ui.CommonTitleBar;
import com.quavafen.stepaward.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @Test
    public void opensUpToHiddenSensorServiceName() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CompassActivity compass = new CompassActivity();
        try {
            // commitNow runs the fragment's view creation synchronously, so the exception is
            // raised inside this try.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, compass).commitNow();
            fail("getSystemService(\"\") should give null");
        } catch (NullPointerException e) {
            // the hidden service name stops onViewCreated at its SensorManager cast
            assertTrue(e.getMessage(), e.getMessage().contains("android.hardware.SensorManager"));
        }
        // everything before the cast ran: the layout is shown and its views are found
        CommonTitleBar bar = (CommonTitleBar) compass.findViewById(R.id.commonTitleBar);
        // The title bar's first child is visible, which shows the layout was inflated and set up
        // before the failure.
        assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
        CompassView dial = (CompassView) compass.findViewById(R.id.compass_view);
        // The dial was built with the host activity as its context.
        assertSame(activity, dial.getContext());

        // no listener is ever registered; called directly, the found views take the readings
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The first value is the heading: 30 turns the dial to -30, so it rotates against the
        // heading, and the degree text reads "30" with no decimal part.
        compass.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{30f, 0f, 0f}).build());
        assertEquals(-30f, dial.getRotation(), 0f);
        assertEquals("30", text(compass, R.id.tv_degree));
        assertEquals("", text(compass, R.id.tv_direction)); // direction names are hidden strings
        Location location = new Location("gps");
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        // notifyLocation is static and takes the fragment to update; it writes latitude and
        // longitude as their plain decimal text, 31.5 and 121.25.
        CompassActivity.notifyLocation(compass, location);
        assertEquals("31.5", text(compass, R.id.tv_weidu));
        assertEquals("121.25", text(compass, R.id.tv_jingdu));
    }

    /**
     * Reads the text of one of the fragment's TextViews, found by id, as a String.
     */
    private static String text(CompassActivity compass, int id) {
        return ((TextView) compass.findViewById(id)).getText().toString();
    }
}
