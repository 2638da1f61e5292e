/*
 * Robolectric tests for searching a keyword across the stored rules. search() opens SearchActivity
 * with a keyword and a rule id, where 0 searches every rule. finished() waits until the row count,
 * the page counter and the hidden stop bar all match. rows() turns each result into
 * "title|source|last", puts the red keyword part in brackets and sorts the list, so result order
 * does not matter. Each test first loads the rules through RuleModel so that the database holds
 * them.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.a6ysapp.activity.ItemAcitvity;
import com.valrivex.a6ysapp.activity.SearchActivity;
import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.dao.RuleBeanDao;
import com.valrivex.a6ysapp.model.RuleModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A keyword searched with the stored rules, rows marked, one opened. */
public class SearchTest extends AppTest {

    private static SearchActivity search(String keyword, int ruleid) {
        return Robolectric.buildActivity(SearchActivity.class, new Intent()
                .putExtra(SearchActivity.SEARCHKEYWORLD, keyword).putExtra(SearchActivity.EXTRA_RULEID, ruleid)).setup().get();
    }

    /** Each row as "title|source|last"; the marked keyword in brackets. */
    private static List<String> rows(SearchActivity s) {
        // The title line is split into several TextViews; those drawn in #e70009 are the marked
        // keyword.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < s.linearLayout_header.getChildCount(); i++) {
            View row = s.linearLayout_header.getChildAt(i);
            ViewGroup line = row.findViewById(R.id.title_line);
            StringBuilder title = new StringBuilder();
            for (int j = 0; j < line.getChildCount(); j++) {
                TextView t = (TextView) line.getChildAt(j);
                boolean red = t.getCurrentTextColor() == Color.parseColor("#e70009");
                title.append(red ? "[" : "").append(t.getText()).append(red ? "]" : "");
            }
            rows.add(title + "|" + text(row, R.id.source) + "|" + text(row, R.id.last));
        }
        // Sorted so results that arrive in any order compare equal to a fixed list.
        rows.sort(null);
        return rows;
    }

    /** Waits for the rows, the ad row among them, and the end of loading on the given page. */
    private static void finished(SearchActivity s, int rows, int page) {
        // All three conditions are needed, since rows can appear before loading ends or before the
        // page counter moves.
        waitFor(rows + " rows on page " + page, () -> s.linearLayout_header.getChildCount() == rows && s.page == page
                && s.findViewById(R.id.stop_layout).getVisibility() == View.GONE);
    }

    @Test
    public void everyRuleFindsMarkedRowsAndARowOpensTheItem() {
        // Blocks until the rules are loaded into the database, so the search sees them.
        RuleModel.getInstance().get_rule().blockingFirst();
        // A rule whose site answers 404 counts as done, so the search still ends.
        DbHelper.getDaoSession().getRuleBeanDao().insert(new RuleBean(3L, "失效站", "https://video.example/",
                "https://video.example/gone?wd=**;get;utf-8", "ul&&li;a&&Text", "", 1));
        // So does a rule without a search address.
        DbHelper.getDaoSession().getRuleBeanDao().insert(new RuleBean(4L, "坏规则", "https://video.example/", null, "", "", 1));
        // Four rules with two that fail; the search still ends with four rows and the ad row, at
        // page 2.
        SearchActivity s = search("极", 0);
        finished(s, 5, 2);
        assertEquals(List.of("[极]光之城|示例影视|更新至下部", "[极]光之城|示例影视旧站|下部",
                "[极]地奇遇|示例影视|更新至第3集", "[极]地奇遇|示例影视旧站|更新至第3集",
                "推荐：极地奇遇 全集在线看|广告|"), rows(s));

        View row = null;
        for (int i = 0; i < s.linearLayout_header.getChildCount(); i++) {
            View r = s.linearLayout_header.getChildAt(i);
            // Picks the old-site row for 极地奇遇, the only one from that source whose last text
            // starts with "更新".
            if (text(r, R.id.source).equals("示例影视旧站") && text(r, R.id.last).startsWith("更新")) row = r;
        }
        // The row's first child is what receives the click.
        TestSupport.click(((ViewGroup) row).getChildAt(0));
        Intent item = nextStarted(s, ItemAcitvity.class);
        assertEquals("https://video.example/gb/detail/1.html", item.getStringExtra("URL"));
        assertEquals("极地奇遇", item.getStringExtra("TITLE"));
        // The opened item carries the rule that found it, id 2.
        assertTrue(item.getStringExtra("RULEJSON").contains("\"id\":2"));
    }

    @Test
    public void oneRuleIdSearchesOnlyThatRule() {
        RuleModel.getInstance().get_rule().blockingFirst();
        // Rule id 2 alone gives its two rows plus the ad row.
        SearchActivity s = search("极", 2);
        finished(s, 3, 2);
        assertEquals(List.of("[极]光之城|示例影视旧站|下部", "[极]地奇遇|示例影视旧站|更新至第3集", "推荐：极地奇遇 全集在线看|广告|"), rows(s));
    }

    @Test
    public void tenRulesFillAPageStopEndsItAndScrollingLoadsTheNext() {
        RuleModel.getInstance().get_rule().blockingFirst();
        RuleBeanDao dao = DbHelper.getDaoSession().getRuleBeanDao();
        RuleBean copy = dao.load(1L);
        // Each insert reuses the loaded rule 1 under a new id, adding nine copies with weight 50.
        for (long id = 3; id <= 11; id++) {
            copy.setId(id);
            copy.setWeight(50);
            dao.insert(copy);
        }
        SearchActivity s = search("极", 0);
        // The first page ends with 21 rows at page 1.
        finished(s, 21, 1);
        TestSupport.click(s, R.id.stop_btn);
        RecyclerView list = s.findViewById(R.id.recycler_view);
        // After stop, a scroll to the end must not load more, so the page stays 1.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, s.page);

        TestSupport.click(s, R.id.search_btn);
        finished(s, 21, 1);
        list.scrollBy(0, 100000);
        // A fresh search followed by a scroll loads the rest: two more rows, and the page reads 3.
        finished(s, 23, 3);
    }
}
