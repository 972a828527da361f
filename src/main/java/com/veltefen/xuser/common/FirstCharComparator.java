package com.veltefen.xuser.common;

import com.veltefen.xuser.model.User;

import java.util.Comparator;

/**
 * Orders users by their name pinyin (namePy), ignoring case; names that don't start with a letter
 * come last.
 */
public class FirstCharComparator implements Comparator<User> {
    @Override
    public int compare(User lhs, User rhs) {
        return key(lhs).compareTo(key(rhs));
    }

    private static String key(User user) {
        String py = user.namePy == null ? "" : user.namePy.toLowerCase();
        if (py.isEmpty() || py.charAt(0) < 'a' || py.charAt(0) > 'z') {
            return "~" + py;
        }
        return py;
    }
}
