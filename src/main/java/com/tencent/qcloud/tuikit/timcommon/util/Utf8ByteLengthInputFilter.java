/*
 * Limits what can be typed into a text field by encoded byte length instead of UTF-16 char count.
 * filter computes how many bytes the field will keep after the edit, then accepts the insertion,
 * rejects it, or hands it to truncateSource to cut it down. Every reject or cut calls the optional
 * listener. Bytes come from String.getBytes() with the platform default charset, which is UTF-8 on
 * Android.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 按 UTF-8 字节数限制 EditText 输入。
 *
 * <p>Android 默认 {@link android.text.InputFilter.LengthFilter} 按 UTF-16 code unit 计数，
 * 中文 BMP 字符（如"你"）占 1 单位／3 字节；emoji、生僻汉字占 2 单位／4 字节。
 * 本过滤器按字节截断，达到上限时通知监听器。
 */
public class Utf8ByteLengthInputFilter implements InputFilter {

    public interface OnExceedListener {
        void onExceedMax();
    }

    private final int maxBytes;
    private final OnExceedListener exceedListener;

    public Utf8ByteLengthInputFilter(int maxBytes) {
        this(maxBytes, null);
    }

    public Utf8ByteLengthInputFilter(int maxBytes, OnExceedListener listener) {
        this.maxBytes = maxBytes;
        this.exceedListener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int destBytes = 0;
        int replacedBytes = 0;
        // The bytes of the replaced range [dstart, dend) are subtracted below, so text being
        // overwritten frees its own bytes.
        if (!TextUtils.isEmpty(dest)) {
            destBytes = dest.toString().getBytes().length;
            replacedBytes = dest.subSequence(dstart, dend).toString().getBytes().length;
        }
        int sourceBytes = 0;
        if (!TextUtils.isEmpty(source)) {
            sourceBytes = source.subSequence(start, end).toString().getBytes().length;
        }
        // Example: maxBytes 300, dest 298 bytes, nothing replaced, so remaining is 2. Typing "你"
        // (3 bytes) goes to truncation, which keeps nothing and returns "".
        int remaining = maxBytes - (destBytes - replacedBytes);
        if (remaining <= 0) {
            notifyExceed();
            return "";
        }
        // Returning null tells the framework to insert the source unchanged.
        if (remaining >= sourceBytes) {
            return null;  // 全部接受
        }
        notifyExceed();
        return truncateSource(source, start, remaining);
    }

    private void notifyExceed() {
        if (exceedListener != null) {
            exceedListener.onExceedMax();
        }
    }

    // 累积字符直到字节上限；若截在代理对中间，整对丢弃
    private static CharSequence truncateSource(CharSequence source, int start, int availableBytes) {
        int acceptedEnd = start;
        int len = source.length();
        // Grows the prefix one char at a time and stops at the first prefix whose byte count
        // exceeds the budget, so acceptedEnd marks the longest prefix that fits.
        for (int i = start + 1; i <= len; i++) {
            int bytes = source.subSequence(start, i).toString().getBytes().length;
            if (bytes > availableBytes) break;
            acceptedEnd = i;
        }
        // 不切代理对
        if (acceptedEnd > start && Character.isHighSurrogate(source.charAt(acceptedEnd - 1))) {
            acceptedEnd--;
            if (acceptedEnd == start) {
                return "";
            }
        }
        return source.subSequence(start, acceptedEnd);
    }

    /** 群公告的字节上限。 */
    public static final int GROUP_NOTIFICATION_MAX_BYTES = 300;
}
