/*
 * Builds VBrowser_db by hand one schema version below DaoMaster.SCHEMA_VERSION, with a row in
 * every table and the play log in its older shape. DbHelper then opens the file, and each row is
 * read back through greenDAO query builders. Most queries end in unique(), so each also proves a
 * single row per table.
 */
package com.valrivex.a6ysapp;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.valrivex.a6ysapp.bean.CollectionBean;
import com.valrivex.a6ysapp.bean.ItemListBean;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.bean.SearchHistoryBean;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.dao.DaoMaster;
import com.valrivex.a6ysapp.dao.DaoSession;
import com.valrivex.a6ysapp.dao.ItemListBeanDao;
import com.valrivex.a6ysapp.dao.PlayViewLogBeanDao;
import com.valrivex.a6ysapp.dao.PlugBeanDao;
import com.valrivex.a6ysapp.dao.RuleBeanDao;
import com.valrivex.a6ysapp.dao.SearchHistoryBeanDao;
import com.valrivex.a6ysapp.dao.VideoInfoBeanDao;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A database written at an older schema version keeps its rows when the app opens it. */
public class DatabaseTest extends AppTest {
    private static final String SITE = "https://video.example/";

    @Test
    public void upgradeKeepsRowsOfEveryTable() {
        // The file must have the name DbHelper opens, so the upgrade runs on this database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("VBrowser_db"), null);
        // createAllTables with ifNotExists false builds every table in the current shape. Only the
        // play log is then replaced.
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        // The older play log had no saved position.
        old.execSQL("DROP TABLE PLAY_VIEW_LOG_BEAN");
        // The older table has VJSON but no position column. The inserted row leaves VJSON null.
        old.execSQL("CREATE TABLE PLAY_VIEW_LOG_BEAN (AUTO_ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, URL TEXT, TYPE INTEGER NOT NULL, DATATIME INTEGER, VJSON TEXT)");
        // AUTO_ID is fixed at 7, so the same row can be recognised by its key after the upgrade.
        old.execSQL("INSERT INTO PLAY_VIEW_LOG_BEAN (AUTO_ID, TITLE, URL, TYPE, DATATIME) VALUES (7, '极地奇遇', ?, 2, 5)", new Object[]{SITE + "play/1-1"});
        // The other tables already have the current shape, so the current DAOs can write to them
        // here.
        DaoSession s = new DaoMaster(old).newSession();
        s.getRuleBeanDao().insert(new RuleBean(3L, "示例影视", SITE, SITE + "search?wd=", "", "", 2));
        PlugBean plug = new PlugBean();
        plug.setPid("PLUG7A31C2");
        plug.setTitle("示例影院");
        plug.setYouxiao(1);
        s.getPlugBeanDao().insert(plug);
        s.getSearchHistoryBeanDao().insert(new SearchHistoryBean(null, "极地", 9L));
        s.getCollectionBeanDao().insert(new CollectionBean(null, "极地奇遇", SITE + "item/1", SITE));
        s.getItemListBeanDao().insert(new ItemListBean(null, "第1集", SITE + "play/1-1", SITE + "item/1", "0"));
        s.getVideoInfoBeanDao().insert(new VideoInfoBean(null, SITE + "v/1/index.m3u8", "第1集", "m3u8", "m3u8",
                "pause", "/sdcard/1", null, 0, SITE + "play/1-1", "极地奇遇"));
        // Setting the version one below current is what makes DbHelper's open run the upgrade.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        // The handle is closed so DbHelper opens the file through its own connection.
        old.close();

        DaoSession now = DbHelper.getDaoSession();
        // After opening, the file's version is raised to SCHEMA_VERSION.
        assertEquals(DaoMaster.SCHEMA_VERSION, DbHelper.getDb().getVersion());
        assertEquals("示例影视", now.getRuleBeanDao().queryBuilder().where(RuleBeanDao.Properties.BaseUrl.eq(SITE)).limit(1).list().get(0).getTitle());
        assertEquals("示例影院", now.getPlugBeanDao().queryBuilder().where(PlugBeanDao.Properties.Yingcang.eq(0))
                .orderDesc(PlugBeanDao.Properties.Auto_id).unique().getTitle());
        assertEquals("极地", now.getSearchHistoryBeanDao().queryBuilder().offset(0).limit(6)
                .orderDesc(SearchHistoryBeanDao.Properties.Datetime).unique().getKeyword());
        assertEquals(1, now.getCollectionBeanDao().count());
        PlayViewLogBean log = now.getPlayViewLogBeanDao().queryBuilder().where(PlayViewLogBeanDao.Properties.Type.eq(2))
                .orderDesc(PlayViewLogBeanDao.Properties.Datatime).offset(0).limit(20).unique();
        // The old row keeps its key after the table is rebuilt.
        assertEquals(Long.valueOf(7), log.getAuto_id());
        // The added position column reads 0 for the old row.
        assertEquals(0, log.getCurrentPosition());
        assertEquals("第1集", now.getItemListBeanDao().queryBuilder().where(ItemListBeanDao.Properties.Sourceurl.eq(SITE + "item/1"),
                ItemListBeanDao.Properties.Sourcejiekou.eq("0")).unique().getTitle());
        // notEq("finish") finds the paused row.
        assertEquals("pause", now.getVideoInfoBeanDao().queryBuilder().where(VideoInfoBeanDao.Properties.Status.notEq("finish")).unique().getStatus());
    }
}
