package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.valrivex.a6ysapp.activity.DownloadCenterActivity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.PlayActivity;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.valrivex.a6ysapp.dao.VideoInfoBeanDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the browser, its video sniffer and the plugin rules it applies to pages. */
public class BrowserTest extends AppTest {
    private static final String PAGE = "https://video.example/watch/1.html", M3U8 = "https://video.example/hls/1/1/index.m3u8";

    static MainActivity browser(String url) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra(MainActivity.GOTOURL, url).putExtra(MainActivity.STOKCLOSE, "0");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(a.mainWebView).getLastLoadedUrl());
        return a;
    }

    /** Plays the WebView's part: the page starts, gets its title, makes its requests and finishes. */
    static WebViewClient load(MainActivity a, String url, String title, String... requests) {
        WebView w = a.mainWebView;
        WebViewClient client = shadowOf(w).getWebViewClient();
        client.onPageStarted(w, url, null);
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, title);
        for (String r : requests) client.shouldInterceptRequest(w, r);
        client.onPageFinished(w, url);
        return client;
    }

    private static void plug(String pid, String noSniff, String ban, String schemes, String js, String jsDomain) {
        DbHelper.getDaoSession().getPlugBeanDao().insert(new PlugBean(null, 0, pid, pid, null, "https://video.example/", 1, 0, "",
                noSniff, ban, schemes, js, jsDomain, "", "", ""));
    }

    private static void waitStarted(MainActivity a) {
        waitFor("a started screen", () -> shadowOf(a).peekNextStartedActivity() != null);
    }

    @Test
    public void pageRequestIsSniffedPlayedAndRecorded() {
        MainActivity a = browser(PAGE);
        load(a, PAGE, "极地奇遇 第1集 在线播放", "https://video.example/img/item1.png", M3U8);
        waitStarted(a);
        String vinfo = nextStarted(a, PlayActivity.class).getStringExtra("VINFOJSON");
        assertTrue(vinfo, vinfo.contains("\"url\":\"" + M3U8 + "\"") && vinfo.contains("\"name\":\"m3u8\"")
                && vinfo.contains("\"sourcePageUrl\":\"" + PAGE + "\""));
        assertEquals(1, ((ListView) a.findViewById(R.id.newItemListView)).getAdapter().getCount());
        PlayViewLogBean log = DbHelper.getDaoSession().getPlayViewLogBeanDao().queryBuilder().unique();
        assertEquals(PAGE, log.getUrl());
        assertEquals(2, log.getType());
        assertEquals("极地奇遇 第1集 在线播放", a.<android.widget.TextView>findViewById(R.id.tv_title).getText().toString());
    }
}
