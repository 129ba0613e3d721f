package com.chartboost.sdk.codec;

import com.chartboost.sdk.TextTable;

public class SizeChecker {

    public static void checkEquals(
            int bufferSize, int actualValSize
           ) {
        if (bufferSize != actualValSize) throw new EncodingException(bufferSize + TextTable.get("") + actualValSize);
    }
}
