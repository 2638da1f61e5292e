/*
 * Guesses an encoding name for raw bytes or a file. getEncodeInHtml parses the bytes as markup and
 * takes the name from an XML declaration, else from meta tags, and falls back to byte statistics
 * in getJavaEncode when neither yields a name or anything throws. Each getJavaEncode overload asks
 * BytesEncodingDetect for an index into its javaname table and turns a Unicode answer into
 * UTF-16LE when the data starts with 0xFF.
 */
package com.valrivex.a6ysapp.help;

import android.text.TextUtils;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EncodingDetect {

    public static String getEncodeInHtml(byte[] bytes) {
        try {
            // Decoded as UTF-8 only to locate the markup that names the charset; the caller
            // applies the returned name to the raw bytes.
            String html = new String(bytes, "UTF-8");
            Document doc = Jsoup.parse(html);
            int sp = doc.childNode(0).toString().indexOf("encoding");//返回字符串在基本字符串中第一次出现的索引
            if (sp > 0) {
                String head = doc.childNode(0).toString().substring(sp);//如果sp大于0的话，证明源码在声明时已经指名编码方式
                // For encoding="GBK" the head is encoding="GBK"?>, begin is 10 and end 13, giving
                // GBK; a single-quoted value makes begin 0 and end -1, so substring throws and the
                // catch falls back to byte detection.
                int begin = head.indexOf('"') + 1;
                int end = head.indexOf('"', begin);
                return head.substring(begin, end);
            } else {//例如<meta http-equiv="Content-Type" content="text/html;charset=GB2312" >
                Elements elements = doc.getElementsByTag("meta");
                String charset = null;
                for (Element e : elements) {
                    String content = e.attr("content");
                    String httpEquiv = e.attr("http-equiv");
                    String temp_charset = e.attr("charset");
                    // A meta charset attribute wins at once, before the http-equiv check.
                    if (!temp_charset.isEmpty() && !TextUtils.isEmpty(temp_charset)) {
                        return temp_charset;
                    }
                    // Case-insensitive match; for content text/html;charset=GB2312 charset sits at
                    // index 10, plus 8 skips charset= and gives GB2312, and without charset the
                    // text after the first semicolon, or all of it if none, is taken.
                    if (httpEquiv.toLowerCase().equals("content-type")) {
                        if (content.toLowerCase().contains("charset")) {
                            charset = content.substring(content.toLowerCase().indexOf("charset") + 8);
                        } else {
                            charset = content.substring(content.toLowerCase().indexOf(";") + 1);
                        }
                    }
                    if (charset != null && !TextUtils.isEmpty(charset)) {
                        return charset;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return getJavaEncode(bytes);
    }

    public static String getJavaEncode(byte[] b) {
        // Detection samples at most the first 2000 bytes.
        int endIndex = 2000;
        if (b.length <= endIndex) {
            endIndex = b.length;
        }
        byte[] bytes = new byte[endIndex];
        System.arraycopy(b, 0, bytes, 0, endIndex);
        BytesEncodingDetect testencode = new BytesEncodingDetect();
        int languageNo = testencode.detectEncoding(bytes);
        String encoding = BytesEncodingDetect.javaname[languageNo];
        if ("Unicode".equals(encoding)) {
            // A Unicode result whose first byte is 0xFF matches the little-endian byte order mark.
            if (bytes[0] == (byte) 0xFF) {
                encoding = "UTF-16LE";
            }
        }
        return encoding;
    }

    public static String getJavaEncode(String testfile) {
        BytesEncodingDetect testencode = new BytesEncodingDetect();
        int languageNo = testencode.detectEncoding(new File(testfile));
        String encoding = BytesEncodingDetect.javaname[languageNo];
        if ("Unicode".equals(encoding)) {
            byte[] bytes = BytesEncodingDetect.getFileBytes(new File(testfile));
            if (bytes[0] == (byte) 0xFF) {
                encoding = "UTF-16LE";
            }
        }
        return encoding;
    }

    public static String getJavaEncode(File testfile) {
        BytesEncodingDetect testencode = new BytesEncodingDetect();
        int languageNo = testencode.detectEncoding(testfile);
        String encoding = BytesEncodingDetect.javaname[languageNo];
        if ("Unicode".equals(encoding)) {
            byte[] bytes = BytesEncodingDetect.getFileBytes(testfile);
            if (bytes[0] == (byte) 0xFF) {
                encoding = "UTF-16LE";
            }
        }
        return encoding;
    }

}
