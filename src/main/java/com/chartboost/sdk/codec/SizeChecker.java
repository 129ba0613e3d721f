/*
 * Throws an EncodingException carrying both sizes when the two counts differ, and otherwise does
 * nothing.
 */
package com.chartboost.sdk.codec;


public class SizeChecker {

    public static void checkEquals(
            int bufferSize, int actualValSize
           ) {
        if (bufferSize != actualValSize) throw new EncodingException(bufferSize + EncodingException.unscramble("") + actualValSize);
    }
}
