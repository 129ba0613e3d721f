package com.chartboost.sdk.codec;

import com.chartboost.sdk.H;
import com.chartboost.sdk.codec.i;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ErrorCodes {
    private static final Map<Integer, String> messages = buildMessageMap();

    private static Map<Integer, String> buildMessageMap() {
        Map<Integer, String> messages = new HashMap<Integer, String>();
        messages.put(3, i.F(""));
        messages.put(4, H.F(""));
        messages.put(7, i.F(""));
        messages.put(8, H.F(""));
        messages.put(9, i.F(""));
        messages.put(10, H.F(""));
        messages.put(12, i.F(""));
        messages.put(13, H.F(""));
        messages.put(15, i.F(""));
        messages.put(16, H.F(""));
        messages.put(17, i.F(""));
        messages.put(18, H.F(""));
        messages.put(19, i.F(""));
        return Collections.unmodifiableMap(messages);
    }

    public static String messageFor(int status) {
        return messages.get(status);
    }
}
