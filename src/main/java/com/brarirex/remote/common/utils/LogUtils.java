/*
 * Writes tagged log lines to android.util.Log, or, when Platform.useAndroid is false, to the
 * console. Debug lines go to standard output and warnings and errors to standard error, each with
 * a D/, W/ or E/ level prefix.
 */
package com.brarirex.remote.common.utils;

import android.util.Log;

import com.brarirex.remote.base.Platform;

/**
 * 日志：Platform.useAndroid 时写入 android.util.Log，否则写到控制台
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (Platform.useAndroid) {
            Log.d(tag, msg);
        } else {
            System.out.println("D/" + tag + ": " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (Platform.useAndroid) {
            Log.w(tag, msg);
        } else {
            System.err.println("W/" + tag + ": " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Platform.useAndroid) {
            Log.e(tag, msg);
        } else {
            System.err.println("E/" + tag + ": " + msg);
        }
    }
}
