package com.veltefen.xuser.utils;

/**
 * Lenient number parsing for values that arrive as text (form fields, JSON strings, extras). Null,
 * blank or unparseable text reads as 0.
 */
public class StringParser {
    public static float toFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /** A decimal string is truncated, so "62.5" (a weight passed as text) reads as 62. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (Exception e2) {
                return 0;
            }
        }
    }
}
