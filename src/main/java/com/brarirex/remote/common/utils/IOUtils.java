/*
 * Closes a resource if it is not null and swallows any exception the close throws.
 */
package com.brarirex.remote.common.utils;

import java.io.Closeable;

/**
 * IO工具
 */
public class IOUtils {

    /** 关闭，忽略null与异常 */
    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing
        }
    }
}
