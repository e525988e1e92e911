/*
 * Thin static wrappers over the base library: keys pass through TextEncoder, and the Android
 * switch sets the shared Platform flag.
 */
package com.jalviza.remote.client.util;

import com.brarirex.remote.base.Platform;
import com.brarirex.remote.base.TextEncoder;

public class Settings {
    private static final String KEY = "YOUR_DEFAULT_KEY";

    public static String encodeText(String data) {
        return TextEncoder.encode(data);
    }

    public static void setUseAndroid(boolean val){
        Platform.useAndroid = val;
    }

    /**
     * Encodes the constant again on each call.
     */
    public static String getDefaultKey() {
        return TextEncoder.encode(KEY);
    }
}
