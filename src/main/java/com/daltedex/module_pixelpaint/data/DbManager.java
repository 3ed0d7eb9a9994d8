/*
 * Holds one lazily created DbManager and, behind it, one a_2 database object opened for
 * "pixel_art" at version 1. getInstance and getDb both use double-checked locking on
 * DbManager.class. The first getDb call runs initDB, and later calls reuse liteOrm. save, delete,
 * update and query all go through getDb, so none of them needs an earlier init call.
 */
package com.daltedex.module_pixelpaint.data;

import android.database.sqlite.SQLiteDatabase;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.litesuits.orm.a_2;
import com.litesuits.orm.db.assit.f;
import com.litesuits.orm.db.b_2;

import java.util.ArrayList;

public class DbManager implements f.a {
    private static final String DB_NAME = "pixel_art";
    private static final int DB_VERSION = 1;
    /**
     * Both static fields are volatile, so a thread that sees a non-null value in the
     * unsynchronized first check also sees the fully built object.
     */
    private static volatile DbManager INSTANCE;
    private static volatile a_2 liteOrm;

    private DbManager() {}

    public static DbManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DbManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DbManager();
                }
            }
        }
        return INSTANCE;
    }

    public a_2 getDb() {
        if (liteOrm == null) {
            synchronized (DbManager.class) {
                if (liteOrm == null) {
                    initDB();
                }
            }
        }
        return liteOrm;
    }

    private void initDB() {
        b_2 cfg = new b_2(BaseUtil.getAppContext(), DB_NAME);
        cfg.d = DB_VERSION;
        // cfg.e receives this manager, which implements f.a and so supplies onUpdate.
        cfg.e = this;
        liteOrm = a_2.a(cfg);
        liteOrm.a(false);
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Acts only when oldVersion is below 1. liteOrm.b() is called and initDB then replaces liteOrm with
        // a new instance. Any exception is printed and swallowed, so this method never throws.
        if (oldVersion < 1) {
            try {
                liteOrm.b();
                initDB();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T> void save(T data) {
        getDb().a(data);
    }

    public <T> void delete(T data) {
        getDb().c(data);
    }

    public <T> void update(T data) {
        getDb().b(data);
    }

    public <T> ArrayList<T> query(Class<T> clz) {
        return getDb().a(clz);
    }

}
