/*
 * Builds the query string used for signing and payment. TreeMap sorts the keys in natural string
 * order: {b=2, a=null, c=x} gives "a=&b=2&c=x", and an empty map gives "".
 */
package com.xz.gamesdk.util;

import java.util.Map;
import java.util.TreeMap;

public class Arrays {

    /**
     * 按key排序拼接为 k1=v1&k2=v2，签名与支付提交都用它；null值按空串处理
     */
    public static String sort(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }
}
