/*
 * Checks the bytes BinarySerializer writes, how it handles each value type and bad input, and
 * ByteBufferStream and SizeChecker called directly.
 */
package com.chartboost.sdk.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;

import org.junit.Test;

public class BinarySerializerTest {
    /**
     * Reads a little-endian 32-bit int. The top byte is not masked, so its sign carries into the
     * result.
     */
    private static int intAt(byte[] bytes, int pos) {
        return bytes[pos] & 255 | (bytes[pos + 1] & 255) << 8 | (bytes[pos + 2] & 255) << 16 | bytes[pos + 3] << 24;
    }

    @Test
    public void oneEntryDocumentHasItsExactBytes() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("a", 1);
        // The expected bytes are the total length 12 as a little-endian int, then a tag byte 16,
        // then the key "a" with a terminating 0, then the int 1 in four bytes, then a closing 0.
        assertArrayEquals(new byte[]{12, 0, 0, 0, 16, 'a', 0, 1, 0, 0, 0, 0}, new BinarySerializer().serialize(map));
    }

    @Test
    public void documentOfEveryTypeHasItsSizeInItsLengthField() {
        LinkedHashMap<String, Object> nested = new LinkedHashMap<String, Object>();
        nested.put("n", "x");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("s", "text");
        map.put("l", 5L);
        map.put("d", 1.5);
        map.put("b", true);
        map.put("z", null);
        map.put("t", new Date(0));
        map.put("m", nested);
        map.put("list", Arrays.asList(1, "two"));
        map.put("bytes", new byte[]{1, 2});
        map.put("ints", new int[]{3, 4});
        BinarySerializer serializer = new BinarySerializer();
        byte[] bytes = serializer.serialize(map);
        // The first four bytes must equal the whole length and the last byte must be 0. A second
        // call must give identical bytes, so reusing one serializer must not change the output.
        assertEquals(bytes.length, intAt(bytes, 0));
        assertEquals(0, bytes[bytes.length - 1]);
        assertArrayEquals(bytes, serializer.serialize(map));
    }

    @Test(expected = NullPointerException.class)
    public void nullMapThrows() {
        new BinarySerializer().serialize(null);
    }

    @Test(expected = IllegalArgumentException.class)
    public void valueOfAnUnwritableTypeThrows() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("o", new Object());
        new BinarySerializer().serialize(map);
    }

    @Test
    public void bufferGrowsPastItsFirstBlockAndPatchesInPlace() {
        ByteBufferStream stream = new ByteBufferStream();
        byte[] expected = new byte[700];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) i;
            stream.write(i);
        }
        // writeIntAt overwrites four already-written bytes at 600 with the value, low byte first,
        // and the length stays 700.
        stream.writeIntAt(600, 0x01020304);
        expected[600] = 4;
        expected[601] = 3;
        expected[602] = 2;
        expected[603] = 1;
        assertArrayEquals(expected, stream.toByteArray());
    }

    @Test
    public void sizeCheckThrowsOnlyWhenSizesDiffer() {
        SizeChecker.checkEquals(3, 3);
        try {
            SizeChecker.checkEquals(3, 4);
            throw new AssertionError("different sizes passed");
        } catch (EncodingException expected) {
        }
    }
}
