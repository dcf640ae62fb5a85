/*
 * Checks the date helpers: time formatting through the record_time string resource, and the
 * day-of-year lookup against java.util.Calendar.
 */
package com.lorvaria.drinkcounter.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lorvaria.drinkcounter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {

    @Test
    public void formatTimeGivesTwelveHourText() {
        Context context = RuntimeEnvironment.getApplication();
        // On a twelve-hour clock, 13:05 gives hour 01, with the minute padded to 05. The first
        // check ties the result to the resource template, and the second ties it to its literal
        // text.
        assertEquals(context.getString(R.string.record_time, "下午", "01", "05"),
                CalendarUtils.formatTime(context, 13, 5));
        assertEquals("下午 01:05", CalendarUtils.formatTime(context, 13, 5));
    }

    @Test
    public void dayOfYearIsToday() {
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), CalendarUtils.getDayOfYear());
    }
}
