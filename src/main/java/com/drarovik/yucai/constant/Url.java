/*
 * Builds query-string URLs from a base address and a parameter map.
 */
package com.drarovik.yucai.constant;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 接口地址工具
 */
public class Url {

    // 拼接 GET 请求地址:url?key1=value1&key2=value2
    public static String jointUrl(String url, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Adds ? before the first pair when url has none, and & otherwise. Values are
                // URL-encoded as UTF-8 but keys are not. Example: jointUrl("a/list", {page=1, q="x
                // y"}) gives a/list?page=1&q=x+y, with pairs in the map's iteration order. A null
                // value becomes the text null.
                sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(entry.getKey()).append("=").append(encode(String.valueOf(entry.getValue())));
            }
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this raw-value fallback is not expected to run.
            return value;
        }
    }
}
