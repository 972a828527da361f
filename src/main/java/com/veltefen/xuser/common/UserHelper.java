/*
 * Helper whose getUser returns a new, default-constructed User whatever id is passed.
 */
package com.veltefen.xuser.common;

import com.veltefen.xuser.model.User;

public class UserHelper {
    public static User getUser(int userId) {
        return new User();
    }
}
