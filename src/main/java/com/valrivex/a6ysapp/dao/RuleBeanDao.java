package com.valrivex.a6ysapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valrivex.a6ysapp.bean.RuleBean;

public class RuleBeanDao extends AbstractDao<RuleBean, Long> {

    public static final String TABLENAME = "RULE_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property BaseUrl = new Property(2, String.class, "baseUrl", false, "BASE_URL");
        public final static Property SearchUrl = new Property(3, String.class, "searchUrl", false, "SEARCH_URL");
        public final static Property SearchFind = new Property(4, String.class, "searchFind", false, "SEARCH_FIND");
        public final static Property ChapterFind = new Property(5, String.class, "chapterFind", false, "CHAPTER_FIND");
        public final static Property Weight = new Property(6, int.class, "weight", false, "WEIGHT");
    }

    public RuleBeanDao(DaoConfig config) {
        super(config);
    }

    public RuleBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RULE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"BASE_URL\" TEXT," +
                "\"SEARCH_URL\" TEXT," +
                "\"SEARCH_FIND\" TEXT," +
                "\"CHAPTER_FIND\" TEXT," +
                "\"WEIGHT\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RULE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RuleBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String baseUrl = entity.getBaseUrl();
        if (baseUrl != null) {
            stmt.bindString(3, baseUrl);
        }

        String searchUrl = entity.getSearchUrl();
        if (searchUrl != null) {
            stmt.bindString(4, searchUrl);
        }

        String searchFind = entity.getSearchFind();
        if (searchFind != null) {
            stmt.bindString(5, searchFind);
        }

        String chapterFind = entity.getChapterFind();
        if (chapterFind != null) {
            stmt.bindString(6, chapterFind);
        }
        stmt.bindLong(7, entity.getWeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RuleBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String baseUrl = entity.getBaseUrl();
        if (baseUrl != null) {
            stmt.bindString(3, baseUrl);
        }

        String searchUrl = entity.getSearchUrl();
        if (searchUrl != null) {
            stmt.bindString(4, searchUrl);
        }

        String searchFind = entity.getSearchFind();
        if (searchFind != null) {
            stmt.bindString(5, searchFind);
        }

        String chapterFind = entity.getChapterFind();
        if (chapterFind != null) {
            stmt.bindString(6, chapterFind);
        }
        stmt.bindLong(7, entity.getWeight());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RuleBean readEntity(Cursor cursor, int offset) {
        RuleBean entity = new RuleBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // baseUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // searchUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // searchFind
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapterFind
            cursor.getInt(offset + 6) // weight
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RuleBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBaseUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSearchUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSearchFind(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterFind(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWeight(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(RuleBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RuleBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RuleBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
