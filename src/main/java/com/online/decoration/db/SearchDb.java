/*
 * Wraps the shared DbManager with save, query, delete, table-drop and close operations on
 * SearchDbBean rows. Each method catches the exception and prints its stack trace instead of
 * throwing. Save, saveOrUpdate, delTable and close therefore give callers no sign of failure,
 * while delete reports it as false and loadByTittle as null.
 */
package com.online.decoration.db;

import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class SearchDb {

    private List<SearchDbBean> dbBeans = null;
    /**
     * Comes from the process-wide singleton, so close() here closes the same manager that every
     * other getInstance caller holds.
     */
    private DbManager dbManager = DatabaseOpenHelper.getInstance();
    private boolean succeed;

    public void save(SearchDbBean dbBean) {
        try {
            dbManager.save(dbBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public void saveOrUpdate(SearchDbBean dbBean) {
        try {
            dbManager.saveOrUpdate(dbBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public List<SearchDbBean> loadBeanAll() {
        try {
            // The result is stored in the dbBeans field, which loadByTittle also writes; if this
            // query throws, the field keeps whatever it held before and that value is returned.
            dbBeans = dbManager.selector(SearchDbBean.class).findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbBeans;
    }

    public List<SearchDbBean> loadByTittle(String tittle) {
        try {
            // Selects only the rows whose tittle column equals the argument exactly.
            dbBeans = dbManager.selector(SearchDbBean.class).where("tittle", "==", tittle).findAll();
        } catch (DbException e) {
            dbBeans = null;
            e.printStackTrace();
        }
        return dbBeans;
    }
    
    public boolean delete(SearchDbBean dbBean) {
        try {
            dbManager.delete(dbBean);
            succeed = true;
        } catch (DbException e) {
            succeed = false;
            e.printStackTrace();
        }

        return succeed;

    }

    public void delTable() {
        try {
            dbManager.dropTable(SearchDbBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            dbManager.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
