/*
 * Null-tolerant string helpers: an emptiness test that treats null as empty, and null-to-empty
 * conversion.
 */
package com.brarirex.remote.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /** null或空串 */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** null转为空串 */
    public static String safe(String text) {
        return text == null ? "" : text;
    }
}
