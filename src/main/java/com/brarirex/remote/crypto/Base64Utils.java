package com.brarirex.remote.crypto;

import java.util.Base64;

/**
 * Base64 工具类
 */
public class Base64Utils {
    // byte与字符串相互转换的字符集
    private static final String CHARSET_NAME = "UTF-8";
    public static boolean enabled = false;
    
    /**
     * 编码
     * 
     * @param textBytes text bytes
     */
    public static String encode2(final byte[] textBytes) throws Exception {
    	return Base64.getEncoder().encodeToString(textBytes);
    }
    
    /**
     * 编码
     * 
     * @param text 要编码的字符
     * @return 返回编码后的字节
     */
    public static byte[] encodeText(final String text) throws Exception {
        return Base64.getEncoder().encode(text.getBytes(CHARSET_NAME));
    }
    
    /**
     * 解码
     * 
     * @param base64Text base64编码后的文本
     * @return 返回原文本的字节
     */
    public static byte[] decodeText(final String base64Text) throws Exception {
        return Base64.getDecoder().decode(base64Text);
    }
    
    /**
     * 解码
     * 
     * @param textBytes text bytes
     */
    public static byte[] decode2(final byte[] textBytes) throws Exception {
    	return Base64.getDecoder().decode(textBytes);
    }
}
