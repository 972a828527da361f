/*
 * Orders User or Group objects by name using a Chinese-locale Collator, lower-casing names before
 * they are compared. The type of the first argument selects the branch, and the second argument is
 * cast to that same type. Users that are null or have a null name sort after named ones, and
 * objects of other types compare as equal.
 */
package com.veltefen.xuser.common;

import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.User;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ChineseComparator implements Comparator<Object> {
	private Collator collator = Collator.getInstance(Locale.CHINESE);
	public int compare(Object o1, Object o2) {
		if (o1 instanceof User) {
			User user01 = (User) o1;
            User user02 = (User) o2;

            CollationKey ck01 = null;
            if (user01 != null && user01.realName != null)
                ck01 = collator.getCollationKey(user01.realName.toLowerCase(Locale.getDefault()));
            CollationKey ck02 = null;
            if (user02 != null && user02.realName != null)
                ck02 = collator.getCollationKey(user02.realName.toLowerCase(Locale.getDefault()));

            // For example, a named user compared with one whose name is null returns -1, so the
            // named one comes first.
            if (ck01 != null && ck02 != null)
                return ck01.compareTo(ck02);
            else if (ck01 != null)
                return -1;
            else if (ck02 != null)
                return 1;
            else
                return 0;
		} else if (o1 instanceof Group) {
			Group group01 = (Group) o1;
			Group group02 = (Group) o2;
			return collator.getCollationKey(group01.groupName.toLowerCase(Locale.CHINESE)).compareTo(collator.getCollationKey(group02.groupName.toLowerCase(Locale.CHINESE)));
		}
		return 0;
	}
}
