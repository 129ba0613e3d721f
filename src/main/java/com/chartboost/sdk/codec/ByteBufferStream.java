/*
 * A growable in-memory byte stream. position is the write cursor and highWater is the furthest
 * byte ever written. Because setSize can move the cursor back, later writes can overwrite earlier
 * bytes while length and writeTo still cover everything up to highWater.
 */
package com.chartboost.sdk.codec;

import java.io.IOException;
import java.io.OutputStream;

public class ByteBufferStream extends ExtendedOutputStream {

    private byte[] buffer = new byte[0x200];

    private int highWater = 0;

    private int position = 0;

    /**
     * Grows when position + addSize reaches the array length. The array doubles, or takes the
     * needed size plus 128 when doubling is not enough: at 512 bytes with position 500, adding 20
     * grows it to 1024. Only bytes up to highWater are copied.
     */
    void ensureCapacity(int addSize) {
        int size = position + addSize;
        if (size >= buffer.length) {
            int multSize = buffer.length << 1;
            if (multSize <= size) {
                size += 0x80;
            } else {
                size = multSize;
            }

            byte[] nb = new byte[size];
            System.arraycopy(buffer, 0, nb, 0, highWater);
            buffer = nb;
        }
    }

    @Override
    public void write(int b) {
        ensureCapacity(1);
        buffer[position++] = (byte) (b & 0xff);
        highWater = Math.max(position, highWater);
    }

    @Override
    public int size() {
        return position;
    }

    @Override
    public void setSize(int size) {
        // There is no range check; later writes start at this index, and ensureCapacity grows the
        // array from it.
        this.position = size;
    }

    @Override
    public int length() {
        return highWater;
    }

    @Override
    public int writeTo(OutputStream out) throws IOException {
        out.write(buffer, 0, highWater);
        // Writes and counts highWater bytes, not position, so bytes past a rewound cursor are
        // included.
        return highWater;
    }

    @Override
    public void write(byte[] b) {
        write(b, 0, b.length);
    }

    @Override
    public void write(final byte[] b, final int off, final int len) {
        ensureCapacity(len);
        System.arraycopy(b, off, buffer, position, len);
        position = position + len;
        highWater = Math.max(position, highWater);
    }
}
