package com.chartboost.sdk.codec;


import java.io.UnsupportedEncodingException;

public class Base642 {
    /**
     * Flags for the encoder and decoder.
     */
    public static final int NO_OPTIONS = 0;
    public static final int PADDING = 4;
    public static final int LINE_BREAKS = 1;
    public static final int CRLF_BREAKS = 8;
    public static final int DECODE_MODE = 2;
    public static final int URL_SAFE = 16;

    /**
     * @param input  data to decode
     * @param offset offset within array where to start
     * @param len    count of bytes
     * @param flags  mode flags
     * @return decoded bytes
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
        if (!decoder.process(input, offset, len, true))
            throw new IllegalArgumentException(EncodingException.unscramble(""));
        if (decoder.position == decoder.data.length)
            return decoder.data;
        byte[] temp = new byte[decoder.position];
        System.arraycopy(decoder.data, 0, temp, 0, decoder.position);
        return temp;
    }

    /**
     * Decode base64 input.
     *
     * @param input data to decode
     * @param flags mode flags
     * @return decoded bytes
     */

    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    /**
     * Decode the bytes of a String as base64.
     *
     * @param input string to decode
     * @param flags mode flags
     */
    public static byte[] decodeString(String input, int flags) {
        return decode(input.getBytes(), flags);
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * String with the result.
     *
     * @param input the data to encode
     * @param flags controls certain features of the encoded output.
     */
    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encode(input, flags), EncodingException.unscramble(""));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * String with the result.
     *
     * @param input  the data to encode
     * @param offset offset within array where to start
     * @param len    count of bytes
     * @param flags  controls certain features of the encoded output.
     */
    public static String encodeToString(byte[] input, int offset, int len, int flags) {
        try {
            return new String(encode(input, offset, len, flags), EncodingException.unscramble(""));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Base64-encode the given range of bytes.
     *
     * @param input  the data to encode
     * @param offset offset within array where to start
     * @param len    count of bytes
     * @param flags  controls for encoded output
     * @return output byte array
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);
        // Compute the exact length of the array we will produce.
        int resultSize = len / 3 * 4;
        if (encoder.padding) {
            if (len % 3 > 0) {
                resultSize += 4;
            }
        } else {
            switch (len % 3) {
                case 1:
                    resultSize += 2;
                    break;
                case 2:
                    resultSize += 3;
                    break;
            }
        }
        // Account for the flags that were passed.
        if (encoder.lineBreaks && len > 0) {
            final int lineBreaks = (len - 1) / (3 * Base64Encoder.GROUPS_PER_LINE) + 1;
            resultSize += (encoder.useCrlf ? 2 : 1) * lineBreaks;
        }
        encoder.data = new byte[resultSize];
        // Encode the data.
        encoder.process(input, offset, len, true);
        assert encoder.position == resultSize;
        return encoder.data;
    }

    /**
     * Base64-encode the given data.
     *
     * @param input the data to encode
     * @param flags controls certain features of the encoded output.
     */
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    private Base642() {}
}
