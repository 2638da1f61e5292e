package com.valrivex.a6ysapp.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParse {
    /**
     * The query's name=value pairs as they are written (values are not decoded).
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new HashMap<>();
        int q = url.indexOf('?');
        if (q < 0) return map;
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(pair, "");
            else map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }
}
