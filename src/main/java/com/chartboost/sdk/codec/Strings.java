/*
 * Treats null, empty and whitespace-only strings (as judged by trim) as blank.
 */
package com.chartboost.sdk.codec;

public class Strings {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

}
