/*
 * Assembles the greenDAO schema for the seven entity tables. The constructor registers each DAO
 * class so the base class holds one DaoConfig per table, newSession passes those configs to a
 * DaoSession, and the static helpers create or drop every table in one call. OpenHelper binds the
 * schema to an Android database file at SCHEMA_VERSION and creates all tables when that file is
 * first created.
 */
package com.valrivex.a6ysapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given both to the base master and to OpenHelper, so it is the version the Android open
     * helper compares with the version stored in the file.
     */
    public static final int SCHEMA_VERSION = 2;

    public static void createAllTables(Database db, boolean ifNotExists) {
        RuleBeanDao.createTable(db, ifNotExists);
        PlugBeanDao.createTable(db, ifNotExists);
        SearchHistoryBeanDao.createTable(db, ifNotExists);
        CollectionBeanDao.createTable(db, ifNotExists);
        PlayViewLogBeanDao.createTable(db, ifNotExists);
        ItemListBeanDao.createTable(db, ifNotExists);
        VideoInfoBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        RuleBeanDao.dropTable(db, ifExists);
        PlugBeanDao.dropTable(db, ifExists);
        SearchHistoryBeanDao.dropTable(db, ifExists);
        CollectionBeanDao.dropTable(db, ifExists);
        PlayViewLogBeanDao.dropTable(db, ifExists);
        ItemListBeanDao.dropTable(db, ifExists);
        VideoInfoBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface, so both constructors
        // register DAOs the same way.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that DAO class to daoConfigMap, and DaoSession
        // looks up every one of these seven entries.
        registerDaoClass(RuleBeanDao.class);
        registerDaoClass(PlugBeanDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
        registerDaoClass(CollectionBeanDao.class);
        registerDaoClass(PlayViewLogBeanDao.class);
        registerDaoClass(ItemListBeanDao.class);
        registerDaoClass(VideoInfoBeanDao.class);
    }

    public DaoSession newSession() {
        // With session scope, each session caches loaded entities by key, so loading the same row
        // twice through one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only when the database file is first
            // created, when none of these tables exist yet.
            createAllTables(db, false);
        }
    }
}
