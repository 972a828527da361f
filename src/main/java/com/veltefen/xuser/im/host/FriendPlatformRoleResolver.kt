/*
 * Maps an IM user id to the local user's role, returning -1 when the id isn't a positive number or
 * no local user exists.
 */
package com.veltefen.xuser.im.host

import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.database.dao.DAOFactory

object FriendPlatformRoleResolver {

    @JvmStatic
    fun resolve(timUserId: String): Int {
        val id = ImIdentifier.legacyIntFromNumericTargetId(timUserId)
        if (id <= 0) {
            return -1
        }
        val u = DAOFactory.getInstance().userDAO.getUser(id)
        return u?.userRole ?: -1
    }
}
