/*
 * Opens ItemAcitvity the way a search result row does, then checks its header, its per-source
 * episode grids, its cache table and its header buttons. item loads the rules through RuleModel,
 * passes rule 1 as JSON in RULEJSON, and waits until the page has built linearLayout or has
 * finished. episode lays out one grid and returns an episode's title view. cached counts cached
 * episode rows for the detail page and one source name. The last test reopens the same page and
 * opens a missing one, to show how the cache is replaced and when the page closes.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.a6ysapp.activity.DownloadCenterActivity;
import com.valrivex.a6ysapp.activity.ItemAcitvity;
import com.valrivex.a6ysapp.activity.PlayActivity;
import com.valrivex.a6ysapp.bean.CollectionBean;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.dao.ItemListBeanDao;
import com.valrivex.a6ysapp.model.RuleModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The item page, its episode grids and its header controls. */
public class ItemTest extends AppTest {
    private static final String DETAIL = "https://video.example/detail/1.html";

    /** The item page opened as a search row opens it: the item's address, its title and the stored rule as JSON. */
    static ItemAcitvity item(String url) {
        // blockingFirst waits for the rules to arrive, so that load(1L) below can find rule 1.
        RuleModel.getInstance().get_rule().blockingFirst();
        String rule = new Gson().toJson(DbHelper.getDaoSession().getRuleBeanDao().load(1L));
        Intent intent = new Intent().putExtra("URL", url).putExtra("TITLE", "极地奇遇").putExtra("RULEJSON", rule);
        ItemAcitvity a = Robolectric.buildActivity(ItemAcitvity.class, intent).setup().get();
        // linearLayout stays null until the item has been parsed, and a failed item finishes
        // instead, so either outcome ends the wait.
        waitFor("the item", () -> a.linearLayout != null || a.isFinishing());
        return a;
    }

    static View episode(ItemAcitvity a, int grid, int i) {
        // Child 0 of linearLayout is the header, so grid n sits at child n + 1.
        RecyclerView episodes = a.linearLayout.getChildAt(1 + grid).findViewById(R.id.recycler_view_sub);
        // Idling the main looper lets the RecyclerView lay out first; otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return episodes.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
    }

    private static long cached(String source) {
        // Counts rows that match both the detail address and the source name.
        return DbHelper.getDaoSession().getItemListBeanDao().queryBuilder().where(
                ItemListBeanDao.Properties.Sourceurl.eq(DETAIL), ItemListBeanDao.Properties.Sourcejiekou.eq(source)).count();
    }

    @Test
    public void itemShowsItsSourcesAndAnEpisodePlays() {
        ItemAcitvity a = item(DETAIL);
        View header = a.linearLayout.getChildAt(0);
        assertEquals("极地奇遇", text(header, R.id.title));
        assertEquals("来源：示例影视", text(header, R.id.source_textview));
        assertTrue(text(header, R.id.jianjie).contains("会移动的冰山"));
        // One header plus two source grids.
        assertEquals(3, a.linearLayout.getChildCount());
        assertEquals("云播M3U8", text(a.linearLayout.getChildAt(1), R.id.jiekou));
        assertEquals("直链MP4", text(a.linearLayout.getChildAt(2), R.id.jiekou));
        // All three episodes of each source are cached.
        assertEquals(3, cached("云播M3U8"));
        assertEquals(3, cached("直链MP4"));

        View second = episode(a, 0, 1);
        assertEquals("第2集", ((TextView) second).getText().toString());
        click(second);
        Intent play = nextStarted(a, PlayActivity.class);
        // The second episode of the first source plays its m3u8 address with VINFOTYPE 1, and is
        // logged with type 2 and the episode title.
        assertEquals("1", play.getStringExtra("VINFOTYPE"));
        assertTrue(play.getStringExtra("VINFOJSON").contains("\"url\":\"https://video.example/hls/1/2/index.m3u8\""));
        PlayViewLogBean log = DbHelper.getDaoSession().getPlayViewLogBeanDao().loadAll().get(0);
        assertEquals(2, log.getType());
        assertEquals("https://video.example/hls/1/2/index.m3u8", log.getUrl());
        assertEquals("第2集", log.getTitle());
    }

    @Test
    public void headerControlsFullTextCollectionShareAdAndDownloads() {
        ItemAcitvity a = item(DETAIL);
        View header = a.linearLayout.getChildAt(0);
        // The full-text toggle shows and hides quanwen_line and flips its own label each time.
        click(header.findViewById(R.id.quanwen_txt));
        assertEquals(View.VISIBLE, header.findViewById(R.id.quanwen_line).getVisibility());
        assertEquals("收起", text(header, R.id.quanwen_txt));
        click(header.findViewById(R.id.quanwen_txt));
        assertEquals(View.GONE, header.findViewById(R.id.quanwen_line).getVisibility());
        assertEquals("全文", text(header, R.id.quanwen_txt));

        // Collecting stores the title with the source name appended and the site's home as base
        // address, then swaps the two collection buttons; uncollecting deletes the row.
        click(a, R.id.collection_no);
        CollectionBean saved = DbHelper.getDaoSession().getCollectionBeanDao().loadAll().get(0);
        assertEquals("极地奇遇（示例影视)", saved.getTitle());
        assertEquals("https://video.example/", saved.getBaseUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.collection_yes).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.collection_no).getVisibility());
        click(a, R.id.collection_yes);
        assertEquals(0, DbHelper.getDaoSession().getCollectionBeanDao().count());
        assertEquals(View.VISIBLE, a.findViewById(R.id.collection_no).getVisibility());

        // Share copies a text that ends in the item as JSON to the clipboard, and confirms in a
        // dialog.
        click(a, R.id.share);
        String shared = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(shared, shared.startsWith("给你分享《极地奇遇》#A6YS#Collection#{"));
        assertTrue(shared, shared.contains("\"url\":\"" + DETAIL + "\""));
        assertEquals("分享的内容已经复制到了剪切版，去粘贴分享即可！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ViewGroup ad = header.findViewById(R.id.ad_rela);
        // The ad is added later, so the test waits for its one child before clicking it.
        waitFor("the item ad", () -> ad.getChildCount() == 1);
        click(ad.getChildAt(0));
        waitFor("the ad's message", () -> "感谢关注示例影视".equals(ShadowToast.getTextOfLatestToast()));

        click(a, R.id.file_downing);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an open download centre to the front instead of
        // stacking a new one.
        assertTrue((nextStarted(a, DownloadCenterActivity.class).getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void reopeningReplacesTheCacheAndAFailedItemCloses() {
        item(DETAIL);
        // Opening the same item twice still leaves 3 rows per source and 6 in all: the second load
        // replaces the first one's rows.
        item(DETAIL);
        assertEquals(3, cached("云播M3U8"));
        assertEquals(6, DbHelper.getDaoSession().getItemListBeanDao().count());

        // An item the server does not have closes the page with a toast and leaves the cache as it
        // was.
        ItemAcitvity missing = item("https://video.example/detail/99.html");
        assertTrue(missing.isFinishing());
        waitFor("the toast", () -> "抱歉：资源暂时失效了，请尝试使用其它的资源！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, DbHelper.getDaoSession().getItemListBeanDao().count());
    }
}
