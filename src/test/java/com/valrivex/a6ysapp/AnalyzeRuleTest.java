package com.valrivex.a6ysapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.model.analyzeRule.AnalyzeRule;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rule syntax the search and item rules are written in. */
public class AnalyzeRuleTest extends AppTest {
    private static final Document PAGE = Jsoup.parse("<div class=list><ul><li class=ep><a href=/p/1>第1集</a></li>"
            + "<li class=ep><a href=/p/2>第2集</a></li><li class=ep><a href=/p/3>第3集</a></li></ul>"
            + "<ul><li><a href=/q/1>甲</a></li><li><a href=/q/2>乙</a></li></ul></div>"
            + "<div class=tabs><span>源一</span><span>源二</span><span>排序</span></div>"
            + "<b>第1集$https://v.example/1.m3u8</b><p class=note>剧情介绍：雪原上的旅程 。</p><img data-original=/i.png src=x.gif>");
    private final AnalyzeRule rule = new AnalyzeRule(new RuleBean(1L, "t", "https://v.example/", "https://v.example/s?wd=**;post;gbk", "", "", 1));

    private static List<String> texts(Elements els) {
        List<String> l = new ArrayList<>();
        for (Element e : els) l.add(e.text());
        return l;
    }

    @Test
    public void elementsByChainIndexRangeAlternativeAndList() {
        assertEquals("post", rule.mthod);
        assertEquals("gbk", rule.encode);
        assertEquals(List.of("甲", "乙"), texts(rule.get_rule_elements(PAGE, "div.list&&ul,1&&li")));
        assertEquals(List.of("第2集", "第3集"), texts(rule.get_rule_elements(PAGE, "div.list&&ul&&li,1")));
        assertEquals(List.of("第1集", "第2集"), texts(rule.get_rule_elements(PAGE, "div.list&&ul&&li,0:-1")));
        assertEquals(List.of("第2集"), texts(rule.get_rule_elements(PAGE, "div.list&&ul&&li,1:-1")));
        assertEquals(List.of("甲", "乙"), texts(rule.get_rule_elements(PAGE, "div.list&&ul,1&&li.ep||li")));
        assertEquals("排序", rule.get_rule_string(PAGE, "div.tabs&&span,:-1&&Text"));

        List<Elements> lists = rule.get_rule_elements_list(PAGE, "div.list&&ul@li.ep||li");
        assertEquals(2, lists.size());
        assertEquals(3, lists.get(0).size());
        assertEquals(List.of("甲", "乙"), texts(lists.get(1)));
        assertEquals(List.of("源一", "源二"), rule.get_rule_string_list(PAGE, "div.tabs&&span,0:-1@Text"));
        assertEquals(List.of("源二", "排序"), rule.get_rule_string_list(PAGE, "div.tabs&&span,1@Text"));
    }

    @Test
    public void valuesByTextAttrRemovalAndScript() {
        assertEquals("/i.png", rule.get_rule_string(PAGE, "img&&Attrdata-original"));
        assertEquals("x.gif", rule.get_rule_string(PAGE, "img&&AttrNosrc"));
        assertEquals("雪原上的旅程", rule.get_rule_string(PAGE, "p.note&&Text!^剧情介绍：!\\s+。$"));
        assertEquals("播放源一", rule.get_rule_string(PAGE, "div.tabs&&span&&Text.js:input.replace('源', '播放源')"));
        assertEquals("源一号", rule.get_rule_string(PAGE, "div.tabs&&span&&Text.js:input + '号'"));
        assertEquals("", rule.get_rule_string(PAGE, ""));
        assertNull(rule.get_rule_string(PAGE, "div.none&&a&&Text"));
        assertEquals("https://v.example/1.m3u8", rule.get_zy_str(rule.get_rule_string(PAGE, "b&&Text"), "url"));
        assertEquals("第1集", rule.get_zy_str(rule.get_rule_string(PAGE, "b&&Text"), "title"));
    }
}
