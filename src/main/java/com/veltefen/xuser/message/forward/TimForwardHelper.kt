/*
 * Forwards chat messages to IM conversations. Each public entry point resolves targets from
 * contacts, picker targets or a group id, clones every message, converts it with
 * TimOutgoingMessageMapper and hands it to the IM messaging service. finishForwardFlow then
 * reports the outcome: a success toast plus a sticky WXShareEvent when at least one send was
 * handed off, otherwise a failure toast. Entry points that check installation and login do the
 * sending inside the ensureLoggedIn callback, so it runs only after login succeeds.
 */
package com.veltefen.xuser.message.forward

import android.content.Context
import com.common.core.eventbus.EventBusRegistry
import com.common.core.im.ImRegistry
import com.common.core.im.legacy.ImLegacyForwardTarget
import com.common.core.im.model.ImIdentifier
import com.common.core.im.model.TimSendMode
import com.common.core.im.model.TimSessionTarget
import com.veltefen.xuser.eventbus.WXShareEvent
import com.veltefen.xuser.model.ContactInfo
import com.veltefen.xuser.model.MsgBase
import com.veltefen.xuser.utils.ToastUtils

/**
 * IM 消息转发入口。
 */
object TimForwardHelper {

    /** 转发到诊室群的请求码。 */
    @JvmField
    val REQUEST_MEETING_ROOM = 3

    @JvmStatic
    fun forwardToMeetingRoom(context: Context, msg: MsgBase?, roomGroupId: Int) {
        if (msg == null || roomGroupId <= 0) {
            return
        }
        forwardMessageToGroup(context, roomGroupId, msg)
    }

    @JvmStatic
    fun forwardMessagesIfTimInstalled(
        context: Context,
        contacts: ArrayList<ContactInfo>,
        messages: ArrayList<MsgBase>,
    ): Boolean {
        // Returning false tells the caller the IM path was not taken. True only means the login
        // wait was started, not that anything was sent.
        if (!ImRegistry.isInstalled()) {
            return false
        }
        ImRegistry.ensureLoggedIn { ok ->
            if (!ok) {
                ToastUtils.show(context, "IM 未连接，请稍后重试")
                return@ensureLoggedIn
            }
            forwardMessages(context, contacts, messages)
        }
        return true
    }

    @JvmStatic
    fun forwardMessagesFromTargets(
        context: Context,
        targets: List<ImLegacyForwardTarget>,
        messages: ArrayList<MsgBase>,
    ) {
        var sentCount = 0
        for (target in targets) {
            // Group ids are normalized and single-chat ids lose their conversation prefix before
            // validation. Targets whose id still fails are skipped and add nothing to the count.
            val targetId = resolveTimTargetId(target.isGroup, target.targetId)
            if (!ImIdentifier.isValidTargetId(targetId)) {
                continue
            }
            for (msg in messages) {
                val clone = msg.clone()
                // sentCount counts message and target pairs that were handed off, so 2 valid
                // targets and 3 messages give at most 6.
                if (clone != null && forwardMessage(context, target.isGroup, targetId, clone)) {
                    sentCount++
                }
            }
        }
        finishForwardFlow(context, sentCount)
    }

    @JvmStatic
    fun forwardMessages(
        context: Context,
        contacts: ArrayList<ContactInfo>,
        messages: ArrayList<MsgBase>,
    ) {
        var sentCount = 0
        for (contact in contacts) {
            // Only contact types 1 and 2 reach the send loop. Type 3 passes this filter but is
            // skipped by the next check, and any other type is skipped here.
            if (contact.type != 1 && contact.type != 2 && contact.type != 3) {
                continue
            }
            if (contact.type == 3) {
                continue
            }
            for (msg in messages) {
                val clone = msg.clone() ?: continue
                if (forwardMessage(context, contact, clone)) {
                    sentCount++
                }
            }
        }
        finishForwardFlow(context, sentCount)
    }

    @JvmStatic
    fun forwardMessage(context: Context, contact: ContactInfo, msg: MsgBase): Boolean {
        // Type 2 is treated as a group. The IM target id is used when present. The numeric contact
        // id is the fallback only when that id is blank, and a non-positive contact id ends the
        // send as a failure.
        val isGroup = contact.type == 2
        val rawId = contact.timTargetId.orEmpty().ifBlank {
            if (contact.id <= 0) return false
            contact.id.toString()
        }
        return forwardMessage(context, isGroup, resolveTimTargetId(isGroup, rawId), msg)
    }

    @JvmStatic
    fun forwardMessageToGroup(context: Context, groupId: Int, msg: MsgBase) {
        if (groupId <= 0) {
            return
        }
        if (!ImRegistry.isInstalled()) {
            ToastUtils.show(context, "IM 未连接，请稍后重试")
            return
        }
        // The clone is taken before the login wait, and a failed clone returns without any toast.
        val clone = msg.clone() ?: return
        ImRegistry.ensureLoggedIn { ok ->
            if (!ok) {
                ToastUtils.show(context, "IM 未连接，请稍后重试")
                return@ensureLoggedIn
            }
            // The success of this single send becomes a count of 1 or 0 for finishForwardFlow.
            val targetId = ImIdentifier.normalizedTimGroupId(groupId.toString())
            val success = forwardMessage(context, true, targetId, clone)
            finishForwardFlow(context, if (success) 1 else 0)
        }
    }

    private fun forwardMessage(context: Context, isGroup: Boolean, targetId: String, msg: MsgBase): Boolean {
        if (!ImIdentifier.isValidTargetId(targetId)) {
            return false
        }
        val message = TimOutgoingMessageMapper.fromMsgBase(msg) ?: return false
        // The send is fired with a null last argument and its result is not awaited, so returning
        // true means the message was handed to the IM service, not that it was delivered.
        ImRegistry.messaging().sendMessage(
            TimSessionTarget(isGroup, targetId),
            message,
            TimSendMode.SEND,
            null,
        )
        return true
    }

    private fun resolveTimTargetId(isGroup: Boolean, rawTargetId: String): String {
        return if (isGroup) {
            ImIdentifier.normalizedTimGroupId(rawTargetId)
        } else {
            ImIdentifier.stripConversationPrefix(rawTargetId)
        }
    }

    private fun finishForwardFlow(context: Context, sentCount: Int) {
        if (sentCount > 0) {
            ToastUtils.show(context, "转发成功")
            // Here the sticky WXShareEvent is posted only on success, whereas the picker activity
            // also posts it on cancel and empty-selection paths.
            EventBusRegistry.sendSticky(WXShareEvent())
        } else {
            ToastUtils.show(context, "转发失败")
        }
    }
}
