package com.veltefen.xuser.common;

/**
 * Full pinyin of a name without separators ("张三" gives "zhangsan"), kept as name_py to order
 * contacts.
 */
public class CnToSpell {
    public static String getFullSpell(String text) {
        return PinYin.getInstance().getSelling(text, false);
    }
}
