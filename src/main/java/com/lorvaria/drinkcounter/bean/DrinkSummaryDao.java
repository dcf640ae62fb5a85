package com.lorvaria.drinkcounter.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Calendar;

/**
 * DAO for table "DRINK_SUMMARY". DrinkSummary.ofTimestamp(day) stores the day of year as its
 * timestamp, so that field is kept in the DAY_OF_YEAR column; CALENDAR_YEAR holds the year of the
 * insert, which that day counts from, and is not read back. The entity has no key.
 */
public class DrinkSummaryDao extends AbstractDao<DrinkSummary, Void> {

    public static final String TABLENAME = "DRINK_SUMMARY";

    /**
     * Properties of entity DrinkSummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the column order of createTable; each bind index is the ordinal
         * plus one.
         */
        public final static Property Year = new Property(0, int.class, "year", false, "YEAR");
        public final static Property Total = new Property(1, int.class, "total", false, "TOTAL");
        /**
         * The Java field is timestamp, of type long, while the property and column are named for
         * the day of year.
         */
        public final static Property DayOfYear = new Property(2, long.class, "timestamp", false, "DAY_OF_YEAR");
        public final static Property Average = new Property(3, int.class, "average", false, "AVERAGE");
        public final static Property Maximum = new Property(4, int.class, "maximum", false, "MAXIMUM");
        public final static Property Minimum = new Property(5, int.class, "minimum", false, "MINIMUM");
        public final static Property CalendarYear = new Property(6, int.class, "calendarYear", false, "CALENDAR_YEAR");
    }

    public DrinkSummaryDao(DaoConfig config) {
        super(config);
    }

    public DrinkSummaryDao(DaoConfig config, DrinkDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRINK_SUMMARY\" (" +
                "\"YEAR\" INTEGER NOT NULL ," + // 0: year
                "\"TOTAL\" INTEGER NOT NULL ," + // 1: total
                "\"DAY_OF_YEAR\" INTEGER NOT NULL ," + // 2: timestamp
                "\"AVERAGE\" INTEGER NOT NULL ," + // 3: average
                "\"MAXIMUM\" INTEGER NOT NULL ," + // 4: maximum
                "\"MINIMUM\" INTEGER NOT NULL ," + // 5: minimum
                "\"CALENDAR_YEAR\" INTEGER NOT NULL );"); // 6: calendarYear
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINK_SUMMARY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrinkSummary entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getYear());
        stmt.bindLong(2, entity.getTotal());
        // A long bound into an INTEGER column; it holds the day number, for example 45 for the
        // 14th of February.
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getAverage());
        stmt.bindLong(5, entity.getMaximum());
        stmt.bindLong(6, entity.getMinimum());
        // This is the year at bind time, not the entity's year field, so the two columns can hold
        // different values.
        stmt.bindLong(7, Calendar.getInstance().get(Calendar.YEAR));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrinkSummary entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public DrinkSummary readEntity(Cursor cursor, int offset) {
        // Reads the first six columns only; CALENDAR_YEAR has no field in the entity.
        return new DrinkSummary(
                cursor.getInt(offset + 0), // year
                cursor.getInt(offset + 1), // total
                cursor.getLong(offset + 2), // timestamp
                cursor.getInt(offset + 3), // average
                cursor.getInt(offset + 4), // maximum
                cursor.getInt(offset + 5) // minimum
        );
    }

    /**
     * Only the timestamp is refreshed; every other field of the given entity keeps its value.
     */
    @Override
    public void readEntity(Cursor cursor, DrinkSummary entity, int offset) {
        // DrinkSummary has a setter for its timestamp only; without a key it is never refreshed.
        entity.setTimestamp(cursor.getLong(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(DrinkSummary entity, long rowId) {
        // The table has no key column.
        return null;
    }

    @Override
    public Void getKey(DrinkSummary entity) {
        return null;
    }

    @Override
    public boolean hasKey(DrinkSummary entity) {
        // Always false, because the table has no key column.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
