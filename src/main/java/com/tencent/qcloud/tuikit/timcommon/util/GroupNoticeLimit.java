/*
 * Checks and trims group notice text against two caps at once: 100 UTF-16 chars and 300 encoded
 * bytes. isWithinLimit is the single test; truncatedToLimit searches downward for the longest
 * prefix it accepts.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.text.TextUtils;

/**
 * 群公告长度限制工具。
 *
 * <p>群公告需同时满足 100 字符和 UTF-8 300 字节上限，
 * 这里统一提供校验与安全裁切能力。
 */
public final class GroupNoticeLimit {

    public static final int MAX_CHARACTER_COUNT = 100;
    public static final int MAX_UTF8_BYTES = 300;

    private GroupNoticeLimit() {}

    public static boolean isWithinLimit(CharSequence text) {
        // Null and empty text count as within the limit.
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        // length() counts UTF-16 units, so an emoji takes two of the 100.
        if (text.length() > MAX_CHARACTER_COUNT) {
            return false;
        }
        // getBytes() uses the platform default charset, UTF-8 on Android. 100 CJK chars at 3 bytes
        // each reach exactly 300 and pass.
        return text.toString().getBytes().length <= MAX_UTF8_BYTES;
    }

    public static String truncatedToLimit(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (isWithinLimit(text)) {
            return text.toString();
        }

        // Returns the longest prefix that passes both limits without splitting a surrogate pair,
        // or "" if none does.
        for (int allowedLength = text.length(); allowedLength > 0; allowedLength--) {
            // The allowedLength < length guard keeps charAt(allowedLength) in range on the first
            // pass.
            if (allowedLength < text.length()
                    && Character.isHighSurrogate(text.charAt(allowedLength - 1))
                    && Character.isLowSurrogate(text.charAt(allowedLength))) {
                continue;
            }
            CharSequence candidate = text.subSequence(0, allowedLength);
            if (isWithinLimit(candidate)) {
                return candidate.toString();
            }
        }
        return "";
    }
}
