/*
 * Decides whether a contact matches a search keyword in two passes. First, each searchable text is
 * trimmed and checked for a case-insensitive substring match. These texts are the display name,
 * id, remark, nickname and name card, plus any extra texts keyed by the contact's id. Only if none
 * of them hits, and the keyword is made only of non-CJK letters, the display name becomes a string
 * of pinyin initials and is checked for the keyword's own initials.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.search;

import android.text.TextUtils;

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通讯录搜索匹配：先对原始文本做包含匹配，再仅对 displayName 做拼音首字母匹配
 */
public final class ContactListSearchMatcher {

    private ContactListSearchMatcher() {
    }

    /** 匹配 displayName、id、备注、昵称、群名片 */
    public static boolean matchesContact(ContactItemBean bean, String keyword) {
        // Passes no extra texts, so only the bean's own fields are searched.
        return matchesContact(bean, keyword, null);
    }

    /**
     * 符合搜索条件则为 true
     * extraSearchTextsByUserId 额外的搜索文本（键为 userId）
     */
    public static boolean matchesContact(ContactItemBean bean, String keyword,
                                         Map<String, List<String>> extraSearchTextsByUserId) {
        // A null contact fails even for an empty keyword, which would otherwise match everything.
        if (bean == null) {
            return false;
        }
        return matchesKeyword(keyword, searchableTexts(bean, extraSearchTextsByUserId), pinyinSourceText(bean));
    }


    /**
     * A null or blank keyword matches every contact, so clearing the search shows all rows.
     * searchTexts may hold nulls, and displayName is used only by the pinyin pass.
     */
    public static boolean matchesKeyword(String keyword, List<String> searchTexts, String displayName) {
        String trimmedKeyword = keyword == null ? "" : keyword.trim();
        if (trimmedKeyword.isEmpty()) {
            return true;
        }

        //原始值直接匹配
        for (String text : nonEmptyTexts(searchTexts)) {
            if (text.equalsIgnoreCase(trimmedKeyword)) {
                return true;
            }
            if (containsIgnoreCase(text, trimmedKeyword)) {
                return true;
            }
        }

        // Keywords holding digits, spaces, punctuation or CJK characters stop here, so for them
        // only the literal pass above counts.
        if (!shouldUsePinyinMatch(trimmedKeyword)) {
            return false;
        }

        // 仅对昵称做首字母匹配
        String trimmedDisplay = displayName == null ? "" : displayName.trim();
        if (trimmedDisplay.isEmpty()) {
            return false;
        }
        // The keyword goes through the same per-character conversion as the name. If none of its
        // characters yields pinyin, the key is empty and the contact fails.
        String keywordKey = pinyinKeyForString(trimmedKeyword);
        if (keywordKey.isEmpty()) {
            return false;
        }
        String displayKey = pinyinKeyForString(trimmedDisplay);
        if (displayKey.isEmpty()) {
            return false;
        }
        // This is a substring test, not a prefix test. If a name's characters give pinyin starting
        // with W, L and M, the key is "wlm", so keyword keys "wl", "lm" and "m" all match.
        return containsIgnoreCase(displayKey, keywordKey);
    }

    /**
     * Collects the fields in a fixed order with nulls turned into empty strings. Extra texts are
     * looked up only for a non-empty id and are added as they are, since nonEmptyTexts filters
     * them later.
     */
    private static List<String> searchableTexts(ContactItemBean bean, Map<String, List<String>> extra) {
        List<String> texts = new ArrayList<>();
        texts.add(safe(bean.getDisplayName()));
        texts.add(safe(bean.getId()));
        texts.add(safe(bean.getRemark()));
        texts.add(safe(bean.getNickName()));
        texts.add(safe(bean.getNameCard()));
        if (extra != null && !TextUtils.isEmpty(bean.getId())) {
            List<String> friendTexts = extra.get(bean.getId());
            if (friendTexts != null) {
                texts.addAll(friendTexts);
            }
        }
        return texts;
    }

    private static String pinyinSourceText(ContactItemBean bean) {
        if (bean == null) {
            return "";
        }
        return safe(bean.getDisplayName());
    }

    /**
     * Trims every entry and drops null or blank ones, so surrounding spaces never block a match. A
     * null list yields an empty one.
     */
    private static List<String> nonEmptyTexts(List<String> texts) {
        List<String> result = new ArrayList<>();
        if (texts == null) {
            return result;
        }
        for (String value : texts) {
            String trimmed = value == null ? "" : value.trim();
            if (!trimmed.isEmpty()) {
                result.add(trimmed);
            }
        }
        return result;
    }

    /**
     * Lowercases both sides with Locale.ROOT, so the result does not depend on the device locale.
     */
    private static boolean containsIgnoreCase(String value, String keyword) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(keyword)) {
            return false;
        }
        return value.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static boolean shouldUsePinyinMatch(String keyword) {
        // Character.isLetter is also true for Chinese characters, so the CJK check must come
        // first. "abc" passes, while "ab1" and "a b" do not.
        if (TextUtils.isEmpty(keyword) || containsCjk(keyword)) {
            return false;
        }
        for (int i = 0; i < keyword.length(); i++) {
            if (!Character.isLetter(keyword.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsCjk(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Covers the CJK Unified Ideographs block and Extension A.
            if ((c >= '\u4E00' && c <= '\u9FFF') || (c >= '\u3400' && c <= '\u4DBF')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the lowercased first letter of each character's pinyin. Characters for which
     * Pinyin.toPinyin gives null or empty are skipped, so the key can be shorter than the input.
     */
    private static String pinyinKeyForString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            String pinyin = Pinyin.toPinyin(value.charAt(i));
            if (!TextUtils.isEmpty(pinyin)) {
                builder.append(Character.toLowerCase(pinyin.charAt(0)));
            }
        }
        return builder.toString();
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
