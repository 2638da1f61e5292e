/*
 * Stands in for the app's own server (api/app/rules/portal/service/group/download.example) and for a
 * sample video site (video.example): HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80, one handler,
 * answers computed from the request and the data files in stubs/server/. Usage: StubServer <project dir>.
 * POSTs are logged to -Dstubserver.log (default <project>/target/stubserver-posts.log).
 * Key store and trust store, made in stubs/server/ with:
 *   keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -startdate "2020/01/01 00:00:00" -validity 18000
 *     -dname "CN=api.example, O=Stub Server" -ext "SAN=dns:api.example,dns:app.example,dns:rules.example,dns:portal.example,dns:service.example,dns:group.example,dns:download.example,dns:video.example"
 *     -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
 *   keytool -exportcert -alias stubserver -keystore server.p12 -storepass changeit -file /tmp/stubserver.cer
 *   keytool -importcert -noprompt -alias stubserver -file /tmp/stubserver.cer -keystore truststore.p12 -storetype PKCS12 -storepass changeit
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    static final Charset U = StandardCharsets.UTF_8, GBK = Charset.forName("GBK");
    static final String HTML = "text/html; charset=utf-8", JSON = "application/json; charset=utf-8";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    final File dir, log;

    StubServer(File project) {
        dir = new File(project, "stubs/server");
        log = new File(System.getProperty("stubserver.log", new File(project, "target/stubserver-posts.log").getPath()));
    }

    public static void main(String[] args) throws Exception {
        StubServer h = new StubServer(new File(args.length > 0 ? args[0] : System.getProperty("user.dir")).getAbsoluteFile());
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(h.dir, "server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", h);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("StubServer: https://127.0.0.1:443 and http://127.0.0.1:80, data " + h.dir + ", post log " + h.log);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", ("error: " + e).getBytes(U), false);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    void route(HttpExchange ex) throws Exception {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery(), U);
        byte[] body = ex.getRequestBody().readAllBytes();
        boolean post = ex.getRequestMethod().equals("POST");
        if (path.startsWith("/img/")) {
            png(ex, path);
        } else if (host.equals("video.example")) {
            site(ex, path, q, post, body);
        } else if (path.equals("/api/api.php")) {
            api(ex, q.getOrDefault("a", ""), q, body);
        } else if (path.equals("/api/videojson_v2.json")) {
            send(ex, 200, JSON, bytes("rules.json"), false);
        } else if (path.equals("/video_rule_run.php")) {
            String a = q.getOrDefault("a", "");
            if (a.equals("rule_json_all")) send(ex, 200, JSON, bytes("rules.json"), false);
            else if (a.equals("json")) out(ex, log(ex, body));
            else if (a.equals("rule")) {
                for (Object r : list("rules.json"))
                    if (num(((Map<?, ?>) r).get("id")) == num(q.get("id"))) {
                        out(ex, r);
                        return;
                    }
                send(ex, 404, JSON, js(env("no", "规则不存在", null)).getBytes(U), false);
            } else send(ex, 404, JSON, js(env("error", "未知接口：" + a, null)).getBytes(U), false);
        } else if (path.equals("/api/videoapp_install.php")) {
            Map<?, ?> app = map("app.json");
            String v = (String) app.get("version");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("update", newer(v, q.getOrDefault("local_version", "")) ? "Yes" : "No");
            m.put("new_version", v);
            if (m.get("update").equals("Yes")) {
                m.put("apk_file_url", "https://download.example/app/a6ys-" + v + ".apk");
                m.put("update_log", app.get("update_log"));
                m.put("target_size", String.valueOf(apk(v).length));
            }
            out(ex, m);
        } else if (path.equals("/get_qqqun.php")) {
            send(ex, 200, "text/plain; charset=utf-8", String.valueOf(map("app.json").get("group")).getBytes(U), false);
        } else if (path.equals("/article.php")) {
            page(ex, 200, "说明文章 " + esc(q.getOrDefault("aid", "")), "<p>这是示例站点的第 " + esc(q.getOrDefault("aid", "")) + " 篇说明文章。</p>");
        } else if (path.equals("/app/vapp/fx.php")) {
            page(ex, 200, "分享示例影视", "<p>扫码或打开链接下载：<a href=\"http://download.example/app\">http://download.example/app</a></p>");
        } else if (path.equals("/app/vapp/plugs/yjfk/")) {
            page(ex, 200, "意见反馈", "<p>请把问题发到交流群：" + esc(String.valueOf(map("app.json").get("group"))) + "</p>");
        } else if (path.equals("/app/vapp/shichang.php")) {
            List<String> have = List.of(q.getOrDefault("idlist", "").split(","));
            StringBuilder b = new StringBuilder("<ul class=\"plugs\">");
            for (Object o : list("plugins.json")) {
                Map<?, ?> p = (Map<?, ?>) o;
                if (!have.contains(String.valueOf(num(p.get("id")))))
                    b.append("<li><h3>").append(esc((String) p.get("title"))).append("</h3><p>").append(esc((String) p.get("memo")))
                            .append("</p><code>").append(esc((String) p.get("pid"))).append("</code></li>");
            }
            page(ex, 200, "插件市场", b.append("</ul>").toString());
        } else if (path.equals("/app") || path.equals("/app/")) {
            String v = (String) map("app.json").get("version");
            page(ex, 200, "下载示例影视", "<a href=\"/app/a6ys-" + v + ".apk\">下载 " + v + "</a>");
        } else if (path.equals("/app/a6ys-" + map("app.json").get("version") + ".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(path), true);
        } else {
            page(ex, 404, "404 Not Found", "<p>没有这个地址：" + esc(path) + "</p>");
        }
    }

    void api(HttpExchange ex, String a, Map<String, String> q, byte[] body) throws Exception {
        switch (a) {
            case "versionrule_v2":
                out(ex, env("ok", version(), null));
                return;
            case "video_autoplug":
                List<Object> l = new ArrayList<>();
                for (Object o : list("plugins.json"))
                    if (num(((Map<?, ?>) o).get("auto")) != 0 && num(((Map<?, ?>) o).get("id")) > num(q.get("lastid")))
                        l.add(plug(o));
                out(ex, env("ok", "", l));
                return;
            case "video_plug":
                Object p = null;
                for (Object o : list("plugins.json"))
                    if (((Map<?, ?>) o).get("pid").equals(q.getOrDefault("pid", "").trim())) p = o;
                if (p == null) out(ex, env("no", "插件代码不存在！", null));
                else if ("v".equals(q.get("a_sub"))) out(ex, env("ok", (String) ((Map<?, ?>) p).get("update_time"), null));
                else if ("install".equals(q.get("a_sub"))) out(ex, env("ok", "安装成功", plug(p)));
                else out(ex, env("error", "未知操作", null));
                return;
            case "video_config":
                out(ex, env("ok", "", json("config.json")));
                return;
            case "video_notice":
            case "video_search_ad":
            case "video_item_ad":
            case "video_play_ad":
                Object ad = map("ads.json").get(a);
                out(ex, ad == null ? env("no", "暂无", null) : env("ok", "", ad));
                return;
            case "video_search_keyword_upload":
                out(ex, log(ex, body));
                return;
            default:
                send(ex, 404, JSON, js(env("error", "未知接口：" + a, null)).getBytes(U), false);
        }
    }

    // ---- the sample video site on video.example ----
    void site(HttpExchange ex, String path, Map<String, String> q, boolean post, byte[] body) throws Exception {
        Matcher m;
        if (path.equals("/")) {
            StringBuilder b = new StringBuilder("<form action=\"/search\"><input name=\"wd\"><button>搜索</button></form>"
                    + "<form action=\"/gb/search.php\" method=\"post\" accept-charset=\"gbk\"><input name=\"searchword\"><button>旧站搜索</button></form><ul>");
            for (Object o : list("items.json"))
                b.append("<li><a href=\"/detail/").append(num(((Map<?, ?>) o).get("id"))).append(".html\">").append(esc(str(o, "title"))).append("</a></li>");
            page(ex, 200, "示例影视", b.append("</ul>").toString());
        } else if (path.equals("/search")) {
            String wd = q.getOrDefault("wd", "");
            StringBuilder b = new StringBuilder();
            int n = 0;
            for (Object o : list("items.json")) {
                if (!str(o, "title").contains(wd)) continue;
                long id = num(((Map<?, ?>) o).get("id"));
                n++;
                b.append("<li class=\"vod\"><a class=\"pic\" href=\"/detail/").append(id).append(".html\"><img src=\"/img/item").append(id)
                        .append(".png\"></a><h3><a href=\"/detail/").append(id).append(".html\">").append(esc(str(o, "title")))
                        .append("</a></h3><span class=\"note\">状态：更新至").append(esc(last(o))).append("</span><p>")
                        .append(esc(str(o, "type"))).append(" / ").append(esc(str(o, "date"))).append("</p></li>");
            }
            page(ex, 200, "搜索：" + esc(wd), "<div class=\"main\"><h2>搜索“" + esc(wd) + "”找到 " + n + " 部</h2><ul class=\"vlist\">" + b + "</ul></div>");
        } else if (path.equals("/gb/search.php")) {
            if (!post) {
                ex.getResponseHeaders().set("Allow", "POST");
                page(ex, 405, "405", "<p>请用表单提交（POST）。</p>");
                return;
            }
            String wd = form(new String(body, StandardCharsets.ISO_8859_1), GBK).getOrDefault("searchword", "");
            StringBuilder b = new StringBuilder("<table class=\"result\"><tr class=\"head\"><th>类型</th><th>名称</th><th>状态</th><th>日期</th></tr>");
            for (Object o : list("items.json"))
                if (str(o, "title").contains(wd))
                    b.append("<tr><td>").append(esc(str(o, "type"))).append("</td><td><a href=\"/gb/detail/").append(num(((Map<?, ?>) o).get("id")))
                            .append(".html\">").append(esc(str(o, "title"))).append("</a></td><td>").append(esc(last(o)))
                            .append("</td><td>").append(esc(str(o, "date"))).append("</td></tr>");
            gbk(ex, 200, "搜索结果 - 示例影视旧站", "<div class=\"search\">搜索“" + esc(wd) + "”的结果</div>" + b + "</table>");
        } else if ((m = Pattern.compile("/(gb/)?detail/(\\d+)\\.html").matcher(path)).matches() && item(m.group(2)) != null) {
            Map<?, ?> it = item(m.group(2));
            long id = num(it.get("id"));
            List<?> eps = (List<?>) it.get("episodes");
            StringBuilder a = new StringBuilder(), b = new StringBuilder();
            for (int i = 1; i <= eps.size(); i++) {
                String t = esc((String) eps.get(i - 1));
                a.append("<li class=\"ep\"><a href=\"").append(m.group(1) == null ? "" : "https://video.example").append("/hls/").append(id).append('/').append(i).append("/index.m3u8\">").append(t).append("</a></li>");
                b.append("<li class=\"ep\"><a href=\"").append(m.group(1) == null ? "" : "https://video.example").append("/mp4/").append(id).append('/').append(i).append(".mp4\">").append(t).append("</a></li>");
            }
            String title = esc(str(it, "title")), intro = esc(str(it, "intro"));
            if (m.group(1) == null)
                page(ex, 200, title, "<h1 class=\"title\">" + title + "</h1><div class=\"poster\"><img src=\"/img/item" + id + ".png\" alt=\"" + title
                        + "\"></div><div class=\"intro\"><p>类型：" + esc(str(it, "type")) + " / " + esc(str(it, "date")) + "</p><p>" + intro
                        + "</p></div><div class=\"tabs\"><span>云播M3U8</span><span>直链MP4</span><span class=\"more\">排序</span></div><div class=\"playlist\"><ul>"
                        + a + "</ul><ul>" + b + "</ul></div><p><a href=\"/watch/" + id + ".html\">网页播放</a></p>");
            else {
                String more = "<li class=\"more\"><a href=\"/watch/" + id + ".html\">网页播放</a></li>";
                gbk(ex, 200, title + " - 示例影视旧站", "<div class=\"pic\"><img src=\"/img/loading.png\" data-original=\"/img/item" + id
                        + ".png\"></div><div class=\"info\"><h1>" + title + "</h1><div class=\"desc\">剧情介绍：" + intro + "\n</div></div>"
                        + "<div class=\"sources\"><div class=\"box\"><h3>播放源：云播M3U8</h3><ul class=\"list\">" + a + more
                        + "</ul></div><div class=\"box\"><h3>播放源：直链MP4</h3><ul class=\"list\">" + b + more + "</ul></div></div>");
            }
        } else if ((m = Pattern.compile("/watch/(\\d+)\\.html").matcher(path)).matches() && item(m.group(1)) != null) {
            Map<?, ?> it = item(m.group(1));
            long id = num(it.get("id")), ep = Math.max(1, num(q.get("ep")));
            List<?> eps = (List<?>) it.get("episodes");
            if (ep > eps.size()) {
                page(ex, 404, "404 Not Found", "<p>没有这一集。</p>");
                return;
            }
            StringBuilder b = new StringBuilder();
            for (int i = 1; i <= eps.size(); i++)
                b.append("<li><a href=\"/watch/").append(id).append(".html?ep=").append(i).append("\">").append(esc((String) eps.get(i - 1))).append("</a></li>");
            page(ex, 200, esc(str(it, "title")) + " " + esc((String) eps.get((int) ep - 1)) + " 在线播放",
                    "<script src=\"/ad/banner.js\"></script><video id=\"player\" controls poster=\"/img/item" + id + ".png\">"
                            + "<source src=\"https://video.example/hls/" + id + "/" + ep + "/index.m3u8\" type=\"application/vnd.apple.mpegurl\">"
                            + "<source src=\"/mp4/" + id + "/" + ep + ".mp4\" type=\"video/mp4\"></video><div class=\"ad\">广告位</div><ul class=\"eps\">" + b + "</ul>");
        } else if ((m = Pattern.compile("/hls/(\\d+)/(\\d+)/(hd/)?(index\\.m3u8|seg([0-9]|1[01])\\.ts)").matcher(path)).matches() && episode(m.group(1), m.group(2))
                && (Boolean.TRUE.equals(item(m.group(1)).get("master")) ? m.group(3) != null || m.group(5) == null : m.group(3) == null)) {
            boolean master = Boolean.TRUE.equals(item(m.group(1)).get("master")) && m.group(3) == null;
            if (m.group(5) != null) send(ex, 200, "video/mp2t", ts(path), true);
            else if (master) send(ex, 200, "application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nhd/index.m3u8\n".getBytes(U), false);
            else {
                // Every episode gets the same playlist of twelve 2-second segments, so each stream
                // lasts 24 seconds, whatever the episode, unlike a real site's episodes.
                StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i < 12; i++) b.append("#EXTINF:2.000,\nseg").append(i).append(".ts\n");
                send(ex, 200, "application/vnd.apple.mpegurl", b.append("#EXT-X-ENDLIST\n").toString().getBytes(U), false);
            }
        } else if ((m = Pattern.compile("/mp4/(\\d+)/(\\d+)\\.mp4").matcher(path)).matches() && episode(m.group(1), m.group(2))) {
            send(ex, 200, "video/mp4", mp4(path), true);
        } else if (path.equals("/ad/banner.js")) {
            send(ex, 200, "application/javascript; charset=utf-8", "document.write('<div class=\"ad\">广告</div>');\n".getBytes(U), false);
        } else {
            page(ex, 404, "404 Not Found", "<p>没有这个地址：" + esc(path) + "</p>");
        }
    }

    Map<?, ?> item(String id) throws IOException {
        for (Object o : list("items.json"))
            if (String.valueOf(num(((Map<?, ?>) o).get("id"))).equals(id)) return (Map<?, ?>) o;
        return null;
    }

    boolean episode(String id, String ep) throws IOException {
        Map<?, ?> it = item(id);
        return it != null && num(ep) >= 1 && num(ep) <= ((List<?>) it.get("episodes")).size();
    }

    static String last(Object item) {
        List<?> eps = (List<?>) ((Map<?, ?>) item).get("episodes");
        return String.valueOf(eps.get(eps.size() - 1));
    }

    // ---- generated media ----
    static byte[] ts(String seed) {
        // Each segment is sixteen 188-byte packets whose payload is filler worked out from the
        // path's hash, so it holds no decodable picture or sound, unlike segments from a real
        // video site.
        byte[] b = new byte[188 * 16];
        int h = seed.hashCode();
        for (int p = 0; p < 16; p++) {
            int o = p * 188;
            b[o] = 0x47;
            b[o + 1] = (byte) (p == 0 ? 0x41 : 0x01);
            b[o + 2] = 0x00;
            b[o + 3] = (byte) (0x10 | (p & 0x0f));
            for (int i = 4; i < 188; i++) b[o + i] = (byte) (h + p * 31 + i);
        }
        return b;
    }

    static byte[] mp4(String seed) {
        // The 200,000 bytes hold only an ftyp header and one mdat box of filler sized to the rest
        // of the buffer, with no moov box, so players cannot decode it as they would a real MP4.
        byte[] b = new byte[200_000];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, b, 0, 24);
        int n = b.length - 24, h = seed.hashCode();
        byte[] mdat = {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n, 'm', 'd', 'a', 't'};
        System.arraycopy(mdat, 0, b, 24, 8);
        for (int i = 32; i < b.length; i++) b[i] = (byte) (h + i * 7 + (i >> 10));
        return b;
    }

    static byte[] apk(String seed) {
        // A 32 KiB buffer of filler behind a four-byte header, not an installable package, so the
        // update check's target_size is always 32768 and the download cannot be installed.
        byte[] b = new byte[32 * 1024];
        b[0] = 'P';
        b[1] = 'K';
        b[2] = 3;
        b[3] = 4;
        for (int i = 4; i < b.length; i++) b[i] = (byte) (seed.hashCode() + i * 13);
        return b;
    }

    void png(HttpExchange ex, String path) throws IOException {
        // Every image, posters and the loading picture alike, is a 64×64 square with a white
        // circle, its colour taken from the path's hash, rather than real artwork.
        int h = path.hashCode();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x40 + (h & 0x7f), 0x40 + (h >> 8 & 0x7f), 0x40 + (h >> 16 & 0x7f)));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        send(ex, 200, "image/png", o.toByteArray(), false);
    }

    // ---- responses ----
    void page(HttpExchange ex, int code, String title, String body) throws IOException {
        send(ex, code, HTML, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>").getBytes(U), false);
    }

    void gbk(HttpExchange ex, int code, String title, String body) throws IOException {
        send(ex, code, "text/html", ("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gbk\"><title>" + title
                + "</title></head><body>" + body + "</body></html>").getBytes(GBK), false);
    }

    void out(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, JSON, js(o).getBytes(U), false);
    }

    static void send(HttpExchange ex, int code, String type, byte[] b, boolean ranges) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        long from = 0, to = b.length - 1;
        String r = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d{0,15})-(\\d{0,15})").matcher(r == null ? "" : r.trim());
        if (ranges) h.set("Accept-Ranges", "bytes");
        if (ranges && code == 200 && m.matches() && !(m.group(1) + m.group(2)).isEmpty()) {
            if (m.group(1).isEmpty()) from = Math.max(0, b.length - Long.parseLong(m.group(2)));
            else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                h.set("Content-Range", "bytes */" + b.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        }
        int len = (int) (to - from + 1);
        if (ex.getRequestMethod().equals("HEAD") || len == 0) {
            h.set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, len);
            ex.getResponseBody().write(b, (int) from, len);
        }
    }

    static Map<String, Object> env(String sign, String msg, Object body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sign", sign);
        m.put("msg", msg);
        m.put("body", body);
        return m;
    }

    static Object plug(Object p) {
        Map<Object, Object> m = new LinkedHashMap<>((Map<?, ?>) p);
        m.remove("auto");
        return m;
    }

    synchronized Object log(HttpExchange ex, byte[] body) throws IOException {
        log.getAbsoluteFile().getParentFile().mkdirs();
        String line = Instant.now() + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                + dec(new String(body, StandardCharsets.ISO_8859_1), U).replace("\r", "\\r").replace("\n", "\\n") + "\n";
        try (FileOutputStream o = new FileOutputStream(log, true)) {
            o.write(line.getBytes(U));
        }
        return env("ok", "已记录", null);
    }

    // ---- data ----
    byte[] bytes(String name) throws IOException {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    Object json(String name) throws IOException {
        return GSON.fromJson(new String(bytes(name), U), Object.class);
    }

    List<?> list(String name) throws IOException {
        return (List<?>) json(name);
    }

    Map<?, ?> map(String name) throws IOException {
        return (Map<?, ?>) json(name);
    }

    String version() throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(bytes("rules.json"))) b.append(String.format("%02x", x));
        return b.substring(0, 16);
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) return d > 0;
        }
        return false;
    }

    static long num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String str(Object map, String key) {
        return String.valueOf(((Map<?, ?>) map).get(key));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> form(String raw, Charset cs) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                m.put(dec(p[0], cs), p.length > 1 ? dec(p[1], cs) : "");
            }
        return m;
    }

    /** Percent-decodes text read as ISO-8859-1 (one char a byte) in the given charset; a stray '%' stays. */
    static String dec(String s, Charset cs) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                o.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else o.write(c == '+' ? ' ' : c);
        }
        return new String(o.toByteArray(), cs);
    }

    static String js(Object o) {
        return GSON.toJson(o);
    }
}
