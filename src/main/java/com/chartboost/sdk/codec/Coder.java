package com.chartboost.sdk.codec;

/**
 * Abstract base for coders that write their output to a byte buffer.
 */
abstract class Coder {
    /**
     * Processes the given range of the input.
     *
     * @param input  input bytes
     * @param offset offset within array where to start
     * @param len    length of the input
     * @param eof    true if no more data is available
     * @return true if successful, false otherwise
     **/
    public abstract boolean process(byte[] input, int offset, int len, boolean eof);

    public abstract int maxOutputSize(int len);

    /**
     * output buffer
     */
    public byte[] data;
    /**
     * number of bytes written to {@link #data}
     */
    public int position;
}
