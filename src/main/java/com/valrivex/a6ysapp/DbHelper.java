/*
 * Lazily opens one process-wide greenDAO session over a writable SQLite database named
 * "VBrowser_db". The context comes from MainApplication.getInstance(), which is null until the
 * application's onCreate has run, so the first getInstance call must come after that.
 * getDaoSession and getDb both go through getInstance and share this one database handle. Schema
 * upgrades go through MigrationHelper for the listed DAO tables instead of simply dropping them.
 */
package com.valrivex.a6ysapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valrivex.a6ysapp.dao.CollectionBeanDao;
import com.valrivex.a6ysapp.dao.DaoMaster;
import com.valrivex.a6ysapp.dao.DaoSession;
import com.valrivex.a6ysapp.dao.ItemListBeanDao;
import com.valrivex.a6ysapp.dao.PlayViewLogBeanDao;
import com.valrivex.a6ysapp.dao.PlugBeanDao;
import com.valrivex.a6ysapp.dao.RuleBeanDao;
import com.valrivex.a6ysapp.dao.SearchHistoryBeanDao;
import com.valrivex.a6ysapp.dao.VideoInfoBeanDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.Locale;

import org.greenrobot.greendao.database.Database;

public class DbHelper {
    
    /**
     * volatile makes a fully constructed instance visible to other threads under double-checked
     * locking.
     */
    private static volatile DbHelper instance;
    private DaoSession mDaoSession;
    private SQLiteDatabase db;

    private DbHelper() {
        DaoOpenHelper daoOpenHelper =
                new DaoOpenHelper(MainApplication.getInstance(), "VBrowser_db", null);
        db = daoOpenHelper.getWritableDatabase();
        // Sets the locale that SQLite's LOCALIZED collation uses on this connection.
        db.setLocale(Locale.CHINESE);
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
    }

    /**
     * Double-checked locking means only the first callers take the lock, and the constructor runs
     * once.
     */
    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper();
                }
            }
        }
        return instance;
    }

    public static DaoSession getDaoSession() {
        return getInstance().mDaoSession;
    }

    public static SQLiteDatabase getDb() {
        return getInstance().db;
    }

    /**
     * A non-static inner class, so each helper holds a reference to its enclosing DbHelper.
     */
    public class DaoOpenHelper extends DaoMaster.OpenHelper {
        DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The listener lets MigrationHelper call DaoMaster's generated create and drop
            // methods. The DAO classes passed after it name the tables whose data is carried
            // across the upgrade.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, RuleBeanDao.class, PlugBeanDao.class, SearchHistoryBeanDao.class,
                    CollectionBeanDao.class,PlayViewLogBeanDao.class,
                    VideoInfoBeanDao.class,ItemListBeanDao.class);



        }
    }
}
