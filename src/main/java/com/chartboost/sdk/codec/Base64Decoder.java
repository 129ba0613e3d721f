/*
 * Decodes Base64 in pieces. Each process call reads one range, and the digits of an unfinished
 * group stay in state and value until a later call or eof. Whitespace is skipped, and every full
 * group of four digits appends three bytes to data at position.
 */
package com.chartboost.sdk.codec;

/**
 * Decodes Base64 text, the counterpart of {@link Base64Encoder}.
 */
class Base64Decoder extends Coder {
    private final boolean urlSafe;
    /** Characters of the current group so far, or -1 once padding has been read. */
    private int state;
    private int value;

    public Base64Decoder(int flags, byte[] output) {
        this.data = output;
        this.urlSafe = (flags & Base642.URL_SAFE) != 0;
    }

    @Override
    public boolean process(byte[] input, int offset, int len, boolean eof) {
        byte[] out = this.data;
        int outPosition = this.position;
        for (int p = offset; p < offset + len; p++) {
            int c = input[p];
            int digit;
            if (c == '\r' || c == '\n' || c == ' ' || c == '\t') {
                continue;
            } else if (c == '=') {
                // Padding needs at least two digits in the group, since the six bits of one digit
                // make no byte. After padding, state is -1, so further '=' characters still pass.
                if (state >= 0 && state < 2) {
                    return false;
                }
                outPosition = flush(out, outPosition);
                state = -1;
                continue;
            } else if (c >= 'A' && c <= 'Z') {
                digit = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                digit = c - 'a' + 26;
            } else if (c >= '0' && c <= '9') {
                digit = c - '0' + 52;
            } else if (c == (urlSafe ? '-' : '+')) {
                digit = 62;
            } else if (c == (urlSafe ? '_' : '/')) {
                digit = 63;
            } else {
                return false;
            }
            if (state < 0) {
                return false;
            }
            // For example, the digits 26, 6, 21 and 44 from "aGVs" build 0x68656c, which is
            // written as the bytes 0x68, 0x65 and 0x6c.
            value = value << 6 | digit;
            if (++state == 4) {
                out[outPosition++] = (byte) (value >> 16);
                out[outPosition++] = (byte) (value >> 8);
                out[outPosition++] = (byte) value;
                state = 0;
                value = 0;
            }
        }
        if (eof) {
            // A single leftover digit fails at eof, as with "aGVsb". Two or three leftover digits
            // are flushed without needing padding.
            if (state == 1) {
                return false;
            }
            outPosition = flush(out, outPosition);
            state = 0;
        }
        this.position = outPosition;
        return true;
    }

    // Writes the bytes of an unfinished group of two or three characters.
    private int flush(byte[] out, int outPosition) {
        // Two digits hold twelve bits, which give one byte after dropping the low 4. Three digits
        // hold eighteen bits, which give two bytes after dropping the low 2.
        if (state == 2) {
            out[outPosition++] = (byte) (value >> 4);
        } else if (state == 3) {
            out[outPosition++] = (byte) (value >> 10);
            out[outPosition++] = (byte) (value >> 2);
        }
        value = 0;
        return outPosition;
    }

    @Override
    public int maxOutputSize(int len) {
        // Allows three bytes for every four characters, plus a margin of 10.
        return len * 3 / 4 + 10;
    }
}
