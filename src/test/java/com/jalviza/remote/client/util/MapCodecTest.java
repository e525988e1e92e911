/*
 * Tests MapCodec's decoding of base64 zlib occupancy grids, its conversion of cell values into a
 * flipped column-and-row grid (with or without a marks array), its quaternion-to-degrees pose
 * parsing and its naming of navigation codes.
 */
package com.jalviza.remote.client.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalviza.remote.client.entity.MapLocationEntity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;

public class MapCodecTest {

    /**
     * Builds a cpmap string the way the decoder expects it: ASCII cells, zlib-deflated, then
     * base64-encoded.
     */
    static String zipped(String cells) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
            out.write(cells.getBytes(StandardCharsets.US_ASCII));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    @Test
    public void decodeGridReadsBase64ZlibCellsByColumnAndRow() throws Exception {
        // With width 3, row 0 is ".0." and row 1 is ".1.", giving grid[column][row] with '.' as
        // -2, '0' as 0 and '1' as 1.
        byte[][] grid = MapCodec.decodeGrid(zipped(".0..1."), 3, 2);
        assertArrayEquals(new byte[] {-2, -2}, grid[0]);
        assertArrayEquals(new byte[] {0, 1}, grid[1]);
        assertArrayEquals(new byte[] {-2, -2}, grid[2]);
        // More cells than width * height
        assertNull(MapCodec.decodeGrid(zipped(".0..1."), 3, 1));
    }

    @Test
    public void toGridMapsCellTypesAndFlipsRows() {
        // Row 0 is {-2, 0, 5} and row 1 is {0, -2, -2}. After the flip, output row 0 is input row
        // 1, and the values map 0 to 2, -2 to 1 and 5 to 0.
        byte[] cpmap = {-2, 0, 5, 0, -2, -2};
        byte[][] grid = MapCodec.toGrid(3, 2, cpmap);
        assertArrayEquals(new byte[] {2, 1}, grid[0]);
        assertArrayEquals(new byte[] {1, 2}, grid[1]);
        assertArrayEquals(new byte[] {1, 0}, grid[2]);

        byte[][] marks = {{7, 7}, {7, 7}, {7, 7}};
        // Cells whose input is 0 become 3, and the same cells are also set to 3 in the marks array
        // in place. Marks elsewhere keep their 7.
        grid = MapCodec.toGridWithMarks(3, 2, marks, cpmap);
        assertArrayEquals(new byte[] {3, 1}, grid[0]);
        assertArrayEquals(new byte[] {1, 3}, grid[1]);
        assertArrayEquals(new byte[][] {{3, 7}, {7, 3}, {7, 7}}, marks);
    }

    @Test
    public void parseLocationGivesYawInDegrees() {
        // The last four fields are a quaternion; z and w both near 0.7071 make a 90 degree turn
        // about the vertical axis.
        MapLocationEntity location = MapCodec.parseLocation("1.5,-2,0,0,0,0.70710677,0.70710677");
        assertEquals(1.5f, location.x, 0f);
        assertEquals(-2f, location.y, 0f);
        assertEquals(90f, location.degree, 1e-3f);
        assertEquals(0f, MapCodec.parseLocation("0,0,0,0,0,0,1").degree, 0f);
        // Six fields instead of seven give null.
        assertNull(MapCodec.parseLocation("1,2,3,0,0,0"));
    }

    @Test
    public void translateNavActionNamesKnownCodesOnly() {
        assertEquals("NAVI_ARRIVE", MapCodec.translateNavAction("#NAV01"));
        assertEquals("NAVI_STOP", MapCodec.translateNavAction("#NAV07"));
        // An unknown code is returned unchanged rather than null.
        assertEquals("#NAV08", MapCodec.translateNavAction("#NAV08"));
        assertNull(MapCodec.translateNavAction(null));
    }
}
