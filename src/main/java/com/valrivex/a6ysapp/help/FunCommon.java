package com.valrivex.a6ysapp.help;

import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * Address and text helpers shared by the screens and the rule engine.
 */
public class FunCommon {
    private static FunCommon instance;
    private static final Pattern ADDRESS = Pattern.compile(
            "^(([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}|\\d{1,3}(\\.\\d{1,3}){3})(:\\d+)?([/?#]\\S*)?$");
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public static FunCommon getInstance() {
        if (instance == null) instance = new FunCommon();
        return instance;
    }

    /**
     * "https://a.b/c/d?x" gives "https://a.b/".
     */
    public String GetUrlHome(String url) {
        String domain = GetDomain(url);
        return domain.isEmpty() ? "" : domain + "/";
    }

    /**
     * "https://a.b:8080/c/d?x" gives "https://a.b:8080".
     */
    public String GetDomain(String url) {
        if (url == null || url.isEmpty()) return "";
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) end++;
        return url.substring(0, end);
    }

    /**
     * The link resolved against the page address as a browser does; absolute links stay as they are.
     */
    public String BuQuanUrl(String pageUrl, String link) {
        if (link == null || link.isEmpty()) return "";
        if (is_url(link)) return link;
        HttpUrl base = HttpUrl.parse(pageUrl);
        HttpUrl resolved = base == null ? null : base.resolve(link);
        return resolved == null ? link : resolved.toString();
    }

    /**
     * The text in charset to, percent-encoded.
     */
    public String icov(String text, String from, String to) {
        try {
            return URLEncoder.encode(text, to);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Percent-encodes in UTF-8 the characters that are not printable ASCII; ASCII, '%' too, stays.
     */
    public static String URLEncoded(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            if (cp > 0x20 && cp < 0x7F) {
                sb.append((char) cp);
            } else {
                for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
                    sb.append(String.format("%%%02X", b & 0xFF));
                }
            }
        }
        return sb.toString();
    }

    public boolean is_url(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Lower-case extension of the address's last path segment, such as "m3u8"; "" when it has none.
     */
    public String get_url_houzhui(String url) {
        if (url == null) return "";
        String s = url.split("[?#]", 2)[0];
        int scheme = s.indexOf("://");
        if (scheme >= 0) s = s.substring(scheme + 3);
        int slash = s.lastIndexOf('/');
        if (scheme >= 0 && slash < 0) return "";
        s = s.substring(slash + 1);
        int dot = s.lastIndexOf('.');
        return dot < 0 ? "" : s.substring(dot + 1).toLowerCase();
    }

    /**
     * An address typed without scheme gets "http://"; other text (keywords) is returned unchanged.
     */
    public String buquan_http(String text) {
        if (text.startsWith("http")) return text;
        return ADDRESS.matcher(text).matches() ? "http://" + text : text;
    }

    /**
     * Number of files in the folder, -1 when it cannot be read.
     */
    public int getFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) return -1;
        int n = 0;
        for (File f : files) {
            if (f.isFile()) n++;
        }
        return n;
    }

    /**
     * Whether both addresses are on the same host.
     */
    public static boolean isGuanlianUrl(String url1, String url2) {
        HttpUrl a = url1 == null ? null : HttpUrl.parse(url1);
        HttpUrl b = url2 == null ? null : HttpUrl.parse(url2);
        return a != null && b != null && a.host().equals(b.host());
    }

    /**
     * 1 when the first number in t1 is larger than the first number in t2, else 0.
     */
    public static int bijiaoStringNumBig(String t1, String t2) {
        Matcher m1 = NUMBER.matcher(t1 == null ? "" : t1);
        Matcher m2 = NUMBER.matcher(t2 == null ? "" : t2);
        if (!m1.find() || !m2.find()) return 0;
        return new BigInteger(m1.group()).compareTo(new BigInteger(m2.group())) > 0 ? 1 : 0;
    }
}
