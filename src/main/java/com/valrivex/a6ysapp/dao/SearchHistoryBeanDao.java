package com.valrivex.a6ysapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valrivex.a6ysapp.bean.SearchHistoryBean;

public class SearchHistoryBeanDao extends AbstractDao<SearchHistoryBean, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_BEAN";

    public static class Properties {
        public final static Property Auto_id = new Property(0, Long.class, "auto_id", true, "AUTO_ID");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property Datetime = new Property(2, Long.class, "datetime", false, "DATETIME");
    }

    public SearchHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_BEAN\" (" +
                "\"AUTO_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEYWORD\" TEXT," +
                "\"DATETIME\" INTEGER);");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SEARCH_HISTORY_BEAN_KEYWORD ON \"SEARCH_HISTORY_BEAN\"" +
                " (\"KEYWORD\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryBean entity) {
        stmt.clearBindings();

        Long auto_id = entity.getAuto_id();
        if (auto_id != null) {
            stmt.bindLong(1, auto_id);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }

        Long datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindLong(3, datetime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryBean entity) {
        stmt.clearBindings();

        Long auto_id = entity.getAuto_id();
        if (auto_id != null) {
            stmt.bindLong(1, auto_id);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }

        Long datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindLong(3, datetime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchHistoryBean readEntity(Cursor cursor, int offset) {
        SearchHistoryBean entity = new SearchHistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // auto_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // datetime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryBean entity, int offset) {
        entity.setAuto_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDatetime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryBean entity, long rowId) {
        entity.setAuto_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistoryBean entity) {
        if (entity != null) {
            return entity.getAuto_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryBean entity) {
        return entity.getAuto_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
