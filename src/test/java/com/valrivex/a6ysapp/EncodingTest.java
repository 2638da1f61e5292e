/*
 * Checks how response bodies become text and how charsets are found. decode pushes bytes through
 * the String converter from EncodeConverter.create, with an optional forced encoding and an
 * optional Content-Type. EncodingDetect is also called directly, both for charsets named inside
 * the bytes and for charsets guessed from the bytes alone. One test goes through
 * RuleModel.posthtml to the test server, whose search page sends no charset header. Together the
 * assertions fix the order the converter keeps: a non-empty forced encoding, then the header
 * charset, then declarations in the page, then detection.
 */
package com.valrivex.a6ysapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrivex.a6ysapp.help.EncodeConverter;
import com.valrivex.a6ysapp.help.EncodingDetect;
import com.valrivex.a6ysapp.model.RuleModel;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** Page bodies decoded by their declared or detected charset. */
public class EncodingTest extends AppTest {
    private static final Charset GBK = Charset.forName("GBK"), BIG5 = Charset.forName("Big5");

    /**
     * Builds the converter for the given forced encoding and feeds it a body whose media type is
     * parsed from contentType, or has none when contentType is null; the test relies on the
     * converter accepting empty annotations and a null third argument.
     */
    private static String decode(String encode, String contentType, byte[] body) throws Exception {
        return EncodeConverter.create(encode).responseBodyConverter(String.class, new Annotation[0], null)
                .convert(ResponseBody.create(contentType == null ? null : MediaType.parse(contentType), body));
    }

    @Test
    public void gbkPageWithoutCharsetHeaderIsDecodedByItsMeta() {
        Map<String, String> form = new HashMap<>();
        form.put("searchword", "%BC%AB");
        String page = RuleModel.getInstance().posthtml("https://video.example/gb/search.php", form, "").blockingFirst();
        assertTrue(page, page.contains("<a href=\"/gb/detail/4.html\">极光之城</a>"));
    }

    @Test
    public void declaredCharsetWinsThenDeclarationsThenBytes() throws Exception {
        String text = "<p>極光之城，第一集</p>";
        // The bytes are Big5 and the header says Big5, but the page's meta tag claims utf-8: the
        // header must win. substring(20) drops the meta tag, which is 20 ASCII characters long.
        assertEquals(text, decode("", "text/html; charset=big5", ("<meta charset=utf-8>" + text).getBytes(BIG5)).substring(20));
        // A non-empty forced encoding overrides the header's utf-8.
        assertEquals(text, decode("big5", "text/html; charset=utf-8", text.getBytes(BIG5)));
        // A null forced encoding and a header with no charset leave only the bytes, which must be
        // recognised as Big5.
        assertEquals(text, decode(null, "text/html", text.getBytes(BIG5)));
        // With no media type at all, the converter still falls back to detection and finds GBK.
        assertEquals("极地奇遇", decode("", null, "极地奇遇".getBytes(GBK)));
        // getEncodeInHtml reads the encoding of an XML declaration and returns it as written.
        assertEquals("GBK", EncodingDetect.getEncodeInHtml("<?xml version=\"1.0\" encoding=\"GBK\"?><p>极</p>".getBytes(GBK)));
        // The charset inside an http-equiv content attribute is returned with its case kept.
        assertEquals("gb2312", EncodingDetect.getEncodeInHtml(
                "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=gb2312\"><p>极</p>".getBytes(GBK)));
    }

    @Test
    public void detectionTellsCharsetsApart() {
        String html = "<html><body><p>一支科考队在极地冰原发现了一座会移动的冰山</p></body></html>";
        // Pure ASCII bytes are reported as US-ASCII, whatever charset produced them.
        assertEquals("US-ASCII", EncodingDetect.getJavaEncode("<p>hello</p>".getBytes(GBK)));
        assertEquals("UTF-8", EncodingDetect.getJavaEncode(html.getBytes(Charset.forName("UTF-8"))));
        assertEquals("GBK", EncodingDetect.getJavaEncode(html.getBytes(GBK)));
        assertEquals("Big5", EncodingDetect.getJavaEncode("<p>北方城市的冬夜，極光下的幾戶人家</p>".getBytes(BIG5)));
        // Without a BOM, big-endian UTF-16 is reported under the name Unicode, while little-endian
        // keeps its own name.
        assertEquals("Unicode", EncodingDetect.getJavaEncode("<p>hello</p>".getBytes(Charset.forName("UTF-16BE"))));
        assertEquals("UTF-16LE", EncodingDetect.getJavaEncode("<p>hello</p>".getBytes(Charset.forName("UTF-16LE"))));
        // A leading U+FEFF encoded as UTF-16LE or UTF-8 must lead back to that same charset.
        assertEquals("UTF-16LE", EncodingDetect.getJavaEncode("\uFEFF极地".getBytes(Charset.forName("UTF-16LE"))));
        assertEquals("UTF-8", EncodingDetect.getJavaEncode("\uFEFF极地".getBytes(Charset.forName("UTF-8"))));
    }
}
