/*
 * String helpers that cut a string to a byte budget and join items with a separator.
 */
package com.calrovia.android.ble.core.util;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Objects;

public class StringUtils2 {

    /**
     * Cuts str to at most maxLen bytes in the platform default charset without leaving a broken
     * character. A cut inside a multi-byte character decodes to a replacement character that str
     * does not contain, so trailing characters are dropped until the result is again a substring;
     * in UTF-8, "hé" with maxLen 2 becomes "h". Null or empty input gives "".
     */
    public static String trimWithByteLen(String str, int maxLen) {
        if (TextUtils.isEmpty(str))
            return "";

        byte[] buf = str.getBytes();
        maxLen = Math.min(maxLen, buf.length);
        byte[] strByte = new byte[maxLen];

        System.arraycopy(buf, 0, strByte, 0, maxLen);
        String strNew = new String(strByte);
        while (!str.contains(strNew)) {
            strNew = strNew.substring(0, strNew.length() - 1);
        }

        return strNew;
    }

    public static String join(Iterable<?> iterable, String separator) {
        return iterable == null ? null : join(iterable.iterator(), separator);
    }

    /**
     * Null items count as empty and a null separator as none, so a, null, b with "," gives "a,,b";
     * no items give "" and a null iterator gives null.
     */
    public static String join(Iterator<?> iterator, String separator) {
        if (iterator == null) {
            return null;
        } else if (!iterator.hasNext()) {
            return "";
        } else {
            Object first = iterator.next();
            if (!iterator.hasNext()) {
                return Objects.toString(first, "");
            } else {
                // two or more elements
                StringBuilder buf = new StringBuilder(256); // Java default is 16, probably too small
                if (first != null) {
                    buf.append(first);
                }

                while(iterator.hasNext()) {
                    if (separator != null) {
                        buf.append(separator);
                    }

                    Object obj = iterator.next();
                    if (obj != null) {
                        buf.append(obj);
                    }
                }

                return buf.toString();
            }
        }
    }
}
