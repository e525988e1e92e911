package com.brarirex.remote.base;

/**
 * 运行平台
 */
public class Platform {
    /** 是否在Android上运行（日志写入android.util.Log） */
    public static boolean useAndroid;
}
