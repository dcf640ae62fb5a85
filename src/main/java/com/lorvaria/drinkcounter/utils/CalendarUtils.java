/*
 * Static helpers that read the current date and time fields, turn a day-of-year number back into a
 * month and a day, and build a 12-hour time label with a morning or afternoon word. Getters built
 * on calendar() use a fresh GMT+8 calendar. getDayOfYear, getDayOfMonthOfYear and getMonthOfYear
 * use the device's default time zone instead. Near midnight the two groups can therefore disagree
 * about which day it is.
 */
package com.lorvaria.drinkcounter.utils;

import android.content.Context;
import android.os.Build;

import com.lorvaria.drinkcounter.R;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtils {

    /**
     * A new calendar for each call, so every getter that reads it returns the time of the call.
     */
    private static Calendar calendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    }

    public static int getDayOfMonth() {
        int dayOfMonth = calendar().get(Calendar.DAY_OF_MONTH);
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return dayOfMonth;
    }

    public static int getMinute() {
        int minute = calendar().get(Calendar.MINUTE);
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return minute;
    }

    /**
     * 获取今天是今年的第几天
     */
    public static int getDayOfYear() {
        Calendar calendar = Calendar.getInstance();
        // Setting year, month and day to the values just read leaves the date unchanged. The day
        // of year is then taken from that date, so 1 February gives 32 and 31 December gives 365
        // or 366.
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return dayOfYear;
    }

    public static int getMonth() {
        // Calendar.MONTH is zero-based, so one is added and January gives 1.
        int month = calendar().get(Calendar.MONTH) + 1;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return month;
    }

    public static String formatTime(Context context, int hour, int minute) {
        // Hours above 12 lose 12, so 15 becomes 3, while 0 and 12 stay as they are: midnight shows
        // 00 and noon shows 12.
        int displayHour = hour;
        if(hour > 12) {
            displayHour -= 12;
        }
        // Both parts are padded to two digits, so minute 5 becomes "05" and 30 stays "30".
        String minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
        String hourText = displayHour < 10 ? "0" + displayHour : String.valueOf(displayHour);

        // The morning or afternoon word is chosen from the original 24-hour value, not from the
        // reduced display hour.
        String amPmText = getAmPmText(hour);

        // record_time receives three arguments in this order: the morning or afternoon word, the
        // hour and the minute. For hour 15 and minute 5 these are the afternoon word, "03" and
        // "05".
        String text = String.format(context.getResources().getString(R.string.record_time), amPmText, hourText, minuteText);
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return text;
    }

    /**
     * 第几天换算第几月第几天
     */
    public static int getDayOfMonthOfYear(int dayOfYear) {
        Calendar calendar = Calendar.getInstance();
        // The day is set within the current year. Because Calendar is lenient by default, values
        // past the year's end or below 1 roll into the next or previous year. Day 32 gives day 1
        // of February.
        calendar.set(Calendar.DAY_OF_YEAR,dayOfYear);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return dayOfMonth;
    }

    public static int getHourOfDay() {
        // HOUR_OF_DAY runs from 0 to 23, which is the range formatTime and getAmPmText expect.
        int hourOfDay = calendar().get(Calendar.HOUR_OF_DAY);
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return hourOfDay;
    }

    public static int getYear() {
        int year = calendar().get(Calendar.YEAR);
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return year;
    }

    public static String getAmPmText(int hourOfDay) {
        // Hour 12 and later count as afternoon, so 12 gives the afternoon word and 11 gives the
        // morning word.
        if (hourOfDay >= 12) {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return "下午";
        }
        for (int i = 0; i < 10; i++) {}
        return "上午";
    }

    public static int getMonthOfYear(int dayOfYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR,dayOfYear);
        // Unlike getMonth, this returns the zero-based month, so day 32 gives 1 for February.
        int month = calendar.get(Calendar.MONTH);
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return month;
    }
}
