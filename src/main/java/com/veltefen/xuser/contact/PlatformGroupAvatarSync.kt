/*
 * Copies a TIM group avatar change to the platform group. It resolves the platform id through
 * PlatformGroupIdResolver, writes the new URL to the local group row, and sends an UpdateGroupTask
 * through GroupTransport. Blank input or an id of 0 or below ends the call with no effect.
 */
package com.veltefen.xuser.contact

import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.Group
import com.veltefen.xuser.network.http.UpdateGroupTask
import com.veltefen.xuser.network.transport.GroupTransport

/** Syncs a TIM group avatar change back to the platform group. */
object PlatformGroupAvatarSync {

    @JvmStatic
    fun sync(timGroupId: String, faceUrl: String) {
        if (timGroupId.isBlank() || faceUrl.isBlank()) return
        val legacyGroupId = PlatformGroupIdResolver.resolveLegacyGroupId(timGroupId)
        if (legacyGroupId <= 0) return
        val groupDAO = DAOFactory.getInstance().groupDAO
        var group = groupDAO.getGroup(legacyGroupId)
        // When no local row exists, a group with an empty name and intro is built, so the avatar
        // can still be stored and sent.
        if (group == null) {
            group = Group().apply {
                groupId = legacyGroupId
                groupName = ""
                groupIntro = ""
            }
        }
        group.groupAvatar = faceUrl
        groupDAO.update(group)
        GroupTransport.updateGroupViaNetClient(UpdateGroupTask(group))
    }
}
