/*
 * Robolectric tests for the collections list and the play and browse history lists. Each test
 * seeds greenDAO rows, opens the screen and reads list rows with row(), which scrolls and idles
 * the main looper so that a holder exists. Lists load 20 rows first and fetch the rest when
 * scrolled to the end. The tests then check open, single delete and clear-all against the stored
 * rows, and the empty-list toast when the screen is opened again.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.pressDialog;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.a6ysapp.activity.ItemAcitvity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.MyCollectionActivity;
import com.valrivex.a6ysapp.activity.PlayActivity;
import com.valrivex.a6ysapp.activity.PlayViewLogActivity;
import com.valrivex.a6ysapp.bean.CollectionBean;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.dao.PlayViewLogBeanDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Collections, and play and browse history. */
public class RecordsTest extends AppTest {
    private static final String SITE = "https://video.example/";

    /**
     * Idling the main looper after the scroll lets RecyclerView lay out the row, otherwise no
     * holder would be found.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end of the list, which loads the next page. */
    private static void loadMore(RecyclerView list, int expected) {
        // Scrolling to the last row triggers the next page, so this polls until the count reaches
        // the expected total.
        waitFor("the next page", () -> row(list, list.getAdapter().getItemCount() - 1) != null
                && list.getAdapter().getItemCount() == expected);
    }

    /**
     * Counts history rows of one type, so clearing type 2 can be checked without touching type 1.
     */
    private static long logs(int type) {
        return DbHelper.getDaoSession().getPlayViewLogBeanDao().queryBuilder().where(PlayViewLogBeanDao.Properties.Type.eq(type)).count();
    }

    @Test
    public void collectionsPageOpenDeleteClear() {
        // Only this rule's base address matches collections, which is what makes those rows open
        // as item pages.
        DbHelper.getDaoSession().getRuleBeanDao().insert(new RuleBean(1L, "示例影视", SITE, SITE + "search?wd=", "", "", 1));
        for (int i = 1; i <= 19; i++) {
            // Nineteen plus three more rows make 22, two more than the first page of 20.
            DbHelper.getDaoSession().getCollectionBeanDao().insert(new CollectionBean(null, "影片" + i, SITE + "item/x" + i, SITE));
        }
        // This base address matches no stored rule, so opening it gives the invalid-collection
        // toast.
        DbHelper.getDaoSession().getCollectionBeanDao().insert(new CollectionBean(null, "旧规则", SITE.replace("video", "old") + "item/9", SITE.replace("video", "old")));
        // An empty base address makes this row open as a plain web page.
        DbHelper.getDaoSession().getCollectionBeanDao().insert(new CollectionBean(null, "网页", SITE + "page", ""));
        DbHelper.getDaoSession().getCollectionBeanDao().insert(new CollectionBean(null, "极地奇遇", SITE + "item/1", SITE));
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());
        loadMore(list, 22);
        // Newest first: the first inserted row ends up last, at position 21.
        assertEquals("影片1", text(row(list, 21), R.id.title));

        // Row 0 is the last inserted collection. Its rule matches, so ItemAcitvity receives the
        // address, the title and the rule as JSON.
        click(row(list, 0).findViewById(R.id.title_line));
        Intent item = nextStarted(a, ItemAcitvity.class);
        assertEquals(SITE + "item/1", item.getStringExtra("URL"));
        assertEquals("极地奇遇", item.getStringExtra("TITLE"));
        assertTrue(item.getStringExtra("RULEJSON").contains("\"baseUrl\":\"" + SITE + "\""));
        click(row(list, 1).findViewById(R.id.title_line));
        assertEquals(SITE + "page", nextStarted(a, MainActivity.class).getStringExtra("GOTOURL"));
        click(row(list, 2).findViewById(R.id.title_line));
        assertEquals("抱歉，当前收藏失效了。", ShadowToast.getTextOfLatestToast());

        // Collection delete asks for confirmation; afterwards the web-page row moves up to
        // position 0.
        click(row(list, 0).findViewById(R.id.close_one));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(21, DbHelper.getDaoSession().getCollectionBeanDao().count());
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("网页", text(row(list, 0), R.id.title));
        click(a, R.id.clean_all);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DbHelper.getDaoSession().getCollectionBeanDao().count());
        // With nothing left, the list view is hidden.
        assertEquals(View.GONE, list.getVisibility());

        // Opening the screen with no collections shows the empty toast.
        Robolectric.buildActivity(MyCollectionActivity.class).setup();
        assertEquals("你还没有收藏内容！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyByTypePageOpenDeleteClear() {
        PlayViewLogBeanDao dao = DbHelper.getDaoSession().getPlayViewLogBeanDao();
        for (long i = 1; i <= 21; i++) {
            // Twenty-one browse rows, one more than a page. The list is expected to show the last
            // inserted row first.
            dao.insert(new PlayViewLogBean(null, "页面" + i, SITE + "page/" + i, 2, i, null, 0));
        }
        String vjson = "{\"url\":\"" + SITE + "v/1.m3u8\",\"sourcePageTitle\":\"极地奇遇\"}";
        // The single play row keeps a full VideoInfo JSON, which is handed to the player when the
        // row is opened.
        dao.insert(new PlayViewLogBean(null, "极地奇遇", SITE + "v/1.m3u8", 1, 99L, vjson, 5000));

        PlayViewLogActivity a = Robolectric.buildActivity(PlayViewLogActivity.class,
                new Intent().putExtra(PlayViewLogActivity.PLAYVIEWTYPE, 2)).setup().get();
        assertEquals("浏览记录", text(a, R.id.tv_title));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("页面21", text(row(list, 0), R.id.title));
        loadMore(list, 21);
        assertEquals("页面1", text(row(list, 20), R.id.title));
        click(row(list, 0).findViewById(R.id.title_line));
        assertEquals(SITE + "page/21", nextStarted(a, MainActivity.class).getStringExtra("GOTOURL"));
        // Unlike collections, a history row is deleted without a dialog.
        click(row(list, 0).findViewById(R.id.close_one));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(20, logs(2));
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("页面20", text(row(list, 0), R.id.title));

        click(a, R.id.clean_all);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Clear-all finishes in the background, so the test waits for its progress dialog to
        // close.
        waitFor("the delete", () -> !a.progressDialog.isShowing());
        assertEquals(0, logs(2));
        // Clearing browse history leaves the play row.
        assertEquals(1, logs(1));

        PlayViewLogActivity plays = Robolectric.buildActivity(PlayViewLogActivity.class,
                new Intent().putExtra(PlayViewLogActivity.PLAYVIEWTYPE, 1)).setup().get();
        assertEquals("播放记录", text(plays, R.id.tv_title));
        click(row(plays.findViewById(R.id.recycler_view), 0).findViewById(R.id.title_line));
        Intent play = nextStarted(plays, PlayActivity.class);
        assertEquals(vjson, play.getStringExtra("VINFOJSON"));
        // A play row reopens the player with its stored JSON and type "1".
        assertEquals("1", play.getStringExtra("VINFOTYPE"));

        // Clears the earlier toasts so the assertion can only match the one from this new screen.
        ShadowToast.reset();
        Robolectric.buildActivity(PlayViewLogActivity.class, new Intent().putExtra(PlayViewLogActivity.PLAYVIEWTYPE, 2)).setup();
        assertEquals("没有内容！", ShadowToast.getTextOfLatestToast());
    }
}
