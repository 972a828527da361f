/*
 * Hosts the IM module's forward picker for messages passed in the Intent. start() packs the
 * messages and the confirm mode, onCreate unpacks them and asks the legacy picker bridge to
 * launch, and forwardCallback receives the picked targets. Valid targets are sent at once, or
 * after a confirm dialog when confirmMode is 1. Sending waits on ensureLoggedIn and then delegates
 * to TimForwardHelper.forwardMessagesFromTargets. Each outcome handled here ends with finish(),
 * and cancellation or an empty valid selection also posts a sticky WXShareEvent.
 */
package com.veltefen.xuser.message.forward

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.common.core.eventbus.EventBusRegistry
import com.common.core.im.ImRegistry
import com.common.core.im.legacy.ImLegacyForwardPickerCallback
import com.common.core.im.legacy.ImLegacyForwardTarget
import com.common.core.im.model.ImIdentifier
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog
import com.common.core.permission.PermissionUi
import com.veltefen.xuser.eventbus.WXShareEvent
import com.veltefen.xuser.model.MsgBase
import com.veltefen.xuser.utils.ToastUtils

/**
 * 启动 IM 选人页（可带二次确认），选定会话后发送消息。
 */
class TimForwardPickerActivity : FragmentActivity() {

    /**
     * This field is kept so the listener callbacks can dismiss the dialog they belong to.
     */
    private var confirmDialog: IConfirmDialog? = null
    /**
     * The messages are read once in onCreate. A null or empty list closes the activity before the
     * picker opens, and a null value at selection time just finishes.
     */
    private var pendingMessages: ArrayList<MsgBase>? = null

    /** 1 表示发送前弹出确认框。 */
    private var confirmMode: Int = 0

    /**
     * The callback is passed to the bridge in onCreate. Property initializers run before onCreate,
     * so it is ready by then.
     */
    private val forwardCallback = object : ImLegacyForwardPickerCallback {
        override fun onSelected(targets: List<ImLegacyForwardTarget>) {
            val messages = pendingMessages ?: run {
                finish()
                return
            }
            // Targets are checked with the same id normalization used when sending, so the confirm
            // label counts only sendable targets.
            val validTargets = filterValidTargets(targets)
            if (validTargets.isEmpty()) {
                ToastUtils.show(this@TimForwardPickerActivity, "转发失败")
                EventBusRegistry.sendSticky(WXShareEvent())
                finish()
                return
            }
            if (confirmMode == 1) {
                showConfirmAndForward(validTargets, messages)
            } else {
                dispatchForward(validTargets, messages)
            }
        }

        override fun onCancelled() {
            EventBusRegistry.sendSticky(WXShareEvent())
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The messages arrive as a Serializable extra. A value of another type becomes null
        // through the safe cast, and the empty check below then finishes the activity.
        @Suppress("UNCHECKED_CAST")
        pendingMessages = intent.getSerializableExtra(EXTRA_MESSAGES) as? ArrayList<MsgBase>
        confirmMode = intent.getIntExtra(EXTRA_CONFIRM_MODE, 0)
        val messages = pendingMessages
        if (messages.isNullOrEmpty()) {
            finish()
            return
        }
        val bridge = ImRegistry.legacyForwardPickerBridge()
        // A missing bridge, an absent IM module or a refused launch each close the activity
        // silently, with no toast and no event.
        if (bridge == null || !ImRegistry.isInstalled()) {
            finish()
            return
        }
        if (!bridge.tryLaunchForwardPicker(this, forwardCallback)) {
            finish()
        }
    }

    private fun filterValidTargets(targets: List<ImLegacyForwardTarget>): List<ImLegacyForwardTarget> {
        return targets.filter { target ->
            val targetId = if (target.isGroup) {
                ImIdentifier.normalizedTimGroupId(target.targetId)
            } else {
                ImIdentifier.stripConversationPrefix(target.targetId)
            }
            ImIdentifier.isValidTargetId(targetId)
        }
    }

    private fun showConfirmAndForward(
        targets: List<ImLegacyForwardTarget>,
        messages: ArrayList<MsgBase>,
    ) {
        val contactName = buildConfirmLabel(targets)
        // Both buttons dismiss the dialog. Cancelling also posts the sticky event and finishes.
        // Confirming hands off to dispatchForward, which finishes after the login wait.
        confirmDialog = PermissionUi.createConfirmDialog(
            this,
            object : ConfirmDialogListener {
                override fun ok() {
                    confirmDialog?.dismiss()
                    dispatchForward(targets, messages)
                }

                override fun cancle() {
                    confirmDialog?.dismiss()
                    EventBusRegistry.sendSticky(WXShareEvent())
                    finish()
                }
            },
        )
        confirmDialog?.apply {
            setMessage("确定要发送给：$contactName？")
            setConfirm("确定")
            setCancle("取消")
            // Outside touches cannot dismiss the dialog, so one of the two listener branches
            // always decides how the flow ends.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun buildConfirmLabel(targets: List<ImLegacyForwardTarget>): String {
        // A single target shows a group or contact phrase, while more targets show a count. For
        // example, three targets read as "3个会话".
        return if (targets.size == 1) {
            if (targets[0].isGroup) "该群" else "该联系人"
        } else {
            "${targets.size}个会话"
        }
    }

    private fun dispatchForward(targets: List<ImLegacyForwardTarget>, messages: ArrayList<MsgBase>) {
        // On login failure the activity shows a toast and finishes without the sticky event that
        // cancellation posts.
        ImRegistry.ensureLoggedIn { ok ->
            if (!ok) {
                ToastUtils.show(this@TimForwardPickerActivity, "IM 未连接，请稍后重试")
                finish()
                return@ensureLoggedIn
            }
            TimForwardHelper.forwardMessagesFromTargets(this@TimForwardPickerActivity, targets, messages)
            finish()
        }
    }

    companion object {
        private const val EXTRA_MESSAGES = "extra_messages"
        private const val EXTRA_CONFIRM_MODE = "extra_confirm_mode"

        @JvmStatic
        fun start(context: Context, messages: ArrayList<MsgBase>, confirmMode: Int) {
            val intent = Intent(context, TimForwardPickerActivity::class.java).apply {
                putExtra(EXTRA_MESSAGES, messages)
                putExtra(EXTRA_CONFIRM_MODE, confirmMode)
                // A non-Activity context has no task to start into, so Android requires
                // FLAG_ACTIVITY_NEW_TASK for this launch.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }
}
