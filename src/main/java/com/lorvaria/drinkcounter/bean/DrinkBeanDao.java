/*
 * Maps DrinkBean objects to the DRINK_BEAN table for greenDAO: createTable and dropTable manage
 * the table, bindValues writes one row and the readEntity methods rebuild an entity from a cursor.
 * Seven columns come from the entity, and the last two are stamped from the clock each time a row
 * is bound. The table has no key, so readKey, getKey and updateKeyAfterInsert give null and hasKey
 * gives false; entities are never tied to a row by id.
 */
package com.lorvaria.drinkcounter.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvaria.drinkcounter.utils.CalendarUtils;

import java.util.Calendar;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRINK_BEAN". The entity has no key and no day field: the DAY_OF_YEAR and
 * CALENDAR_YEAR columns are filled with the day and year of the insert (CalendarUtils.getDayOfYear()
 * and the same default-zone calendar's year) and are not read back.
 */
public class DrinkBeanDao extends AbstractDao<DrinkBean, Void> {

    public static final String TABLENAME = "DRINK_BEAN";

    /**
     * Properties of entity DrinkBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0–8) matches the column's position in createTable and its cursor offset in
         * readEntity; the bind index in bindValues is the ordinal plus one.
         */
        public final static Property Volume = new Property(0, int.class, "volume", false, "VOLUME");
        public final static Property Count = new Property(1, int.class, "count", false, "COUNT");
        public final static Property Calories = new Property(2, int.class, "calories", false, "CALORIES");
        public final static Property Capacity = new Property(3, int.class, "capacity", false, "CAPACITY");
        public final static Property Density = new Property(4, float.class, "density", false, "DENSITY");
        public final static Property Sugar = new Property(5, int.class, "sugar", false, "SUGAR");
        public final static Property Temperature = new Property(6, int.class, "temperature", false, "TEMPERATURE");
        /**
         * The entity has no field behind these two properties; they exist so that queries can
         * filter on the stored day and year.
         */
        public final static Property DayOfYear = new Property(7, int.class, "dayOfYear", false, "DAY_OF_YEAR");
        public final static Property CalendarYear = new Property(8, int.class, "calendarYear", false, "CALENDAR_YEAR");
    }

    public DrinkBeanDao(DaoConfig config) {
        super(config);
    }

    public DrinkBeanDao(DaoConfig config, DrinkDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads "CREATE TABLE IF NOT EXISTS ...", so running it on a
        // database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column is NOT NULL and none is declared as a primary key, so SQLite identifies
        // rows only by its implicit rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"DRINK_BEAN\" (" +
                "\"VOLUME\" INTEGER NOT NULL ," + // 0: volume
                "\"COUNT\" INTEGER NOT NULL ," + // 1: count
                "\"CALORIES\" INTEGER NOT NULL ," + // 2: calories
                "\"CAPACITY\" INTEGER NOT NULL ," + // 3: capacity
                "\"DENSITY\" REAL NOT NULL ," + // 4: density
                "\"SUGAR\" INTEGER NOT NULL ," + // 5: sugar
                "\"TEMPERATURE\" INTEGER NOT NULL ," + // 6: temperature
                "\"DAY_OF_YEAR\" INTEGER NOT NULL ," + // 7: dayOfYear
                "\"CALENDAR_YEAR\" INTEGER NOT NULL );"); // 8: calendarYear
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrinkBean entity) {
        // Clearing first makes the reused compiled statement start empty for each entity before
        // all nine parameters are bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVolume());
        stmt.bindLong(2, entity.getCount());
        stmt.bindLong(3, entity.getCalories());
        stmt.bindLong(4, entity.getCapacity());
        // The float density is widened to double for the REAL column and read back with getFloat.
        stmt.bindDouble(5, entity.getDensity());
        stmt.bindLong(6, entity.getSugar());
        stmt.bindLong(7, entity.getTemperature());
        // The day comes from the clock at bind time, not from the entity, so a row records the day
        // it was written, for example 40 for any row bound on the 40th day of the year.
        stmt.bindLong(8, CalendarUtils.getDayOfYear());
        // The year is read from a new default-zone calendar, separately from the day above.
        stmt.bindLong(9, Calendar.getInstance().get(Calendar.YEAR));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrinkBean entity) {
        // The platform statement is wrapped so that both overloads bind through the same code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public DrinkBean readEntity(Cursor cursor, int offset) {
        // Only offsets 0 to 6 are read; DAY_OF_YEAR and CALENDAR_YEAR at 7 and 8 have no
        // constructor argument and are dropped.
        return new DrinkBean(
                cursor.getInt(offset + 0), // volume
                cursor.getInt(offset + 1), // count
                cursor.getInt(offset + 2), // calories
                cursor.getInt(offset + 3), // capacity
                cursor.getFloat(offset + 4), // density
                cursor.getInt(offset + 5), // sugar
                cursor.getInt(offset + 6) // temperature
        );
    }

    @Override
    public void readEntity(Cursor cursor, DrinkBean entity, int offset) {
        // Refills an existing instance in the same column order that the constructor path reads.
        entity.setVolume(cursor.getInt(offset + 0));
        entity.setCount(cursor.getInt(offset + 1));
        entity.setCalories(cursor.getInt(offset + 2));
        entity.setCapacity(cursor.getInt(offset + 3));
        entity.setDensity(cursor.getFloat(offset + 4));
        entity.setSugar(cursor.getInt(offset + 5));
        entity.setTemperature(cursor.getInt(offset + 6));
    }

    /**
     * The rowId SQLite assigns is ignored because the entity has no field to take it.
     */
    @Override
    protected final Void updateKeyAfterInsert(DrinkBean entity, long rowId) {
        // The table has no key column.
        return null;
    }

    @Override
    public Void getKey(DrinkBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(DrinkBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
