/*
 * Maps PlugBean objects to the seventeen-column PLUG_BEAN table for greenDAO. createTable builds
 * the table with a unique index on PID, and dropTable removes it. The two bindValues overloads
 * write a bean into a statement at indexes 1 to 17, and readKey and readEntity read a row back at
 * a given offset. ID, YOUXIAO and YINGCANG hold primitive ints and so are always bound, declared
 * NOT NULL and read without null checks; every other column except the key is nullable text. After
 * an insert, updateKeyAfterInsert stores the new row id in auto_id, and getKey and hasKey report
 * it.
 */
package com.valrivex.a6ysapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valrivex.a6ysapp.bean.PlugBean;

public class PlugBeanDao extends AbstractDao<PlugBean, Long> {

    public static final String TABLENAME = "PLUG_BEAN";

    /**
     * Ordinals 0 to 16 fix the column order. A property's bind index is its ordinal plus one, so
     * Memo at 16 binds at 17, and its cursor index is the ordinal plus the offset.
     */
    public static class Properties {
        public final static Property Auto_id = new Property(0, Long.class, "auto_id", true, "AUTO_ID");
        /**
         * Id is a separate int column alongside the Auto_id primary key; it is not used as a key
         * here.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Pid = new Property(2, String.class, "pid", false, "PID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Youxiao = new Property(6, int.class, "youxiao", false, "YOUXIAO");
        public final static Property Yingcang = new Property(7, int.class, "yingcang", false, "YINGCANG");
        public final static Property Update_time = new Property(8, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property No_xiutan = new Property(9, String.class, "no_xiutan", false, "NO_XIUTAN");
        public final static Property Ban_domain = new Property(10, String.class, "ban_domain", false, "BAN_DOMAIN");
        public final static Property Webview_allow_scheme = new Property(11, String.class, "webview_allow_scheme", false, "WEBVIEW_ALLOW_SCHEME");
        public final static Property Js = new Property(12, String.class, "js", false, "JS");
        public final static Property Js_domain = new Property(13, String.class, "js_domain", false, "JS_DOMAIN");
        public final static Property Author = new Property(14, String.class, "author", false, "AUTHOR");
        public final static Property Contact = new Property(15, String.class, "contact", false, "CONTACT");
        public final static Property Memo = new Property(16, String.class, "memo", false, "MEMO");
    }

    public PlugBeanDao(DaoConfig config) {
        super(config);
    }

    public PlugBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to both the table and the index, so calling with ifNotExists true
        // leaves an existing schema untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLUG_BEAN\" (" +
                "\"AUTO_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ID\" INTEGER NOT NULL ," +
                "\"PID\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"IMG\" TEXT," +
                "\"URL\" TEXT," +
                "\"YOUXIAO\" INTEGER NOT NULL ," +
                "\"YINGCANG\" INTEGER NOT NULL ," +
                "\"UPDATE_TIME\" TEXT," +
                "\"NO_XIUTAN\" TEXT," +
                "\"BAN_DOMAIN\" TEXT," +
                "\"WEBVIEW_ALLOW_SCHEME\" TEXT," +
                "\"JS\" TEXT," +
                "\"JS_DOMAIN\" TEXT," +
                "\"AUTHOR\" TEXT," +
                "\"CONTACT\" TEXT," +
                "\"MEMO\" TEXT);");
        // The unique index is on PID, not URL, so two plugs may share a url but a plain insert of
        // a second row with the same pid fails; NULL pids never conflict.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PLUG_BEAN_PID ON \"PLUG_BEAN\"" +
                " (\"PID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlugBean entity) {
        // Clearing is needed because the statement is reused; without it a null field would keep
        // the value bound for the previous plug.
        stmt.clearBindings();

        // A null auto_id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT key.
        Long auto_id = entity.getAuto_id();
        if (auto_id != null) {
            stmt.bindLong(1, auto_id);
        }
        // Bound unconditionally because getId returns a primitive int, which satisfies the NOT
        // NULL ID column.
        stmt.bindLong(2, entity.getId());

        // pid fills the uniquely indexed column; leaving it null skips the bind and stores NULL.
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(3, pid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        // youxiao and yingcang are primitive ints bound at 7 and 8 on every write, matching their
        // NOT NULL columns.
        stmt.bindLong(7, entity.getYouxiao());
        stmt.bindLong(8, entity.getYingcang());

        // From here on, each text field binds at its ordinal plus one only when non-null, from
        // update_time at 9 to memo at 17.
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(9, update_time);
        }

        String no_xiutan = entity.getNo_xiutan();
        if (no_xiutan != null) {
            stmt.bindString(10, no_xiutan);
        }

        String ban_domain = entity.getBan_domain();
        if (ban_domain != null) {
            stmt.bindString(11, ban_domain);
        }

        // webview_allow_scheme has ordinal 11, so it binds at 12.
        String webview_allow_scheme = entity.getWebview_allow_scheme();
        if (webview_allow_scheme != null) {
            stmt.bindString(12, webview_allow_scheme);
        }

        String js = entity.getJs();
        if (js != null) {
            stmt.bindString(13, js);
        }

        String js_domain = entity.getJs_domain();
        if (js_domain != null) {
            stmt.bindString(14, js_domain);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(15, author);
        }

        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(16, contact);
        }

        // memo is the last field, so a fully populated bean binds all 17 parameters.
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(17, memo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlugBean entity) {
        // This overload does the same work for a raw Android statement; its indexes and null
        // checks must stay identical to the DatabaseStatement overload.
        stmt.clearBindings();

        Long auto_id = entity.getAuto_id();
        if (auto_id != null) {
            stmt.bindLong(1, auto_id);
        }
        // The same unconditional primitive bind as in the other overload, again at index 2.
        stmt.bindLong(2, entity.getId());

        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(3, pid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        // The two NOT NULL int columns are again bound without checks, at 7 and 8.
        stmt.bindLong(7, entity.getYouxiao());
        stmt.bindLong(8, entity.getYingcang());

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(9, update_time);
        }

        String no_xiutan = entity.getNo_xiutan();
        if (no_xiutan != null) {
            stmt.bindString(10, no_xiutan);
        }

        String ban_domain = entity.getBan_domain();
        if (ban_domain != null) {
            stmt.bindString(11, ban_domain);
        }

        String webview_allow_scheme = entity.getWebview_allow_scheme();
        if (webview_allow_scheme != null) {
            stmt.bindString(12, webview_allow_scheme);
        }

        String js = entity.getJs();
        if (js != null) {
            stmt.bindString(13, js);
        }

        String js_domain = entity.getJs_domain();
        if (js_domain != null) {
            stmt.bindString(14, js_domain);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(15, author);
        }

        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(16, contact);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(17, memo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block, so with offset 2 it is read from
        // cursor column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlugBean readEntity(Cursor cursor, int offset) {
        // The arguments follow Properties order and must match the order of the PlugBean
        // constructor's parameters. With offset 0, id is read from column 1, youxiao from 6,
        // yingcang from 7 and memo from 16.
        PlugBean entity = new PlugBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // auto_id
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.getInt(offset + 6), // youxiao
            cursor.getInt(offset + 7), // yingcang
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // update_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // no_xiutan
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ban_domain
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // webview_allow_scheme
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // js
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // js_domain
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // author
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // contact
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // memo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlugBean entity, int offset) {
        // Refreshes an existing bean in place, overwriting all 17 fields; nullable columns that
        // are NULL set their field to null.
        entity.setAuto_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // id, youxiao and yingcang are read with getInt and no null check because their columns
        // are NOT NULL.
        entity.setId(cursor.getInt(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setYouxiao(cursor.getInt(offset + 6));
        entity.setYingcang(cursor.getInt(offset + 7));
        entity.setUpdate_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNo_xiutan(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBan_domain(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWebview_allow_scheme(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJs(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJs_domain(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAuthor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContact(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMemo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlugBean entity, long rowId) {
        // Stores the SQLite row id, for example 5, in the bean and returns it so the new row can
        // be found again by key.
        entity.setAuto_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlugBean entity) {
        // A null bean and a bean not yet inserted both yield a null key.
        if (entity != null) {
            return entity.getAuto_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlugBean entity) {
        // True once auto_id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getAuto_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
