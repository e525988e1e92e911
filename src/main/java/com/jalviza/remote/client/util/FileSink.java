/*
 * Writes byte chunks to one file: open replaces any existing file at the path and creates missing
 * parent folders, write adds each chunk in call order, and close releases the stream.
 */
package com.jalviza.remote.client.util;

import com.brarirex.remote.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSink {

    File file;
    FileOutputStream stream;

    public void open(String path) throws Exception {
        file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
        stream = new FileOutputStream(path);
    }

    /**
     * Does nothing until open has succeeded.
     */
    public void write(byte[] data) throws IOException {
        if (stream != null) {
            stream.write(data);
        }
    }

    public void close() {
        IOUtils.safeClose(stream);
    }

}
