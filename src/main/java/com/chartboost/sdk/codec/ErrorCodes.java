/*
 * Maps numeric status codes to message strings. The table is built once, when the class is first
 * initialized, and wrapped so it cannot be changed.
 */
package com.chartboost.sdk.codec;


import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ErrorCodes {
    private static final Map<Integer, String> messages = buildMessageMap();

    /**
     * Only the status codes put here have messages; messageFor returns null for any other code.
     */
    private static Map<Integer, String> buildMessageMap() {
        Map<Integer, String> messages = new HashMap<Integer, String>();
        messages.put(3, EncodingException.unscramble(""));
        messages.put(4, EncodingException.unscramble(""));
        messages.put(7, EncodingException.unscramble(""));
        messages.put(8, EncodingException.unscramble(""));
        messages.put(9, EncodingException.unscramble(""));
        messages.put(10, EncodingException.unscramble(""));
        messages.put(12, EncodingException.unscramble(""));
        messages.put(13, EncodingException.unscramble(""));
        messages.put(15, EncodingException.unscramble(""));
        messages.put(16, EncodingException.unscramble(""));
        messages.put(17, EncodingException.unscramble(""));
        messages.put(18, EncodingException.unscramble(""));
        messages.put(19, EncodingException.unscramble(""));
        // The returned map rejects changes with UnsupportedOperationException, so the table stays
        // fixed after it is built.
        return Collections.unmodifiableMap(messages);
    }

    public static String messageFor(int status) {
        return messages.get(status);
    }
}
