/*
 * Lazily builds one shared xUtils DbManager for the app database. The first getInstance call runs
 * the private constructor, which sets the name and version, adds an open listener that enables
 * write-ahead logging and an empty upgrade hook, then stores the manager in a static field that
 * later calls return.
 */
package com.online.decoration.db;

import org.xutils.DbManager;
import org.xutils.x;

public class DatabaseOpenHelper {


    private final String DB_NAME = "winshon.db";
    private final int VERSION = 1;

    /**
     * Set by the constructor as a side effect; the helper object built in getInstance is discarded
     * and only this manager is kept.
     */
    private static DbManager dbManager = null;
    private DbManager.DaoConfig daoConfig = null;

    private DatabaseOpenHelper() {
        daoConfig = new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbVersion(VERSION)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        dbManager = x.getDb(daoConfig);
    }


    public static DbManager getInstance() {
        if (dbManager == null) {
            new DatabaseOpenHelper();
        }
        return dbManager;
    }
}
