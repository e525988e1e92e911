/*
 * Converts protobuf messages to JSON text and merges JSON text into protobuf builders, using the
 * JsonFormat class from protobuf-java-format.
 */
package com.brarirex.remote.common.utils;

import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;

public class ProtoJsonUtils {
    public static String toJSON(Message msg) {
        try {
            return JsonFormat.printToString(msg);
        } catch (Exception e) {
            // Any exception is printed and turned into an empty string, so this method never
            // throws.
            e.printStackTrace();
            return "";
        }
    }

    public static <T extends Message.Builder> T toProto(String json, T builder) {
        try {
            // Merges into the given builder and returns that same builder; a ParseException is
            // printed and the builder is still returned, while other exceptions reach the caller.
            JsonFormat.merge(json, builder);
        } catch (JsonFormat.ParseException e) {
            e.printStackTrace();
        }
        return builder;
    }
}
