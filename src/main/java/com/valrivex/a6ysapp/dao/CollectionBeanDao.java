/*
 * Maps CollectionBean objects to rows of the COLLECTION_BEAN table for greenDAO. createTable and
 * dropTable manage the schema, the bindValues overloads copy a bean's fields into a write
 * statement, and readKey and the readEntity methods copy a cursor row back. The Properties
 * ordinals fix the column order, so a field's bind index is its ordinal plus one and its cursor
 * index is its ordinal plus the given offset. After an insert, updateKeyAfterInsert stores the new
 * row id in auto_id, which getKey and hasKey then report.
 */
package com.valrivex.a6ysapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valrivex.a6ysapp.bean.CollectionBean;

public class CollectionBeanDao extends AbstractDao<CollectionBean, Long> {

    public static final String TABLENAME = "COLLECTION_BEAN";

    /**
     * The ordinals here must match the column order in createTable and the positions used by
     * bindValues and readEntity; Auto_id is the only property flagged as primary key.
     */
    public static class Properties {
        public final static Property Auto_id = new Property(0, Long.class, "auto_id", true, "AUTO_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property BaseUrl = new Property(3, String.class, "baseUrl", false, "BASE_URL");
    }

    public CollectionBeanDao(DaoConfig config) {
        super(config);
    }

    public CollectionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, both the table and the index statements leave an existing
        // schema alone, so the same call works on a fresh or an existing database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION_BEAN\" (" +
                "\"AUTO_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TITLE\" TEXT," +
                "\"URL\" TEXT," +
                "\"BASE_URL\" TEXT);");
        // URL is unique, so a plain insert of a second bean with the same url fails with a
        // constraint error; SQLite still allows several rows whose URL is NULL.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COLLECTION_BEAN_URL ON \"COLLECTION_BEAN\"" +
                " (\"URL\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectionBean entity) {
        // Statements are reused between rows, so clearing first makes every skipped null field go
        // in as NULL instead of the previous bean's value; a null auto_id therefore lets
        // AUTOINCREMENT choose the key.
        stmt.clearBindings();

        Long auto_id = entity.getAuto_id();
        if (auto_id != null) {
            stmt.bindLong(1, auto_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String baseUrl = entity.getBaseUrl();
        if (baseUrl != null) {
            stmt.bindString(4, baseUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectionBean entity) {
        // This overload does the same work for a raw Android statement, so both overloads must
        // bind the same fields at the same indexes.
        stmt.clearBindings();

        Long auto_id = entity.getAuto_id();
        if (auto_id != null) {
            stmt.bindLong(1, auto_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String baseUrl = entity.getBaseUrl();
        if (baseUrl != null) {
            stmt.bindString(4, baseUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CollectionBean readEntity(Cursor cursor, int offset) {
        // Indexes are relative to offset. With offset 4, as when this table's columns follow four
        // others in a joined row, title is read from cursor column 5 and baseUrl from column 7.
        CollectionBean entity = new CollectionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // auto_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // baseUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectionBean entity, int offset) {
        entity.setAuto_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBaseUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CollectionBean entity, long rowId) {
        // Copies the id SQLite assigned, for example 7, into the bean, so a later update or delete
        // by key reaches that row.
        entity.setAuto_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectionBean entity) {
        // A null bean and a bean that was never inserted both give a null key.
        if (entity != null) {
            return entity.getAuto_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectionBean entity) {
        return entity.getAuto_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
