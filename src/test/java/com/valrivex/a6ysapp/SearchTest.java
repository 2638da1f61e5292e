package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrivex.a6ysapp.activity.ItemAcitvity;
import com.valrivex.a6ysapp.activity.SearchActivity;
import com.valrivex.a6ysapp.model.RuleModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Job 4: a keyword searched with the stored rules, rows marked, one opened. */
public class SearchTest extends AppTest {

    private static SearchActivity search(String keyword, int ruleid) {
        RuleModel.getInstance().get_rule().blockingFirst();
        return Robolectric.buildActivity(SearchActivity.class, new Intent()
                .putExtra(SearchActivity.SEARCHKEYWORLD, keyword).putExtra(SearchActivity.EXTRA_RULEID, ruleid)).setup().get();
    }

    /** Each row as "title|source|last"; the marked keyword in brackets. */
    private static List<String> rows(SearchActivity s) {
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
        rows.sort(null);
        return rows;
    }

    private static void finished(SearchActivity s) {
        waitFor("the search to end", () -> s.findViewById(R.id.stop_layout).getVisibility() == View.GONE);
    }

    @Test
    public void everyRuleFindsMarkedRowsAndARowOpensTheItem() {
        SearchActivity s = search("极", 0);
        finished(s);
        assertEquals(List.of("[极]光之城|示例影视|更新至下部", "[极]光之城|示例影视旧站|下部",
                "[极]地奇遇|示例影视|更新至第3集", "[极]地奇遇|示例影视旧站|更新至第3集",
                "推荐：极地奇遇 全集在线看|广告|"), rows(s));
        assertEquals(2, s.page);

        View row = null;
        for (int i = 0; i < s.linearLayout_header.getChildCount(); i++) {
            View r = s.linearLayout_header.getChildAt(i);
            if (text(r, R.id.source).equals("示例影视旧站") && text(r, R.id.last).startsWith("更新")) row = r;
        }
        TestSupport.click(((ViewGroup) row).getChildAt(0));
        Intent item = nextStarted(s, ItemAcitvity.class);
        assertEquals("https://video.example/gb/detail/1.html", item.getStringExtra("URL"));
        assertEquals("极地奇遇", item.getStringExtra("TITLE"));
        assertTrue(item.getStringExtra("RULEJSON").contains("\"id\":2"));
    }
}
