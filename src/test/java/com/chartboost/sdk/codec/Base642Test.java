/*
 * Checks Base642 through its public encode and decode calls. It covers the output of each flag on
 * fixed inputs, round trips of random data under all sixteen flag combinations, and rejection of
 * malformed text.
 */
package com.chartboost.sdk.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class Base642Test {
    private static String encode(byte[] input, int flags) {
        return new String(Base642.encode(input, flags));
    }

    @Test
    public void eachFlagDoesWhatItsNameSays() {
        byte[] hello = "hello".getBytes();
        assertEquals("aGVsbG8", encode(hello, Base642.NO_OPTIONS));
        assertEquals("aGVsbG8=", encode(hello, Base642.PADDING));
        byte[] high = {(byte) 0xfb, (byte) 0xff};
        assertEquals("+/8", encode(high, Base642.NO_OPTIONS));
        assertEquals("-_8", encode(high, Base642.URL_SAFE));

        // 57 bytes encode to exactly 76 characters, one full line. A 58th byte therefore spills
        // onto a second line "AA", and each line ends with the break.
        byte[] input = new byte[58];
        String line = encode(new byte[57], Base642.NO_OPTIONS);
        assertEquals(76, line.length());
        assertEquals(line + "\r\nAA\r\n", encode(input, Base642.LINE_BREAKS | Base642.CRLF_BREAKS));
        assertEquals(line + "\nAA\n", encode(input, Base642.LINE_BREAKS));
    }

    @Test
    public void decodeGivesBackWhatEncodeWroteUnderEachFlagCombination() {
        // The fixed seed makes the random inputs the same on every run.
        Random random = new Random(1);
        int[] flags = {Base642.PADDING, Base642.LINE_BREAKS, Base642.CRLF_BREAKS, Base642.URL_SAFE};
        // Each of the four bits of combination selects one flag, so 0 to 15 covers every subset.
        // Lengths 0 to 62 cross the 57-byte line length.
        for (int combination = 0; combination < 16; combination++) {
            int flag = Base642.NO_OPTIONS;
            for (int bit = 0; bit < 4; bit++) {
                if ((combination & 1 << bit) != 0) {
                    flag |= flags[bit];
                }
            }
            for (int length = 0; length <= 62; length++) {
                byte[] input = new byte[length];
                random.nextBytes(input);
                assertArrayEquals("flags " + flag + ", length " + length,
                        input, Base642.decode(Base642.encode(input, flag), flag));
            }
        }
    }

    @Test
    public void decodeRejectsWhatIsNotBase64() {
        // One string per failure: a character outside the alphabet, a lone trailing digit, and a
        // digit after padding.
        String[] bad = {"aGV$bG8=", "aGVsb", "aGVsbG8=x"};
        for (String input : bad) {
            try {
                Base642.decodeString(input, Base642.NO_OPTIONS);
                throw new AssertionError(input + " was accepted");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
