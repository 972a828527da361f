/*
 * InputFilter for the group notice field. It builds the text the edit would produce, and if
 * GroupNoticeLimit rejects it, keeps the longest start of the inserted text that fits. The
 * optional listener is told each time input is cut, whether partly or fully.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 群公告输入过滤器。
 *
 * <p>同时约束字符数与 UTF-8 字节数；输入会被裁切到仍满足两项限制的最大前缀，
 * 从而避免超限输入被完整提交。
 */
public class GroupNoticeInputFilter implements InputFilter {

    public interface OnExceedListener {
        void onExceedMax();
    }

    private final OnExceedListener exceedListener;

    public GroupNoticeInputFilter(OnExceedListener exceedListener) {
        this.exceedListener = exceedListener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // dest minus the replaced range [dstart, dend) plus the new text is exactly what the field
        // would hold after this edit.
        String prefix = dest != null ? dest.subSequence(0, dstart).toString() : "";
        String suffix = dest != null ? dest.subSequence(dend, dest.length()).toString() : "";
        String insert = TextUtils.isEmpty(source) ? "" : source.subSequence(start, end).toString();

        String resultText = prefix + insert + suffix;
        if (GroupNoticeLimit.isWithinLimit(resultText)) {
            // null tells the framework to accept the source unchanged.
            return null;
        }

        // Shrinks the insert one char at a time, skipping cuts that would split a surrogate pair.
        // Example: 98 chars present and "abc" pasted gives 101, which fails; length 2 gives 100,
        // which passes, so "ab" is kept.
        for (int allowedInsertLength = insert.length() - 1; allowedInsertLength >= 0; allowedInsertLength--) {
            if (allowedInsertLength > 0 && Character.isHighSurrogate(insert.charAt(allowedInsertLength - 1))
                    && Character.isLowSurrogate(insert.charAt(allowedInsertLength))) {
                continue;
            }
            String truncatedInsert = insert.substring(0, allowedInsertLength);
            String truncatedText = prefix + truncatedInsert + suffix;
            if (GroupNoticeLimit.isWithinLimit(truncatedText)) {
                notifyExceed();
                return truncatedInsert;
            }
        }

        // Reached when even an empty insert fails, meaning the existing text alone breaks a limit.
        // The new input is refused and the existing text stays.
        notifyExceed();
        return "";
    }

    private void notifyExceed() {
        if (exceedListener != null) {
            exceedListener.onExceedMax();
        }
    }
}
