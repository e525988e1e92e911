/*
 * Checks FileUtils' byte copy and its text write and read helpers on temporary files.
 */
package com.jalviza.remote.client.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyTransfersEveryByte() throws Exception {
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low 8 bits of i * 7, so the 5000 bytes cycle through varied
            // values rather than a constant.
            bytes[i] = (byte) (i * 7);
        }
        File src = tmp.newFile("src");
        Files.write(src.toPath(), bytes);
        File dst = tmp.newFile("dst");
        // The destination starts out 1000 bytes longer than the source, so exact equality shows
        // that the copy also drops the old tail.
        Files.write(dst.toPath(), new byte[6000]);

        FileUtils.copy(src, dst);
        assertArrayEquals(bytes, Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void writeTextReplacesAndReadTextReadsBack() throws Exception {
        File file = tmp.newFile("lastModTime");
        FileUtils.writeText(file, "1797500728686");
        // Writing the 2-character text after a 13-character one checks that the old content is
        // replaced, not overwritten only in part.
        FileUtils.writeText(file, "42");
        assertEquals("42", FileUtils.readText(file));
    }
}
