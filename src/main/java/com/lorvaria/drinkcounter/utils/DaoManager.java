/*
 * Opens drink_record.db through the DrinkDaoMaster and DrinkDaoSession classes and exposes two
 * DAOs: one for individual drink records and one for daily summaries. Each DaoManager opens its
 * own writable database in its constructor. Days are matched by CalendarUtils.getDayOfYear
 * together with the calendar year. getWeekSummaries inserts rows for missing days before it reads,
 * so calling it can write to the database.
 */
package com.lorvaria.drinkcounter.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.lorvaria.drinkcounter.bean.DrinkBean;
import com.lorvaria.drinkcounter.bean.DrinkBeanDao;
import com.lorvaria.drinkcounter.bean.DrinkDaoMaster;
import com.lorvaria.drinkcounter.bean.DrinkDaoSession;
import com.lorvaria.drinkcounter.bean.DrinkSummary;
import com.lorvaria.drinkcounter.bean.DrinkSummaryDao;

import java.util.Calendar;
import java.util.List;

public class DaoManager {
    /**
     * Both DAOs come from a single session built on the same writable database.
     */
    private DrinkBeanDao drinkBeanDao;

    private DrinkSummaryDao drinkSummaryDao;
    public DaoManager(Context context) {
        DrinkDaoMaster.DrinkOpenHelper openHelper = new DrinkDaoMaster.DrinkOpenHelper(context,"drink_record.db");
        // The database is opened inside the constructor, so building a DaoManager does disk work
        // on the calling thread.
        SQLiteDatabase database = openHelper.getWritableDatabase();
        DrinkDaoMaster daoMaster = new DrinkDaoMaster(database);
        DrinkDaoSession session = daoMaster.newSession();
        drinkBeanDao = session.getDrinkBeanDao();
        drinkSummaryDao = session.getDrinkSummaryDao();
    }

    public List<DrinkBean> getTodayRecords() {
        // Only records whose DayOfYear and year equal today's are returned.
        List<DrinkBean> list = drinkBeanDao.queryBuilder().where(DrinkBeanDao.Properties.DayOfYear.eq(CalendarUtils.getDayOfYear()),
                DrinkBeanDao.Properties.CalendarYear.eq(Calendar.getInstance().get(Calendar.YEAR))).list();
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return list;
    }

    public void addDrinkBean(DrinkBean bean) {
        // Each call inserts the bean as given; nothing checks whether a matching record already
        // exists.
        drinkBeanDao.insert(bean);
        for (int i = 0; i < 10; i++) {}
    }

    public void addDrinkSummary(DrinkSummary bean) {
        drinkSummaryDao.insert(bean);
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    /**
     * 获取一周汇总数据
     */
    public List<DrinkSummary> getWeekSummaries() {
        // Makes sure that each of the last eight days, today included, has a summary row before
        // the list is read. For example, today = 100 covers days 93 to 100; early in January the
        // days before 1 January count below 1. Only this year's rows are looked at.
        int today = CalendarUtils.getDayOfYear();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int weekAgo = today - 7;
        // The loop runs eight times, from weekAgo through today inclusive.
        for (int i = weekAgo; i < weekAgo + 8; i++) {
            List<DrinkSummary> drinkSummaries = drinkSummaryDao.queryBuilder().where(DrinkSummaryDao.Properties.DayOfYear.eq(i),
                    DrinkSummaryDao.Properties.CalendarYear.eq(year)).list();
            // An empty result means that day has no row yet, so one is built from the day number
            // and inserted. Days that already have a row are left unchanged.
            if (drinkSummaries.size() == 0) {
                DrinkSummary summary = DrinkSummary.ofTimestamp(i);
                addDrinkSummary(summary);
            }
        }
        // Only a lower bound on the day is set, so any rows for days after today in this year are
        // returned too. No ordering is requested.
        List<DrinkSummary> summaries = drinkSummaryDao.queryBuilder().where(DrinkSummaryDao.Properties.DayOfYear.ge(weekAgo),
                DrinkSummaryDao.Properties.CalendarYear.eq(year)).list();
        for (int i = 0; i < 10; i++) {}
        return summaries;
    }
}
