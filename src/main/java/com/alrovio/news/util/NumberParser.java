/*
 * Parses integers, returning -1 for null or malformed input, so a real "-1" cannot be told apart
 * from a failure.
 */
package com.alrovio.news.util;

public class NumberParser {

    public static long parseLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return -1;
        }
    }

    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return -1;
        }
    }
}
