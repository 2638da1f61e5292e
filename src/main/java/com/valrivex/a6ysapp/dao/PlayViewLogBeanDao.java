/*
 * Maps PlayViewLogBean objects to the seven-column PLAY_VIEW_LOG_BEAN table for greenDAO.
 * createTable and dropTable manage the schema. The bindValues overloads and the readEntity methods
 * copy fields between a bean and a row in Properties order. Unlike the other nullable columns,
 * TYPE and CURRENT_POSITION are primitives: they are always bound, declared NOT NULL, and read
 * without null checks. After an insert, updateKeyAfterInsert writes the new row id into auto_id.
 */
package com.valrivex.a6ysapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valrivex.a6ysapp.bean.PlayViewLogBean;

public class PlayViewLogBeanDao extends AbstractDao<PlayViewLogBean, Long> {

    public static final String TABLENAME = "PLAY_VIEW_LOG_BEAN";

    /**
     * Type and CurrentPosition use the primitive int and long classes, while Datatime uses Long,
     * so only Datatime may be null.
     */
    public static class Properties {
        public final static Property Auto_id = new Property(0, Long.class, "auto_id", true, "AUTO_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Datatime = new Property(4, Long.class, "datatime", false, "DATATIME");
        public final static Property Vjson = new Property(5, String.class, "vjson", false, "VJSON");
        public final static Property CurrentPosition = new Property(6, long.class, "currentPosition", false, "CURRENT_POSITION");
    }

    public PlayViewLogBeanDao(DaoConfig config) {
        super(config);
    }

    public PlayViewLogBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns are exactly those backed by primitive fields, so every bean can
        // supply a value for them.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_VIEW_LOG_BEAN\" (" +
                "\"AUTO_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TITLE\" TEXT," +
                "\"URL\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"DATATIME\" INTEGER," +
                "\"VJSON\" TEXT," +
                "\"CURRENT_POSITION\" INTEGER NOT NULL );");
        // URL is unique, so a plain insert of a second log row for the same url fails with a
        // constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PLAY_VIEW_LOG_BEAN_URL ON \"PLAY_VIEW_LOG_BEAN\"" +
                " (\"URL\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_VIEW_LOG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayViewLogBean entity) {
        // Clearing resets parameters from the previous row, so skipped null fields go in as NULL.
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
        // Bound without a null check because getType returns a primitive int, which always
        // satisfies the NOT NULL column.
        stmt.bindLong(4, entity.getType());

        // datatime is a boxed Long, so a null value leaves parameter 5 NULL.
        Long datatime = entity.getDatatime();
        if (datatime != null) {
            stmt.bindLong(5, datatime);
        }

        String vjson = entity.getVjson();
        if (vjson != null) {
            stmt.bindString(6, vjson);
        }
        // currentPosition is a primitive long and fills the last parameter, 7, on every write.
        stmt.bindLong(7, entity.getCurrentPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayViewLogBean entity) {
        // This overload does the same work for a raw Android statement, including the two
        // unconditional primitive binds at indexes 4 and 7.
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
        stmt.bindLong(4, entity.getType());

        Long datatime = entity.getDatatime();
        if (datatime != null) {
            stmt.bindLong(5, datatime);
        }

        String vjson = entity.getVjson();
        if (vjson != null) {
            stmt.bindString(6, vjson);
        }
        stmt.bindLong(7, entity.getCurrentPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayViewLogBean readEntity(Cursor cursor, int offset) {
        // type and currentPosition skip isNull because their columns are NOT NULL. With offset 0,
        // type comes from column 3 and currentPosition from column 6.
        PlayViewLogBean entity = new PlayViewLogBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // auto_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // datatime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vjson
            cursor.getLong(offset + 6) // currentPosition
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayViewLogBean entity, int offset) {
        // Overwrites every field of an existing bean; nullable columns that are NULL set the
        // matching field to null.
        entity.setAuto_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setDatatime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setVjson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // currentPosition is read straight as a long, matching the NOT NULL column it was written
        // to.
        entity.setCurrentPosition(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayViewLogBean entity, long rowId) {
        // Saves the generated row id, for example 30, into the bean so later updates and deletes
        // by key reach that row.
        entity.setAuto_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayViewLogBean entity) {
        if (entity != null) {
            return entity.getAuto_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayViewLogBean entity) {
        // True once the bean has a key, whether it was assigned by the caller or after insert.
        return entity.getAuto_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
