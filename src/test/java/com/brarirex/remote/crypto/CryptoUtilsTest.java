/*
 * Tests CryptoUtils: password-based encryption in its default, hex and CBC forms must decrypt back
 * to the input, sha256 must give lowercase hex, and hexToBytes must refuse input of odd length.
 */
package com.brarirex.remote.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.security.InvalidParameterException;

public class CryptoUtilsTest {

    @Test
    public void ecbRoundTripsAsBase64AndHex() throws Exception {
        String base64 = CryptoUtils.encrypt("pass", "move forward");
        assertNotEquals("move forward", base64);
        assertEquals("move forward", CryptoUtils.decrypt("pass", base64));

        String hex = CryptoUtils.encrypt("pass", "move forward", false);
        // The 12-character text comes out as exactly 32 hex characters, that is 16 bytes.
        assertTrue(hex.matches("[0-9a-f]{32}"));
        assertEquals("move forward", CryptoUtils.decrypt("pass", hex, false));
    }

    @Test
    public void cbcRoundTrips() throws Exception {
        assertEquals("turn left", CryptoUtils.decryptCbc("pass", CryptoUtils.encryptCbc("pass", "turn left")));
    }

    @Test
    public void sha256IsLowerCaseHex() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", CryptoUtils.sha256("abc"));
    }

    @Test(expected = InvalidParameterException.class)
    public void hexOfOddLengthIsRefused() {
        // Three hex digits cannot form whole bytes.
        CryptoUtils.hexToBytes("abc");
    }
}
