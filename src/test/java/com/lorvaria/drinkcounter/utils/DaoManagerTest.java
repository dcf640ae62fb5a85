/*
 * Tests the drink-record manager against the drink_record.db database, opened through the DAO
 * master's helper. Rows that the manager would not write itself are inserted with raw SQL. This
 * checks that its filters use both the day of year and the calendar year. Today's records come
 * back in insertion order with their drink names. Week summaries cover exactly the eight days that
 * end today, and a second call creates none.
 */
package com.lorvaria.drinkcounter.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorvaria.drinkcounter.bean.DrinkBean;
import com.lorvaria.drinkcounter.bean.DrinkDaoMaster;
import com.lorvaria.drinkcounter.bean.DrinkSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @Test
    public void todayRecordsListsTodaysDrinksOnly() {
        Context context = RuntimeEnvironment.getApplication();
        DaoManager manager = new DaoManager(context);
        // Both drinks are stored through the manager, so they are dated today in the current year.
        manager.addDrinkBean(new DrinkBean(200, 1, 0, 300, 1F, 0, 40));
        manager.addDrinkBean(new DrinkBean(250, 1, 90, 300, 0.87F, 5, 20));
        // drinks stored yesterday and on this day a year ago
        SQLiteDatabase db = new DrinkDaoMaster.DrinkOpenHelper(context, "drink_record.db").getWritableDatabase();
        String insert = "INSERT INTO DRINK_BEAN (VOLUME, COUNT, CALORIES, CAPACITY, DENSITY, SUGAR, TEMPERATURE,"
                + " DAY_OF_YEAR, CALENDAR_YEAR) VALUES (?, 1, 0, 0, 1, 0, 0, ?, ?)";
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Each raw row differs from today in exactly one column, day or year, so each is excluded
        // by a different half of the filter.
        db.execSQL(insert, new Object[]{999, CalendarUtils.getDayOfYear() - 1, year});
        db.execSQL(insert, new Object[]{998, CalendarUtils.getDayOfYear(), year - 1});
        db.close();

        List<DrinkBean> today = manager.getTodayRecords();
        // Only the two drinks added through the manager match, and they come back in the order
        // they were added.
        assertEquals(2, today.size());
        assertEquals(200, today.get(0).getVolume());
        assertEquals("水", today.get(0).getDrinkName());
        assertEquals(250, today.get(1).getVolume());
        assertEquals("牛奶", today.get(1).getDrinkName());
    }

    @Test
    public void weekSummariesFillTheLastEightDaysOnce() {
        Context context = RuntimeEnvironment.getApplication();
        DaoManager manager = new DaoManager(context);
        int today = CalendarUtils.getDayOfYear();
        // last year's rows for a day of this week and for a later day are not this week's
        SQLiteDatabase db = new DrinkDaoMaster.DrinkOpenHelper(context, "drink_record.db").getWritableDatabase();
        // today - 3 lies inside the eight-day window, so only the calendar-year check keeps that
        // row out; today + 1 lies past the window.
        for (int day : new int[]{today - 3, today + 1}) {
            db.execSQL("INSERT INTO DRINK_SUMMARY (YEAR, TOTAL, DAY_OF_YEAR, AVERAGE, MAXIMUM, MINIMUM, CALENDAR_YEAR)"
                    + " VALUES (0, 0, ?, -1, 0, 0, ?)", new Object[]{day, Calendar.getInstance().get(Calendar.YEAR) - 1});
        }
        db.close();
        List<Long> expected = new ArrayList<>();
        // The expected entries run from today - 7 to today, eight in all, in ascending order. They
        // are compared with each summary's getTimestamp value.
        for (int day = today - 7; day <= today; day++) {
            expected.add((long) day);
        }
        assertEquals(expected, days(manager.getWeekSummaries()));
        // a second call finds every day and adds nothing
        assertEquals(expected, days(manager.getWeekSummaries()));
        assertEquals(today, manager.getWeekSummaries().get(7).getAverage());
    }

    /**
     * Collects each summary's timestamp in list order, so a whole week is compared in one
     * assertEquals.
     */
    private static List<Long> days(List<DrinkSummary> summaries) {
        List<Long> days = new ArrayList<>();
        for (DrinkSummary summary : summaries) {
            days.add(summary.getTimestamp());
        }
        return days;
    }
}
