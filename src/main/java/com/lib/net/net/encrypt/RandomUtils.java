/*
 * Builds a string of the given length from the 62 digits and ASCII letters, each picked with
 * java.util.Random. A length of zero or less gives an empty string.
 */
package com.lib.net.net.encrypt;

import java.util.Random;

public class RandomUtils {
    public static String getbizId(int length) {
        String str = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
