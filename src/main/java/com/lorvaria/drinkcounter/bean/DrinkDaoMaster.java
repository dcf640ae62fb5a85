/*
 * Central greenDAO entry point for schema version 1, covering the drink-entry and summary tables.
 * createAllTables and dropAllTables always act on both tables, and the two open-helper classes
 * call them on first open and on upgrade. The constructors register both DAO classes, which fills
 * the config map that newSession hands to each DrinkDaoSession.
 */
package com.lorvaria.drinkcounter.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DrinkDaoMaster extends AbstractDaoMaster {
    /**
     * Drops the entry table first and then the summary table; passing ifExists true avoids an
     * error when a table is already missing.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        DrinkBeanDao.dropTable(db, ifExists);
        DrinkSummaryDao.dropTable(db, ifExists);
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
    }

    /**
     * With ifNotExists false, the create statements fail if a table already exists, so this suits
     * only a fresh database.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DrinkBeanDao.createTable(db, ifNotExists);
        DrinkSummaryDao.createTable(db, ifNotExists);
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    /**
     * Open helper that drops all tables on upgrade.
     */
    public static class DrinkOpenHelper extends DrinkOpenHelperBase {
        public DrinkOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DrinkDaoMaster.dropAllTables(db, true);
            onCreate(db);
            if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("code to eat roast chicken");
            }
        }
    }

    public static abstract class DrinkOpenHelperBase extends DatabaseOpenHelper {
        public DrinkOpenHelperBase(Context context, String name) {
            // Passes schema version 1, which the helper compares with the version stored in the
            // database file to decide between onCreate and onUpgrade.
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            // Uses false because this runs only when the database file has no tables yet.
            DrinkDaoMaster.createAllTables(db, false);
        }
    }

    public DrinkDaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase and then delegates to the
        // Database constructor.
        this(new StandardDatabase(db));
    }

    /**
     * Both DAO classes have to be registered here, because sessions look up their configs by class
     * and receive nothing for an unregistered DAO.
     */
    public DrinkDaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(DrinkBeanDao.class);
        registerDaoClass(DrinkSummaryDao.class);
    }

    public DrinkDaoSession newSession() {
        // Uses the Session identity scope, so entities loaded through this session are cached per
        // session.
        DrinkDaoSession newSession = new DrinkDaoSession(db, IdentityScopeType.Session, daoConfigMap);
        for (int index = 0;index < 10;index++) {
        }
        return newSession;
    }

    public DrinkDaoSession newSession(IdentityScopeType type) {
        return new DrinkDaoSession(db, type, daoConfigMap);
    }
}
