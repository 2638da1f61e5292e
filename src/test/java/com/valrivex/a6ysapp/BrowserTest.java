/*
 * Drives MainActivity under Robolectric by playing the WebView's part. open builds the activity
 * with a start URL. load replays a page's callbacks on the WebViewClient and WebChromeClient.
 * sniffed waits until the video button and list report a given count. Plugin rows go into the
 * database through plug before a browser opens, and each test then checks started intents,
 * database rows, toasts, clipboard, cookies and view visibility. Some results arrive off the click
 * that caused them, so waitFor polls for them instead of asserting once.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.valrivex.a6ysapp.activity.DownloadCenterActivity;
import com.valrivex.a6ysapp.activity.FileListActivity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.PlayActivity;
import com.valrivex.a6ysapp.bean.CollectionBean;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.util.JSInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The browser, its video sniffer and the plugin rules it applies to pages. */
public class BrowserTest extends AppTest {
    /**
     * PAGE is the page every browser opens, and M3U8 and MP4 are media requests the sniffer should
     * list from it. All of them sit on one host, so plugin rules written for video.example apply
     * to them.
     */
    private static final String PAGE = "https://video.example/watch/1.html", M3U8 = "https://video.example/hls/1/1/index.m3u8";
    private static final String MP4 = "https://video.example/mp4/1/1.mp4";

    private static ActivityController<MainActivity> open(String url) {
        // The storage permission is granted before setup, so the activity starts with it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The start URL travels in the GOTOURL extra with STOKCLOSE set to "0". After setup the
        // WebView's last loaded URL must equal that extra exactly.
        Intent intent = new Intent().putExtra(MainActivity.GOTOURL, url).putExtra(MainActivity.STOKCLOSE, "0");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(url, shadowOf(c.get().mainWebView).getLastLoadedUrl());
        return c;
    }

    /**
     * Shortcut for tests that never drive the lifecycle. buttonsCookiesAndScriptBridge calls open
     * directly because it pauses and stops the activity.
     */
    private static MainActivity browser(String url) {
        return open(url).get();
    }

    /** Plays the WebView's part: the page starts, gets its title, makes its requests and finishes. */
    private static WebViewClient load(MainActivity a, String url, String title, String... requests) {
        WebView w = a.mainWebView;
        WebViewClient client = shadowOf(w).getWebViewClient();
        // Callbacks come in a real load's order: start, title, each request, then finish. Any
        // state set at page start is therefore in place when the requests and the finish arrive.
        // The results of shouldInterceptRequest are dropped here; tests that need them call the
        // client themselves.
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

    /** Waits until the sniffer has listed n videos and the video button shows it; no screen starts by itself. */
    private static void sniffed(MainActivity a, int n) {
        // Child 1 of bottomNewItemButton becoming visible is the sign that videos were found.
        // After the list is cleared, the tests expect child 0 visible instead.
        ViewGroup button = a.findViewById(R.id.bottomNewItemButton);
        waitFor(n + " sniffed videos", () -> button.getChildAt(1).getVisibility() == View.VISIBLE
                && ((ListView) a.findViewById(R.id.newItemListView)).getAdapter().getCount() == n);
        // Finding videos must not open any screen; the player starts only from a click.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pageRequestIsSniffedPlayedAndRecorded() {
        MainActivity a = browser(PAGE);
        // The png request is made alongside the m3u8, so a count of 1 shows the image is not
        // listed.
        load(a, PAGE, "极地奇遇 第1集 在线播放", "https://video.example/img/item1.png", M3U8);
        sniffed(a, 1);
        // play_btn starts PlayActivity with the sniffed video as JSON in VINFOJSON, carrying its
        // url, the name "m3u8" and the source page URL.
        click(a, R.id.play_btn);
        String vinfo = nextStarted(a, PlayActivity.class).getStringExtra("VINFOJSON");
        assertTrue(vinfo, vinfo.contains("\"url\":\"" + M3U8 + "\"") && vinfo.contains("\"name\":\"m3u8\"")
                && vinfo.contains("\"sourcePageUrl\":\"" + PAGE + "\""));
        // Playing does not remove the entry from the found-videos list.
        assertEquals(1, ((ListView) a.findViewById(R.id.newItemListView)).getAdapter().getCount());
        // unique() throws when more than one row matches, so exactly one play log is written, with
        // the page URL and type 2.
        PlayViewLogBean log = DbHelper.getDaoSession().getPlayViewLogBeanDao().queryBuilder().unique();
        assertEquals(PAGE, log.getUrl());
        assertEquals(2, log.getType());
        assertEquals("极地奇遇 第1集 在线播放", text(a, R.id.tv_title));
    }

    @Test
    public void pluginRulesBlockAllowSchemesSkipSniffingAndRunScripts() {
        // The first plugin bans the ad path, adds a second line starting with # for the img path,
        // and runs removeAds(); on video.example. The img assertion below shows the #-prefixed
        // line blocks nothing.
        plug("PLUG5C2E44", "", "video.example/ad/\n#video.example/img/", "", "removeAds();", "video.example");
        plug("PLUG7A31C2", "", "", "a6ys://\nvideoapp://", "", "");
        plug("PLUG2B94E0", "portal.example", "", "", "", "");
        MainActivity a = browser(PAGE);
        WebView w = a.mainWebView;
        WebViewClient client = load(a, PAGE, "极地奇遇");
        // The plugin script is evaluated on a page whose host matches its jsDomain.
        assertEquals("removeAds();", shadowOf(w).getLastEvaluatedJavascript());
        // A non-null response from shouldInterceptRequest replaces the request, which is how a
        // banned URL is blocked. A null return lets the WebView fetch it normally.
        assertNotNull(client.shouldInterceptRequest(w, "https://video.example/ad/banner.js"));
        assertNull(client.shouldInterceptRequest(w, "https://video.example/img/item1.png"));
        // A scheme listed by the second plugin is consumed (true) and opened as an intent with the
        // link as its data.
        assertTrue(client.shouldOverrideUrlLoading(w, "videoapp://play?id=1"));
        assertEquals("videoapp://play?id=1", shadowOf(a).getNextStartedActivity().getDataString());
        // An unlisted scheme is also consumed but starts nothing, as the null next-started check
        // confirms.
        assertTrue(client.shouldOverrideUrlLoading(w, "weixin://pay"));
        // Ordinary https links return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(w, "https://video.example/detail/1.html"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // portal.example is in the third plugin's noSniff list. The mp4 requested there must not
        // be listed, and no script runs, because jsDomain is video.example.
        String help = "https://portal.example/article.php?aid=7";
        MainActivity portal = browser(help);
        load(portal, help, "帮助", "https://video.example/mp4/1/1.mp4");
        assertNull(shadowOf(portal.mainWebView).getLastEvaluatedJavascript());
        // Sniffing still works in the first browser while a second one is open.
        load(a, PAGE, "极地奇遇", M3U8);
        sniffed(a, 1);
        // play_btn2 also starts PlayActivity with the sniffed video.
        click(a, R.id.play_btn2);
        assertTrue(nextStarted(a, PlayActivity.class).getStringExtra("VINFOJSON").contains(M3U8));
        assertEquals(0, ((ListView) portal.findViewById(R.id.newItemListView)).getAdapter().getCount());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void collectionTogglesForTheShownPage() {
        MainActivity a = browser(PAGE);
        load(a, PAGE, "极地奇遇 在线播放");
        // Saving stores the shown page's URL and title together, checked here as one joined
        // string.
        click(a, R.id.tv_shoucang);
        CollectionBean saved = DbHelper.getDaoSession().getCollectionBeanDao().queryBuilder().unique();
        assertEquals(PAGE + " 极地奇遇 在线播放", saved.getUrl() + " " + saved.getTitle());
        // On a page that is not saved, the plain tv_shoucang control shows.
        load(a, "https://video.example/detail/1.html", "极地奇遇");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_shoucang).getVisibility());
        // Coming back to the saved page shows tv_shoucang_yes instead. Clicking it deletes the row
        // and hides that control.
        load(a, PAGE, "极地奇遇 在线播放");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_shoucang_yes).getVisibility());
        click(a, R.id.tv_shoucang_yes);
        assertEquals(0, DbHelper.getDaoSession().getCollectionBeanDao().count());
        assertEquals(View.GONE, a.findViewById(R.id.tv_shoucang_yes).getVisibility());
    }

    @Test
    public void listedVideoPlaysOrDownloads() {
        HomeTest.home(); // it takes the download requests
        MainActivity a = browser(PAGE);
        // Two media requests make two rows, titled with the page title plus the file's extension.
        load(a, PAGE, "极地奇遇 第1集", MP4, M3U8);
        sniffed(a, 2);
        click(a, R.id.bottomNewItemButton);
        waitFor("the list page", () -> a.findViewById(R.id.newItemPage).getVisibility() == View.VISIBLE);
        ListView list = a.findViewById(R.id.newItemListView);
        // The mp4 was requested first but sits at position 1, so the list shows later finds first.
        View row = list.getChildAt(1);
        assertEquals("极地奇遇 第1集.mp4", text(row, R.id.itemNewItemTitle));
        click(row.findViewById(R.id.play_video));
        assertTrue(nextStarted(a, PlayActivity.class).getStringExtra("VINFOJSON").contains("\"url\":\"" + MP4 + "\""));
        // Clicking downloadingItemDeleteButton queues the mp4 download and opens
        // DownloadCenterActivity.
        click(row.findViewById(R.id.downloadingItemDeleteButton));
        nextStarted(a, DownloadCenterActivity.class);
        // The record may not exist yet right after the click, so null is checked before the
        // status.
        waitFor("the download", () -> DownloadTest.row(MP4) != null && "finish".equals(DownloadTest.row(MP4).getStatus()));
        VideoInfoBean done = DownloadTest.row(MP4);
        // Five fields are joined into one string: file name "1", type normal, extension mp4,
        // 200000 bytes, and the page title.
        assertEquals("1 normal mp4 200000 极地奇遇 第1集", done.getFileName() + " " + done.getVideoType() + " "
                + done.getFileExtension() + " " + done.getSize() + " " + done.getSourcePageTitle());

        // Going back empties the found videos; the shown list still draws its rows.
        shadowOf(a.mainWebView).setCanGoBack(true);
        click(a, R.id.BackBtn);
        assertEquals("极地奇遇 第1集.mp4", text(list.getAdapter().getView(1, null, list), R.id.itemNewItemTitle));
        // A long press clears the list: the button goes dark, with no message and no player.
        a.findViewById(R.id.bottomNewItemButton).performLongClick();
        // Idling the main looper runs work the long click posted, before the button's children are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ((ViewGroup) a.findViewById(R.id.bottomNewItemButton)).getChildAt(0).getVisibility());
        assertFalse(ShadowToast.showedToast("视频不存在，请刷新重试！"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void buttonsCookiesAndScriptBridge() {
        ActivityController<MainActivity> c = open(PAGE);
        MainActivity a = c.get();
        WebView w = a.mainWebView;
        load(a, PAGE, "极地奇遇");
        // With nothing sniffed, down_btn only shows this toast.
        click(a, R.id.down_btn);
        assertEquals("视频不存在，请刷新重试！", ShadowToast.getTextOfLatestToast());
        // A page asks for the location: nothing is granted until the user answers.
        List<Boolean> answers = new ArrayList<>();
        // The callback records each allow answer. The list stays empty until a dialog button is
        // pressed.
        shadowOf(w).getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE, (origin, allow, retain) -> answers.add(allow));
        assertEquals(List.of(), answers);
        // The negative button answers false.
        TestSupport.pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(false), answers);
        // CopyBtn puts the current page URL on the clipboard as the first clip item.
        click(a, R.id.CopyBtn);
        assertEquals(PAGE, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // With nothing ahead, ForwarBtn shows a toast. It is polled for because it may appear
        // after the click returns.
        click(a, R.id.ForwarBtn);
        waitFor("the toast", () -> "前面没有了内容".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.bottomRefreshButton);
        assertEquals(1, shadowOf(w).getReloadInvocations());
        // canGoBack is set true so BackBtn calls goBack on the WebView. With canGoBack false at
        // the end, tv_back finishes the activity instead.
        shadowOf(w).setCanGoBack(true);
        click(a, R.id.BackBtn);
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        // file_downing opens the download centre and file_downend opens the file list.
        click(a, R.id.file_downing);
        nextStarted(a, DownloadCenterActivity.class);
        click(a, R.id.file_downend);
        nextStarted(a, FileListActivity.class);

        // A cookie set before the activity stops is back after all cookies are removed and a new
        // browser opens, so it is kept and restored across the stop.
        CookieManager.getInstance().setCookie(PAGE, "sid=42");
        c.pause().stop();
        CookieManager.getInstance().removeAllCookies(null);
        MainActivity again = browser(PAGE);
        assertEquals("sid=42", CookieManager.getInstance().getCookie("https://video.example"));

        ((JSInterface) shadowOf(again.mainWebView).getJavascriptInterface("android"))
                .startFunction("{\"click_type\":\"url\",\"click_value\":\"https://video.example/detail/1.html\"}", true);
        // The bridge call's posted work runs only once the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        // A url click_type opens a new MainActivity at click_value and finishes the calling one.
        assertEquals("https://video.example/detail/1.html", nextStarted(again, MainActivity.class).getStringExtra("GOTOURL"));
        assertTrue(again.isFinishing());
        // These last steps use the first activity and its WebView.
        shadowOf(w).setCanGoBack(false);
        click(a, R.id.tv_back);
        assertTrue(a.isFinishing());
    }
}
