/*
 * Feeds OpenActHelper.openAct one BaseData at a time from the home screen and checks what each
 * click type does. act fills the type, the value and the memo, always sets memo2 to a title, runs
 * openAct, and idles the main looper so posted work has run before the assertions. One test covers
 * the types that start a screen or another app. The other covers the types that act in place:
 * clipboard, toast, live address, rule update and rule run.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.HomeTest.home;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.valrivex.a6ysapp.activity.DownloadCenterActivity;
import com.valrivex.a6ysapp.activity.IndexActivity;
import com.valrivex.a6ysapp.activity.ItemAcitvity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.PlayActivity;
import com.valrivex.a6ysapp.activity.SearchActivity;
import com.valrivex.a6ysapp.base.BaseData;
import com.valrivex.a6ysapp.bean.RuleBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The actions that a click type (from a tile, a notice or an ad) starts. */
public class OpenActHelperTest extends AppTest {

    private static void act(IndexActivity home, String type, String value, String memo) {
        BaseData d = new BaseData();
        d.setClick_type(type);
        d.setClick_value(value);
        d.setClick_memo(memo);
        // memo2 becomes the TITLE extra when an item is opened.
        d.setClick_memo2("极地奇遇");
        OpenActHelper.getInstance(home).openAct(d);
        // Only work posted to the main thread is run here; work on other threads still needs
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clickTypesThatOpenScreens() {
        IndexActivity home = home();
        act(home, "url", "https://video.example/", null);
        Intent url = nextStarted(home, MainActivity.class);
        assertEquals("https://video.example/", url.getStringExtra("GOTOURL"));
        // For url, memo "1" gives STOKCLOSE "1", while a null memo and memo "2" both give "0".
        assertEquals("0", url.getStringExtra("STOKCLOSE"));
        act(home, "url", "https://video.example/watch/1.html", "1");
        assertEquals("1", nextStarted(home, MainActivity.class).getStringExtra("STOKCLOSE"));
        act(home, "url", "https://video.example/", "2");
        assertEquals("0", nextStarted(home, MainActivity.class).getStringExtra("STOKCLOSE"));

        // open_item passes the value as URL, memo2 as TITLE and the memo unchanged as RULEJSON.
        act(home, "open_item", "https://video.example/detail/1.html", "{\"id\":1}");
        Intent item = nextStarted(home, ItemAcitvity.class);
        assertEquals("https://video.example/detail/1.html", item.getStringExtra("URL"));
        assertEquals("极地奇遇", item.getStringExtra("TITLE"));
        assertEquals("{\"id\":1}", item.getStringExtra("RULEJSON"));

        act(home, "search", "极光", "");
        Intent search = nextStarted(home, SearchActivity.class);
        assertEquals("极光", search.getStringExtra("SEARCHKEYWORLD"));
        // search with an empty memo starts with rule id 0, and memo "2" starts with rule id 2;
        // both keywords go into the history.
        assertEquals(0, search.getIntExtra("EXTRA_RULEID", -1));
        ViewGroup records = home.findViewById(R.id.history_records);
        // each search refreshes the history on a thread of its own: the second must not race the first
        waitFor("the first search in the history", () -> records.getChildCount() > 0 && "极光".equals(TestSupport.text(records.getChildAt(0), R.id.item_keyword)));
        act(home, "search", "极地", "2");
        assertEquals(2, nextStarted(home, SearchActivity.class).getIntExtra("EXTRA_RULEID", -1));
        assertEquals(2, DbHelper.getDaoSession().getSearchHistoryBeanDao().count());
        waitFor("the home's history", () -> records.getChildCount() > 0 && "极地".equals(TestSupport.text(records.getChildAt(0), R.id.item_keyword)));

        // play_video passes the value as VINFOJSON and the memo as VINFOTYPE.
        act(home, "play_video", "{\"url\":\"https://video.example/mp4/1/1.mp4\"}", "1");
        Intent play = nextStarted(home, PlayActivity.class);
        assertEquals("{\"url\":\"https://video.example/mp4/1/1.mp4\"}", play.getStringExtra("VINFOJSON"));
        assertEquals("1", play.getStringExtra("VINFOTYPE"));
        act(home, "open_downing", null, null);
        nextStarted(home, DownloadCenterActivity.class);

        act(home, "browser_open_url", "https://portal.example/article.php?aid=5", null);
        // browser_open_url hands the address to an outside browser through ACTION_VIEW instead of
        // the in-app browser.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://portal.example/article.php?aid=5", browser.getDataString());
        // open_other_app takes a package, an action and data separated by #. This package exists,
        // so an intent with that action and data is started.
        act(home, "open_other_app", home.getPackageName() + "#android.intent.action.VIEW#a6ys://open?id=1", "https://video.example/");
        Intent app = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("a6ys://open?id=1", app.getDataString());
        // When the package is not installed, the memo address opens in the in-app browser instead.
        act(home, "open_other_app", "com.example.absent#android.intent.action.VIEW#absent://x", "https://video.example/");
        assertEquals("https://video.example/", nextStarted(home, MainActivity.class).getStringExtra("GOTOURL"));
        // open_scheme starts an intent whose data is the address as given.
        act(home, "open_scheme", "a6ys://open?id=2", null);
        assertEquals("a6ys://open?id=2", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void clickTypesThatActInPlace() {
        IndexActivity home = home();
        act(home, "setClipboardManager", "PLUG7A31C2", null);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PLUG7A31C2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        act(home, "showmsg", "感谢关注示例影视", null);
        assertEquals("感谢关注示例影视", ShadowToast.getTextOfLatestToast());
        act(home, "setZhiBoUrl", "https://live.example/", null);
        // setZhiBoUrl leaves the value as the only entry of MainApplication.ZhiBoUrlList.
        assertEquals(List.of("https://live.example/"), MainApplication.ZhiBoUrlList);

        // Rule 9 shows whether a failed update leaves the stored rules alone.
        DbHelper.getDaoSession().getRuleBeanDao().insert(new RuleBean(9L, "旧规则", "https://old.example/", "", "", "", 1));
        // A list that does not parse keeps the stored rules and says so.
        TestSupport.withServerData("rules.json", "<html>维护中</html>", () -> {
            act(home, "update_new_rule", null, null);
            waitFor("the failure", () -> "更新失败！".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("旧规则", DbHelper.getDaoSession().getRuleBeanDao().load(9L).getTitle());
        // A good update replaces the rule table: rule 9 is gone and only ids 1 and 2 remain.
        act(home, "update_new_rule", null, null);
        assertEquals("开始更新规则...", ShadowToast.getTextOfLatestToast());
        waitFor("the new rules", () -> "规则更新成功！".equals(ShadowToast.getTextOfLatestToast()));
        List<Long> ids = new ArrayList<>();
        for (RuleBean r : DbHelper.getDaoSession().getRuleBeanDao().loadAll()) ids.add(r.getId());
        assertEquals(List.of(1L, 2L), ids);

        // Only log text written after this point is searched, so earlier requests cannot match.
        int before = TestSupport.serverLog().length();
        act(home, "rule_run", "https://api.example/video_rule_run.php?a=rule&id=1", null);
        waitFor("the check's report", () -> TestSupport.serverLog().substring(before).contains("/video_rule_run.php?a=json"));
        String report = TestSupport.serverLog().substring(before);
        // rule_run fetches the rule, runs it and reports with a=json. The report must carry
        // jc_status=1, the title found and the play address.
        assertTrue(report, report.contains("jc_status=1"));
        assertTrue(report, report.contains("【标题：极地奇遇】"));
        assertTrue(report, report.contains("【播放链接：https://video.example/hls/1/1/index.m3u8】"));
    }
}
