/*
 * Runtime exception whose toString returns only its message, together with a static helper that
 * XORs each char of a string with alternating masks.
 */
package com.chartboost.sdk.codec;

public class EncodingException extends RuntimeException {
    final String message;

    EncodingException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }

    /**
     * Works from the last char backward: the last char and every second one before it are XORed
     * with 0x35, the rest with 0x32. For length 3, indexes 0 to 2 use 0x35, 0x32, 0x35. Empty
     * input returns empty.
     */
    public static String unscramble(String s) {
        final char chars[] = new char[s.length()];
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            chars[i] = (char) (s.charAt(i) ^ 0x35);
            if (i - 1 >= 0) {
                chars[i - 1] = (char) (s.charAt(i - 1) ^ 0x32);
            }
        }
        return new String(chars);
    }
}
