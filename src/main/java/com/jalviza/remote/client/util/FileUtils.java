/*
 * Static helpers that copy one file to another and write or read a whole file as text, closing the
 * streams they open even when an I/O error is thrown.
 */
package com.jalviza.remote.client.util;

import com.brarirex.remote.common.utils.IOUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Overwrites dst, creating it if absent, with the bytes of src read in 2048-byte chunks.
     */
    public static void copy(File src, File dst) throws Exception {
        final int BUFFER_SIZE = 2048;
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            IOUtils.safeClose(in);
            IOUtils.safeClose(out);
        }
    }

    /**
     * Replaces the file's contents; closing the buffered writer first flushes its text to the
     * file.
     */
    public static void writeText(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        BufferedWriter bufferedWriter = new BufferedWriter(writer);
        try {
            bufferedWriter.write(text);
        } finally {
            bufferedWriter.close();
            writer.close();
        }
    }


    /**
     * Collects all bytes before decoding them as UTF-8, so a multi-byte character split across two
     * 2048-byte reads is still decoded whole. The input stream is closed even if reading fails.
     */
    public static String readText(File file) throws IOException {
        FileInputStream input = new FileInputStream(file);
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] cache = new byte[2048];
            int len;
            while ((len = input.read(cache)) != -1) {
                stream.write(cache, 0, len);
            }
            stream.close();
            return stream.toString("UTF-8");
        } finally {
            input.close();
        }
    }
}
