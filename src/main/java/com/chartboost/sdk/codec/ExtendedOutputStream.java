/*
 * An abstract OutputStream that adds a movable write cursor (size and setSize), kept apart from
 * the high-water mark (length). It also has helpers that write ints, longs and doubles in fixed
 * byte orders. Subclasses such as ByteBufferStream supply the storage and writeTo. writeIntAt uses
 * the cursor to patch an int at an earlier offset and then move the cursor back.
 */
package com.chartboost.sdk.codec;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class ExtendedOutputStream extends OutputStream {
    /** Current write position. */
    public abstract int size();

    public abstract void setSize(int size);

    /** Highest position written so far. */
    public abstract int length();

    /**
     * Writes in little-endian order, lowest byte first, so 1 becomes 01 followed by seven zero
     * bytes. The cast to byte can pass a negative int to write, and ByteBufferStream keeps only
     * its low 8 bits.
     */
    public void writeLong(long v) {
         this.write((byte)(0xFF & (v >> 0)));
         this.write((byte)(0xFF & (v >> 8)));
         this.write((byte)(0xFF & (v >> 16)));
         this.write((byte)(0xFF & (v >> 24)));
         this.write((byte)(0xFF & (v >> 32)));
         this.write((byte)(0xFF & (v >> 40)));
         this.write((byte)(0xFF & (v >> 48)));
         this.write((byte)(0xFF & (v >> 56)));
    }

    public abstract int writeTo(OutputStream output) throws IOException;

    public byte[] toByteArray(){
        try {
            // size() is only the starting capacity; ByteArrayOutputStream grows to hold all the
            // bytes that writeTo emits.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(this.size());
            writeTo(bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            // An IOException is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(EncodingException.unscramble(""),e);
        }
    }

    /**
     * Writes in big-endian order: 0x01020304 becomes 01 02 03 04. This relies on write(int)
     * keeping only the low 8 bits of each shifted value.
     */
    public void writeInt(int x){
        this.write(x >> 24);
        this.write(x >> 16);
        this.write(x >> 8);
        this.write(x);
    }

    /**
     * Writes in little-endian order: 0x01020304 becomes 04 03 02 01.
     */
    public void writeIntLE(int x){
        this.write(x >> 0);
        this.write(x >> 8);
        this.write(x >> 16);
        this.write(x >> 24);
    }

    // Writes v at pos, then moves the position to the end of the written data.
    public void writeIntAt(int pos, int v){
        // s is read before the write, so if pos + 4 goes past the old length, the cursor returns
        // to the old length rather than to the end of the new data.
        int s = length();
        setSize(pos);
        writeIntLE(v);
        setSize(s);
    }

    public void writeDouble(double v){
        // Raw bits keep NaN payloads unchanged, and the eight bytes go out little-endian through
        // writeLong.
        writeLong(Double.doubleToRawLongBits(v));
    }

    @Override
    public String toString(){
        return this.getClass().getName()+EncodingException.unscramble("")+size()+EncodingException.unscramble("")+length();
    }

    @Override
    public abstract void write(int b);

    @Override
    public abstract void write(byte[] b);

}
