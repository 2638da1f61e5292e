package com.valrivex.a6ysapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.valrivex.a6ysapp.bean.VideoInfoBean;

public class VideoInfoBeanDao extends AbstractDao<VideoInfoBean, Long> {

    public static final String TABLENAME = "VIDEO_INFO_BEAN";

    public static class Properties {
        public final static Property Auto_id = new Property(0, Long.class, "auto_id", true, "AUTO_ID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property VideoType = new Property(3, String.class, "videoType", false, "VIDEO_TYPE");
        public final static Property FileExtension = new Property(4, String.class, "fileExtension", false, "FILE_EXTENSION");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property LocalPath = new Property(6, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property LocalUrl = new Property(7, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property Size = new Property(8, long.class, "size", false, "SIZE");
        public final static Property SourcePageUrl = new Property(9, String.class, "sourcePageUrl", false, "SOURCE_PAGE_URL");
        public final static Property SourcePageTitle = new Property(10, String.class, "sourcePageTitle", false, "SOURCE_PAGE_TITLE");
    }

    public VideoInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public VideoInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_INFO_BEAN\" (" +
                "\"AUTO_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"URL\" TEXT," +
                "\"FILE_NAME\" TEXT," +
                "\"VIDEO_TYPE\" TEXT," +
                "\"FILE_EXTENSION\" TEXT," +
                "\"STATUS\" TEXT," +
                "\"LOCAL_PATH\" TEXT," +
                "\"LOCAL_URL\" TEXT," +
                "\"SIZE\" INTEGER NOT NULL ," +
                "\"SOURCE_PAGE_URL\" TEXT," +
                "\"SOURCE_PAGE_TITLE\" TEXT);");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VIDEO_INFO_BEAN_URL ON \"VIDEO_INFO_BEAN\"" +
                " (\"URL\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoInfoBean entity) {
        stmt.clearBindings();

        Long auto_id = entity.getAuto_id();
        if (auto_id != null) {
            stmt.bindLong(1, auto_id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(4, videoType);
        }

        String fileExtension = entity.getFileExtension();
        if (fileExtension != null) {
            stmt.bindString(5, fileExtension);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }

        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(8, localUrl);
        }
        stmt.bindLong(9, entity.getSize());

        String sourcePageUrl = entity.getSourcePageUrl();
        if (sourcePageUrl != null) {
            stmt.bindString(10, sourcePageUrl);
        }

        String sourcePageTitle = entity.getSourcePageTitle();
        if (sourcePageTitle != null) {
            stmt.bindString(11, sourcePageTitle);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoInfoBean entity) {
        stmt.clearBindings();

        Long auto_id = entity.getAuto_id();
        if (auto_id != null) {
            stmt.bindLong(1, auto_id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(4, videoType);
        }

        String fileExtension = entity.getFileExtension();
        if (fileExtension != null) {
            stmt.bindString(5, fileExtension);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }

        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(8, localUrl);
        }
        stmt.bindLong(9, entity.getSize());

        String sourcePageUrl = entity.getSourcePageUrl();
        if (sourcePageUrl != null) {
            stmt.bindString(10, sourcePageUrl);
        }

        String sourcePageTitle = entity.getSourcePageTitle();
        if (sourcePageTitle != null) {
            stmt.bindString(11, sourcePageTitle);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoInfoBean readEntity(Cursor cursor, int offset) {
        VideoInfoBean entity = new VideoInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // auto_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileExtension
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localUrl
            cursor.getLong(offset + 8), // size
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sourcePageUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // sourcePageTitle
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoInfoBean entity, int offset) {
        entity.setAuto_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileExtension(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSize(cursor.getLong(offset + 8));
        entity.setSourcePageUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSourcePageTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoInfoBean entity, long rowId) {
        entity.setAuto_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoInfoBean entity) {
        if (entity != null) {
            return entity.getAuto_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoInfoBean entity) {
        return entity.getAuto_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
