/*
 * Drives the home screen's search box through Robolectric. search types a keyword and clicks the
 * button; each test then reads what was started, what went into preferences and the search history
 * table, and what reached the test server's log. homeWithConfig waits for the remote config before
 * searching, because the banned-keyword refusal and the search limit depend on it. history reads
 * the keyword of one row of the history list, or null past its end.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.HomeTest.home;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.prefs;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valrivex.a6ysapp.activity.IndexActivity;
import com.valrivex.a6ysapp.activity.LingQuMaActivity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.SearchActivity;
import com.valrivex.a6ysapp.bean.SearchHistoryBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching from the home screen, its checks and its history. */
public class HomeSearchTest extends AppTest {

    private static void search(IndexActivity home, String text) {
        ((EditText) home.findViewById(R.id.keyword)).setText(text);
        click(home.findViewById(R.id.search_btn));
    }

    private static IndexActivity homeWithConfig() {
        IndexActivity home = home();
        // MainApplication.APPConfigMap is filled after the home starts; null means the config has
        // not arrived yet.
        waitFor("the config", () -> MainApplication.APPConfigMap != null);
        return home;
    }

    private static String history(IndexActivity home, int i) {
        ViewGroup records = home.findViewById(R.id.history_records);
        // Returns null instead of failing while the row is not there yet, so waitFor can keep
        // polling it.
        return i < records.getChildCount() ? ((TextView) records.getChildAt(i).findViewById(R.id.item_keyword)).getText().toString() : null;
    }

    @Test
    public void keywordOpensSearchIsRecordedAndUploaded() {
        // A fixed suid lets the upload's query string be matched exactly.
        prefs().put("suid", "1700000000000_12345678");
        IndexActivity home = home();
        search(home, "极");
        Intent search = nextStarted(home, SearchActivity.class);
        assertEquals("极", search.getStringExtra("SEARCHKEYWORLD"));
        // With no rule chosen, the search starts with rule id 0.
        assertEquals(0, search.getIntExtra("EXTRA_RULEID", -1));
        // Each accepted search raises search_num by one.
        assertEquals(1, prefs().getSharedPreference("search_num", 0));
        waitFor("the history entry", () -> "极".equals(history(home, 0)));
        // The upload's two parameters may come in either order, so both orders are accepted; (?s)
        // lets .* cross the log's line breaks.
        waitFor("the upload", () -> TestSupport.serverLog().matches(
                "(?s).*a=video_search_keyword_upload [^\n]*(keyword=极&suid=1700000000000_12345678|suid=1700000000000_12345678&keyword=极)\n.*"));
    }

    @Test
    public void addressOpensBrowser() {
        IndexActivity home = home();
        search(home, "video.example/detail/1.html");
        assertEquals("http://video.example/detail/1.html", nextStarted(home, MainActivity.class).getStringExtra("GOTOURL"));
        assertEquals(0, DbHelper.getDaoSession().getSearchHistoryBeanDao().count());
    }

    @Test
    public void emptyAndBannedKeywordsAreRefused() {
        IndexActivity home = homeWithConfig();
        search(home, "");
        // An empty keyword is refused with a toast.
        waitFor("the toast", () -> "请输入关键字！".equals(ShadowToast.getTextOfLatestToast()));
        search(home, "盗版资源");
        // A banned keyword from the config shows a dialog naming it, starts nothing and does not
        // count toward search_num.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("《盗版资源》被版权方投诉"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, prefs().getSharedPreference("search_num", 0));
    }

    @Test
    public void searchLimitOpensClaimCode() {
        // With 20 searches already used, the next search opens LingQuMaActivity instead of
        // searching and leaves the count at 20.
        prefs().put("search_num", 20);
        IndexActivity home = homeWithConfig();
        search(home, "极");
        nextStarted(home, LingQuMaActivity.class);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(20, prefs().getSharedPreference("search_num", 0));
    }

    @Test
    public void historyShowsSixNewestRepeatsAndClears() {
        // Seven entries whose third argument runs from 1 to 7. The list shows six, highest first,
        // so k7 leads and k1 is left out.
        for (long i = 1; i <= 7; i++) {
            DbHelper.getDaoSession().getSearchHistoryBeanDao().insert(new SearchHistoryBean(null, "k" + i, i));
        }
        IndexActivity home = home();
        waitFor("six entries", () -> ((ViewGroup) home.findViewById(R.id.history_records)).getChildCount() == 6);
        assertEquals("k7", history(home, 0));
        assertEquals("k2", history(home, 5));

        ((ViewGroup) home.findViewById(R.id.history_records)).getChildAt(4).performClick();
        // Row 4 holds k3; searching it again moves it to the top of the list.
        assertEquals("k3", nextStarted(home, SearchActivity.class).getStringExtra("SEARCHKEYWORLD"));
        waitFor("k3 first", () -> "k3".equals(history(home, 0)));

        click(home.findViewById(R.id.clear_search_history));
        // Clearing asks for confirmation. After the positive button, the table is empty and the
        // whole history line is hidden.
        TestSupport.pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor("the history hidden", () -> home.findViewById(R.id.search_history_line).getVisibility() == View.GONE);
        assertEquals(0, DbHelper.getDaoSession().getSearchHistoryBeanDao().count());
    }
}
