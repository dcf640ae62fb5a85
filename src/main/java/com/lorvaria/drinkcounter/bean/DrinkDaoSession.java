/*
 * Holds one greenDAO session, built by DrinkDaoMaster.newSession, with its own DAO for drink
 * entries and for summaries. Each DAO config is cloned from the master's shared map before its
 * identity scope is set, so sessions don't share caches. The entity classes are then registered so
 * that generic session operations are routed to the matching DAO.
 */
package com.lorvaria.drinkcounter.bean;

import android.os.Build;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session giving access to the drink DAOs.
 */
public class DrinkDaoSession extends AbstractDaoSession {

    private final DrinkBeanDao drinkBeanDao;
    private final DrinkSummaryDao drinkSummaryDao;

    private final DaoConfig drinkBeanConfig;
    private final DaoConfig drinkSummaryConfig;

    public DrinkDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that initIdentityScope changes only this session's copy. If the
        // master had not registered the class, get would return null and clone would throw.
        drinkBeanConfig = daoConfigMap.get(DrinkBeanDao.class).clone();
        drinkBeanConfig.initIdentityScope(type);

        drinkSummaryConfig = daoConfigMap.get(DrinkSummaryDao.class).clone();
        drinkSummaryConfig.initIdentityScope(type);

        // The DAOs are created only after their configs have an identity scope, so they start with
        // the cache the session asked for.
        drinkBeanDao = new DrinkBeanDao(drinkBeanConfig, this);
        drinkSummaryDao = new DrinkSummaryDao(drinkSummaryConfig, this);

        // Maps each entity class to its DAO so that AbstractDaoSession's generic insert, load and
        // delete calls find the right table.
        registerDao(DrinkBean.class, drinkBeanDao);
        registerDao(DrinkSummary.class, drinkSummaryDao);
    }

    public DrinkSummaryDao getDrinkSummaryDao() {
        if (Math.floorDiv(12,10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return drinkSummaryDao;
    }

    /**
     * Returns the same DAO instance on every call for the lifetime of this session.
     */
    public DrinkBeanDao getDrinkBeanDao() {
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return drinkBeanDao;
    }
}
