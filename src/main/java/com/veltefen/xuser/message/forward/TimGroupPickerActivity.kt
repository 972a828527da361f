/*
 * Takes a list of messages from the intent, lets the user choose a group through the picker bridge
 * registered in ImRegistry, and forwards the messages to that group. The start method puts the
 * messages and the confirm mode into the intent. onCreate reads them back and finishes at once if
 * the list is missing or empty, if no bridge exists, if IM is not installed, or if the picker does
 * not launch. The picker callback builds one ContactInfo for the chosen group. It then shows a
 * confirm dialog or forwards directly, and forwarding waits for ensureLoggedIn before
 * TimForwardHelper runs. Cancelling the picker or the dialog posts a sticky WXShareEvent before
 * finishing.
 */
package com.veltefen.xuser.message.forward

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.common.core.eventbus.EventBusRegistry
import com.common.core.im.ImRegistry
import com.common.core.im.legacy.IImLegacyGroupPickerBridge
import com.common.core.im.legacy.ImLegacyGroupPickerCallback
import com.common.core.im.model.ImIdentifier
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.veltefen.xuser.eventbus.WXShareEvent
import com.veltefen.xuser.model.ContactInfo
import com.veltefen.xuser.model.MsgBase
import java.io.Serializable

/**
 * 腾讯 IM 群选择（分享 / 转发）
 * 选人改走 [com.common.core.im.ImRegistry] 注册的 [IImLegacyGroupPickerBridge]，本端只负责消息转发逻辑。
 */
class TimGroupPickerActivity : FragmentActivity() {

    /**
     * Set only in onCreate. If the callback finds it null, it finishes without forwarding.
     */
    private var pendingMessages: ArrayList<MsgBase>? = null
    /**
     * A value of 1 puts the confirm dialog before forwarding. Any other value, including the
     * default 0, forwards at once.
     */
    private var confirmMode = 0
    /**
     * Kept in a field so the dialog's own listener can dismiss it from both ok and cancle.
     */
    private var confirmDialog: IConfirmDialog? = null

    private val groupPickerCallback = object : ImLegacyGroupPickerCallback {
        override fun onSelected(groupId: String, groupName: String) {
            val messages = pendingMessages
            if (messages == null) {
                finish()
                return
            }
            // The id is normalized before it is checked. An invalid id finishes the activity
            // without forwarding and without posting a WXShareEvent, unlike onCancelled.
            val normalized = ImIdentifier.normalizedTimGroupId(groupId)
            if (!ImIdentifier.isValidTargetId(normalized)) {
                finish()
                return
            }
            val list = ArrayList<ContactInfo>(1)
            val ci = ContactInfo()
            // The contact stores both the integer id derived from the normalized id and the
            // normalized string itself.
            ci.id = ImIdentifier.legacyIntFromNumericTargetId(normalized)
            ci.timTargetId = normalized
            ci.type = 2
            ci.name = groupName
            list.add(ci)
            if (confirmMode == 1) {
                showConfirmAndForward(list, messages)
            } else {
                dispatchForward(list, messages)
            }
        }

        override fun onCancelled() {
            EventBusRegistry.sendSticky(WXShareEvent())
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        pendingMessages = intent.getSerializableExtra(EXTRA_MESSAGES) as? ArrayList<MsgBase>
        confirmMode = intent.getIntExtra(EXTRA_CONFIRM_MODE, 0)
        // Covers both a missing or wrongly typed extra (null after the safe cast) and an empty
        // list.
        if (pendingMessages.isNullOrEmpty()) {
            finish()
            return
        }
        val bridge = com.common.core.im.ImRegistry.legacyGroupPickerBridge()
        // The bridge must be present and IM must be installed. Either check failing ends the
        // activity.
        if (bridge == null || !com.common.core.im.ImRegistry.isInstalled()) {
            finish()
            return
        }
        // A false return means no picker is shown and the callback will never fire, so the
        // activity finishes here.
        if (!bridge.tryLaunchGroupPicker(this, groupPickerCallback)) {
            finish()
        }
    }

    private fun showConfirmAndForward(contacts: ArrayList<ContactInfo>, messages: ArrayList<MsgBase>) {
        // Falls back to a fixed label when the list is empty or the first contact has no name.
        val target = contacts.firstOrNull()?.name ?: "该群"
        confirmDialog = PermissionUi.createConfirmDialog(this, object : ConfirmDialogListener {
            override fun ok() {
                confirmDialog?.dismiss()
                dispatchForward(contacts, messages)
            }

            override fun cancle() {
                confirmDialog?.dismiss()
                EventBusRegistry.sendSticky(WXShareEvent())
                finish()
            }
        })
        confirmDialog?.setMessage("确定要发送给：$target？")
        confirmDialog?.setConfirm("确定")
        confirmDialog?.setCancle("取消")
        // Tapping outside does not close the dialog, so only ok or cancle decides whether the
        // forward goes ahead.
        confirmDialog?.setCanceledOnTouchOutside(false)
        confirmDialog?.show()
    }

    private fun dispatchForward(contacts: ArrayList<ContactInfo>, messages: ArrayList<MsgBase>) {
        // The activity finishes whether or not login succeeds. Messages are forwarded only when ok
        // is true, and finish runs after forwardMessages returns.
        com.common.core.im.ImRegistry.ensureLoggedIn { ok ->
            if (!ok) {
                finish()
                return@ensureLoggedIn
            }
            TimForwardHelper.forwardMessages(this, contacts, messages)
            finish()
        }
    }

    companion object {
        private const val EXTRA_MESSAGES = "extra_messages"
        private const val EXTRA_CONFIRM_MODE = "extra_confirm_mode"

        @JvmStatic
        fun start(context: Context, messages: ArrayList<MsgBase>, confirmMode: Int) {
            val intent = Intent(context, TimGroupPickerActivity::class.java)
            // The cast picks the Serializable overload of putExtra, which onCreate reads back with
            // getSerializableExtra.
            intent.putExtra(EXTRA_MESSAGES, messages as Serializable)
            intent.putExtra(EXTRA_CONFIRM_MODE, confirmMode)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
