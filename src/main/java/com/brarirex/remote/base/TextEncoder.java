/*
 * Turns a registration key into its SHA-256 digest as a hex string and passes null through
 * unchanged.
 */
package com.brarirex.remote.base;

import com.brarirex.remote.crypto.CryptoUtils;

/**
 * 注册密钥编码
 */
public class TextEncoder {

    /** 文本的sha256（16进制）；null仍为null */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return CryptoUtils.sha256(text);
    }
}
