package com.veltefen.xuser.common;

import com.veltefen.xuser.database.PinYinDBHelper;

/**
 * Pinyin of names for sorting, section letters and search. Chinese characters are looked up in the
 * pinyin table (PinYinDBHelper, pinyin.db); a run of Latin letters is kept as one lower-case word;
 * any other character, or a Chinese one without an entry, becomes "~", which sorts after the
 * letters and starts no section.
 */
public class PinYin {
    private static final PinYin instance = new PinYin();

    public static PinYin getInstance() {
        return instance;
    }

    /**
     * The syllables of text, each preceded by "," when separated is true: "张三" gives
     * ",zhang,san" and "Tom 2" gives ",tom,~,~". Null or empty text gives "".
     */
    public String getSelling(String text, boolean separated) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        String sep = separated ? "," : "";
        PinYinDBHelper table = null;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (isLatin(c)) {
                int j = i;
                while (j < text.length() && isLatin(text.charAt(j))) {
                    j++;
                }
                sb.append(sep).append(text.substring(i, j).toLowerCase());
                i = j;
                continue;
            }
            String py = "";
            if (c >= 0x4E00 && c <= 0x9FA5) {
                if (table == null) {
                    table = PinYinDBHelper.instance();
                }
                py = table.get(c);
            }
            sb.append(sep).append(py == null || py.isEmpty() ? "~" : py.toLowerCase());
            i++;
        }
        return sb.toString();
    }

    private static boolean isLatin(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
