/*
 * Pins down the address, text, number and folder helpers of the shared FunCommon instance through
 * direct calls, with no screen involved. The address cases cover a page address with a query,
 * relative, root-relative, scheme-relative and absolute links, bare hosts and plain text.
 */
package com.valrivex.a6ysapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valrivex.a6ysapp.help.FunCommon;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** The address and text rules the search, item, player and browser rest on. */
public class FunCommonTest extends AppTest {
    private final FunCommon f = FunCommon.getInstance();

    @Test
    public void addressRules() {
        // GetDomain keeps scheme, host and port, and drops the path and the query.
        assertEquals("https://video.example:8443", f.GetDomain("https://video.example:8443/gb/search.php?x=1"));
        // A home address with a query but no path becomes the origin with a trailing slash; an
        // empty string stays empty.
        assertEquals("https://video.example/", f.GetUrlHome("https://video.example?wd=a"));
        assertEquals("", f.GetUrlHome(""));
        String page = "https://video.example/gb/search.php?searchword=%BC%AB";
        // A relative link resolves against the page's folder /gb/. A leading slash resolves
        // against the host, and a leading // takes the page's scheme.
        assertEquals("https://video.example/gb/detail/1.html", f.BuQuanUrl(page, "detail/1.html"));
        assertEquals("https://video.example/detail/1.html", f.BuQuanUrl(page, "/detail/1.html"));
        assertEquals("https://img.example/1.png", f.BuQuanUrl(page, "//img.example/1.png"));
        assertEquals("http://other.example/a", f.BuQuanUrl(page, "http://other.example/a"));
        assertEquals("", f.BuQuanUrl(page, ""));
        assertFalse(f.is_url("video.example/a"));
        assertEquals("http://video.example/detail/1.html", f.buquan_http("video.example/detail/1.html"));
        assertEquals("http://10.0.0.2:8080", f.buquan_http("10.0.0.2:8080"));
        assertEquals("极地 奇遇", f.buquan_http("极地 奇遇"));
        assertEquals("https://video.example/", f.buquan_http("https://video.example/"));
        // get_url_houzhui gives the lower-cased extension of the last path segment, ignoring the
        // query and the fragment. A bare host, or a dot in a folder rather than in the last
        // segment, gives an empty string.
        assertEquals("m3u8", f.get_url_houzhui("https://video.example/hls/1/1/INDEX.M3U8?t=1#a"));
        assertEquals("", f.get_url_houzhui("https://video.example"));
        assertEquals("", f.get_url_houzhui("https://video.example/v.d/play"));
    }

    @Test
    public void textNumberAndFolderRules() throws Exception {
        // icov percent-encodes the text in the target charset; with utf-8, a space becomes a plus
        // sign.
        assertEquals("%BC%AB%B5%D8", f.icov("极地", "utf-8", "gbk"));
        assertEquals("%E6%9E%81+a", f.icov("极 a", "utf-8", "utf-8"));
        // bijiaoStringNumBig compares the numbers inside the strings, not the text: 10 against 9
        // gives 1, 2 against 10 gives 0, and strings without digits give 0.
        assertEquals(1, FunCommon.bijiaoStringNumBig("第10集", "第9集"));
        assertEquals(0, FunCommon.bijiaoStringNumBig("第2集", "第10集"));
        assertEquals(0, FunCommon.bijiaoStringNumBig("上部", "下部"));
        File dir = Files.createTempDirectory("fun").toFile();
        // getFiles counts only files directly in the folder. It gives 0 when the folder is empty,
        // 2 after two files and a subfolder are added, and -1 for a folder that does not exist.
        assertEquals(0, f.getFiles(dir.getPath()));
        new File(dir, "0.ts").createNewFile();
        new File(dir, "1.ts").createNewFile();
        new File(dir, "sub").mkdir();
        assertEquals(2, f.getFiles(dir.getPath()));
        assertEquals(-1, f.getFiles(new File(dir, "none").getPath()));
    }
}
