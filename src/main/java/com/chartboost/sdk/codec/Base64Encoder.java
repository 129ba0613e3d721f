/*
 * Encodes bytes into base64-style text in steps, each call to process handling one slice of input.
 * Whole 3-byte groups become four 6-bit table indices, written from index 0 of the data array, and
 * position then holds how many output bytes are valid. Up to two leftover bytes carry over to the
 * next call in tailBuffer and pendingCount, and lineCounter carries the line position. The call
 * with finalWrite set flushes the leftovers as a shorter group with optional padding and ends the
 * last line.
 */
package com.chartboost.sdk.codec;

class Base64Encoder extends Coder {
    /**
     * Lookup tables of 64 entries, each indexed by a 6-bit value; the two tables differ only in
     * their last two entries, and the URL_SAFE flag picks between them.
     */
    private static final byte[] STANDARD_ALPHABET = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
    private static final byte[] URL_SAFE_ALPHABET = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 45, 95};
    /**
     * When line breaks are on, a break follows every 19 four-byte groups of output.
     */
    public static final int GROUPS_PER_LINE = 19;
    public final boolean padding;
    public final boolean lineBreaks;
    public final boolean useCrlf;
    private final byte[] alphabet;
    /**
     * Holds input bytes not yet encoded; only the first pendingCount entries (0 to 2) are valid.
     */
    private final byte[] tailBuffer;
    int pendingCount;
    /**
     * Groups left before the next break; it starts at -1 when line breaks are off, so each
     * decrement keeps it negative and the break branch is not taken.
     */
    private int lineCounter;

    @Override
    public boolean process(byte[] in, int inPosition, int inCount, boolean finalWrite) {
        int inPositionLimit = inPosition + inCount;
        byte[] alphabet = this.alphabet;
        byte[] out = this.data;
        int lineCounterLocal = this.lineCounter;
        // A 24-bit group value is never negative, so -1 marks that no carried-over group was
        // completed.
        int v = -1;
        // Complete a group from bytes held back by the previous call.
        switch (this.pendingCount) {
            case 1:
                // If this call brings too few bytes, pendingCount is left as is, and the pending
                // bytes are handled by the tail or hold-back code below.
                if (inPosition + 2 <= inPositionLimit) {
                    v = (this.tailBuffer[0] & 255) << 16 | (in[inPosition] & 255) << 8 | in[inPosition + 1] & 255;
                    inPosition += 2;
                    this.pendingCount = 0;
                }
                break;
            case 2:
                if (inPosition + 1 <= inPositionLimit) {
                    v = (this.tailBuffer[0] & 255) << 16 | (this.tailBuffer[1] & 255) << 8 | in[inPosition] & 255;
                    inPosition++;
                    this.pendingCount = 0;
                }
                break;
            default:
                break;
        }
        int outPosition = 0;
        // The completed group is emitted first so that output keeps input order, with the same
        // line counting as the main loop.
        if (v != -1) {
            out[0] = alphabet[v >> 18 & 63];
            out[1] = alphabet[v >> 12 & 63];
            out[2] = alphabet[v >> 6 & 63];
            out[3] = alphabet[v & 63];
            outPosition = 4;
            lineCounterLocal--;
            if (lineCounterLocal == 0) {
                if (this.useCrlf) {
                    out[outPosition++] = 13;
                }
                out[outPosition++] = 10;
                lineCounterLocal = GROUPS_PER_LINE;
            }
        }
        while (inPosition + 3 <= inPositionLimit) {
            // Example: bytes 0x4D 0x61 0x6E give v = 0x4D616E, whose 6-bit fields are the indices
            // 19, 22, 5 and 46.
            v = (((in[inPosition] & 255) << 16) | ((in[inPosition + 1] & 255) << 8)) | (in[inPosition + 2] & 255);
            out[outPosition] = alphabet[v >> 18 & 63];
            out[outPosition + 1] = alphabet[v >> 12 & 63];
            out[outPosition + 2] = alphabet[v >> 6 & 63];
            out[outPosition + 3] = alphabet[v & 63];
            inPosition += 3;
            outPosition += 4;
            lineCounterLocal--;
            if (lineCounterLocal == 0) {
                if (this.useCrlf) {
                    out[outPosition++] = 13;
                }
                out[outPosition++] = 10;
                lineCounterLocal = GROUPS_PER_LINE;
            }
        }
        if (finalWrite) {
            // This counts the bytes still unencoded, both those held in tailBuffer and those left
            // in in. When exactly one is left, its 8 bits shifted left by 4 fill 12 bits, or two
            // indices: byte 0xFF gives 4080, which is indices 63 and 48, followed by two padding
            // bytes if padding is on.
            if (inPosition - this.pendingCount == inPositionLimit - 1) {
                int taken = 0;
                if (this.pendingCount > 0) {
                    v = this.tailBuffer[0];
                    taken = 1;
                } else {
                    v = in[inPosition];
                    inPosition++;
                }
                v = (v & 255) << 4;
                this.pendingCount -= taken;
                out[outPosition++] = alphabet[v >> 6 & 63];
                out[outPosition++] = alphabet[v & 63];
                if (this.padding) {
                    out[outPosition++] = 61;
                    out[outPosition++] = 61;
                }
                if (this.lineBreaks) {
                    if (this.useCrlf) {
                        out[outPosition++] = 13;
                    }
                    out[outPosition++] = 10;
                }
            } else if (inPosition - this.pendingCount == inPositionLimit - 2) {
                int taken = 0;
                if (this.pendingCount > 1) {
                    v = this.tailBuffer[0];
                    taken = 1;
                } else {
                    v = in[inPosition];
                    inPosition++;
                }
                v = (v & 255) << 10;
                if (this.pendingCount > 0) {
                    v |= (this.tailBuffer[taken] & 255) << 2;
                    taken++;
                } else {
                    v |= (in[inPosition] & 255) << 2;
                    inPosition++;
                }
                this.pendingCount -= taken;
                out[outPosition++] = alphabet[v >> 12 & 63];
                out[outPosition++] = alphabet[v >> 6 & 63];
                out[outPosition++] = alphabet[v & 63];
                if (this.padding) {
                    out[outPosition++] = 61;
                }
                if (this.lineBreaks) {
                    if (this.useCrlf) {
                        out[outPosition++] = 13;
                    }
                    out[outPosition++] = 10;
                }
            } else if (this.lineBreaks && outPosition > 0 && lineCounterLocal != GROUPS_PER_LINE) {
                if (this.useCrlf) {
                    out[outPosition++] = 13;
                }
                out[outPosition++] = 10;
            }
            assert this.pendingCount == 0;
            assert inPosition == inPositionLimit;
        } else {
            // Hold back the remaining one or two bytes for the next call.
            if (inPosition == inPositionLimit - 1) {
                // pendingCount++ appends after any bytes still pending, so one pending byte plus
                // one new byte leaves two held back.
                this.tailBuffer[this.pendingCount++] = in[inPosition];
            } else if (inPosition == inPositionLimit - 2) {
                this.tailBuffer[this.pendingCount++] = in[inPosition];
                this.tailBuffer[this.pendingCount++] = in[inPosition + 1];
            }
        }
        this.position = outPosition;
        // The counter is saved so that line breaks stay every 19 groups across calls.
        this.lineCounter = lineCounterLocal;
        return true;
    }

    /**
     * The output array becomes data by reference, so process writes into the caller's array.
     */
    public Base64Encoder(int flags, byte[] output) {
        this.data = output;
        this.padding = (flags & Base642.PADDING) != 0;
        this.lineBreaks = (flags & Base642.LINE_BREAKS) != 0;
        this.useCrlf = (flags & Base642.CRLF_BREAKS) != 0;
        this.alphabet = (flags & Base642.URL_SAFE) == 0 ? STANDARD_ALPHABET : URL_SAFE_ALPHABET;
        this.tailBuffer = new byte[2];
        this.pendingCount = 0;
        this.lineCounter = this.lineBreaks ? GROUPS_PER_LINE : -1;
    }

    @Override
    public int maxOutputSize(int inputSize) {
        // Example: 57 input bytes give 456 / 5 + 10 = 101, which covers 76 encoded bytes plus a
        // line break.
        return (inputSize * 8) / 5 + 10;
    }
}
