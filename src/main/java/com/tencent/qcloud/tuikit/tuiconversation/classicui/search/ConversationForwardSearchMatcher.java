/*
 * Decides whether a conversation matches a typed search keyword by collecting four of its text
 * fields and testing each for the trimmed keyword without regard to case. A null or blank keyword
 * matches every non-null conversation, and a null conversation never matches.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.search;

import android.text.TextUtils;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ConversationForwardSearchMatcher {
    private ConversationForwardSearchMatcher() {
    }

    /**
     * Example: keyword "  Ab " trims to "Ab" and matches the title "Lab chat", because "lab chat"
     * contains "ab".
     */
    public static boolean matches(ConversationInfo info, String rawKeyword) {
        if (info == null) {
            return false;
        }
        String keyword = rawKeyword == null ? "" : rawKeyword.trim();
        if (keyword.isEmpty()) {
            return true;
        }

        List<String> searchableTexts = searchableTexts(info);
        return matchesKeyword(keyword, searchableTexts);
    }

    /**
     * Nulls become empty strings so each entry can be trimmed; the list order only decides which
     * field is checked first.
     */
    private static List<String> searchableTexts(ConversationInfo info) {
        List<String> texts = new ArrayList<>();
        texts.add(safe(info.getTitle()));
        texts.add(safe(info.getShowName()));
        texts.add(safe(info.getId()));
        texts.add(safe(info.getConversationId()));
        return texts;
    }

    private static boolean matchesKeyword(String keyword, List<String> texts) {
        for (String text : texts) {
            String display = text == null ? "" : text.trim();
            // Blank fields are skipped, so a missing title or id can never produce a match.
            if (display.isEmpty()) {
                continue;
            }
            if (display.equalsIgnoreCase(keyword)) {
                return true;
            }
            if (containsIgnoreCase(display, keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsIgnoreCase(String source, String keyword) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(keyword)) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language.
        return source.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
