/*
 * Checks the string helpers: random strings of the asked length and alphabet, hex-to-text
 * decoding, blank detection in two classes, and error-message lookup by code.
 */
package com.chartboost.sdk.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CryptoUtilsTest {
    @Test
    public void randomStringsHaveTheAskedLengthAndLetters() {
        assertTrue(CryptoUtils.randomLetters(20).matches("[a-z]{20}"));
        assertTrue(CryptoUtils.randomAlphabetString(30, false, true).matches("[A-Z]{30}"));
        assertTrue(CryptoUtils.randomFrom("xy", 10).matches("[xy]{10}"));
        // With both letter cases turned off there is no alphabet, and the result is empty rather
        // than five characters long.
        assertEquals("", CryptoUtils.randomAlphabetString(5, false, false));
    }

    @Test
    public void hexDecodesToText() {
        assertEquals("Hello", CryptoUtils.hexDecodeString("48656c6c6f"));
        // The expected text is built from the same two bytes with the platform default charset.
        assertEquals(new String(new byte[]{(byte) 0xc3, (byte) 0xa9}), CryptoUtils.hexDecodeString("c3a9"));
        // A blank input gives null rather than an empty string.
        assertNull(CryptoUtils.hexDecodeString(" "));
    }

    @Test(expected = CodecException.class)
    public void badHexThrows() {
        CryptoUtils.hexDecodeString("zz");
    }

    @Test
    public void blankIsNullEmptyOrWhiteSpace() {
        for (String blank : new String[]{null, "", " \t"}) {
            assertTrue(Strings.isBlank(blank));
            assertTrue(CryptoUtils.isBlank(blank));
        }
        assertFalse(Strings.isBlank("a"));
        assertFalse(CryptoUtils.isBlank("a"));
    }

    @Test
    public void errorCodesHaveMessagesOnlyForTheirTable() {
        assertNotNull(ErrorCodes.messageFor(3));
        assertNull(ErrorCodes.messageFor(5));
    }
}
