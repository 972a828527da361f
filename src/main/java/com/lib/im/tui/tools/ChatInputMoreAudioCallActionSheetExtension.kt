/*
 * Adds an audio-call entry to the classic chat input "more" panel, and only for nutritionists.
 * register must run first: it installs the data source that hides the built-in item and registers
 * this object under the extension id. onGetExtension builds one entry that captures the group or
 * user id from its params. A click goes through presentActionSheet, which starts the call directly
 * when phone dialling cannot be offered and otherwise shows a two-item sheet. Group chats go
 * through member selection and then a group audio call, single chats call the user directly, and
 * phone dialling is delegated to ImRegistry.
 */
package com.lib.im.tui.tools

import android.os.Bundle
import androidx.activity.result.ActivityResultCaller
import com.common.core.im.ImRegistry
import com.common.core.im.model.ImIdentifier
import com.lib.im.call.TimCallHelper
import com.lib.im.tui.ActiveChatHolder
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.component.BottomSelectSheet
import com.tencent.qcloud.tuikit.tuicallkit.R
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic
import io.trtc.tuikit.atomicxcore.api.call.CallMediaType
import io.trtc.tuikit.atomicxcore.api.call.CallParams

/** 营养师在单聊/群聊输入框「更多」中挂载语音通话，点击后底部弹出语音通话 / 拨打手机号。 */
object ChatInputMoreAudioCallActionSheetExtension : ITUIExtension {

    /**
     * Sent to the member picker as its selection limit.
     */
    private const val GROUP_CALL_MEMBER_LIMIT = 9
    /**
     * Weight assigned to the entry in the more panel.
     */
    private const val WEIGHT = 600

    @JvmStatic
    fun register() {
        TUIChatConfigClassic.setChatInputMoreDataSource(object :
            TUIChatConfigClassic.ChatInputMoreDataSource {
            override fun inputBarShouldHideItemsInMoreMenuOfInfo(chatInfo: ChatInfo): List<Int> =
                if (!ImRegistry.isNutritionist()) {
                    mutableListOf()
                } else {
                    // Hides the built-in call item (type 6) so only this extension's entry shows
                    mutableListOf(6)
                }
        })
        TUICore.registerExtension(
            "ChatInputMoreExtensionClassicID",
            this
        )
    }

    override fun onGetExtension(extensionID: String?, param: Map<String, Any>?): List<TUIExtensionInfo>? {
        // Returning null for another extension id, a non-nutritionist or blank ids adds no entry.
        if (extensionID != "ChatInputMoreExtensionClassicID") {
            return null
        }
        if (!ImRegistry.isNutritionist()) {
            return null
        }
        val groupId = param?.get("ChatInputMoreGroupID") as? String
        val userId = param?.get("ChatInputMoreUserID") as? String
        if (groupId.isNullOrBlank() && userId.isNullOrBlank()) {
            return null
        }

        val audioCallInfo = TUIExtensionInfo()
        // The label comes from the active activity's resources, with a literal fallback when there
        // is no active activity.
        audioCallInfo.text = ActiveChatHolder.activeActivity()?.getString(R.string.callkit_audio_call)
            ?: "语音通话"
        audioCallInfo.icon = R.drawable.tuicallkit_ic_audio_call
        audioCallInfo.weight = WEIGHT
        audioCallInfo.extensionListener = object : TUIExtensionEventListener() {
            override fun onClicked(param: Map<String, Any>?) {
                // groupId and userId are the values captured when the entry was built, not read
                // again at click time.
                presentActionSheet(groupId, userId)
            }
        }

        return listOf(audioCallInfo)
    }

    private fun presentActionSheet(groupId: String?, userId: String?) {
        val activity = ActiveChatHolder.activeActivity() ?: return
        val items = ArrayList<String>()
        items.add("语音通话")
        if (canOfferPatientPhoneDial(groupId, userId)) {
            items.add("拨打手机号")
        }
        // When only the voice call item is present, the sheet is skipped and the call starts
        // directly.
        if (items.size == 1) {
            startImAudioCall(groupId, userId)
            return
        }
        val sheet = BottomSelectSheet(activity)
        sheet.setSelectList(items)
        // Indices follow the insertion order of items: 0 is the voice call and 1 is phone
        // dialling.
        sheet.setOnClickListener { index ->
            when (index) {
                0 -> startImAudioCall(groupId, userId)
                1 -> dialPatientPhone(groupId, userId)
            }
        }
        sheet.show()
    }

    private fun canOfferPatientPhoneDial(groupId: String?, userId: String?): Boolean {
        // A single chat qualifies when its user id is non-blank, and a group only when its
        // normalized id is a co-management group. For example, group "" with user "u1" gives true.
        if (groupId.isNullOrBlank()) return !userId.isNullOrBlank()
        return ImRegistry.isCoManagementGroup(ImIdentifier.normalizedTimGroupId(groupId))
    }

    private fun startImAudioCall(groupId: String?, userId: String?) {
        val activity = ActiveChatHolder.activeActivity() ?: return
        val fragment = ActiveChatHolder.activeFragment()
        // Prefers the fragment as the result caller and falls back to the activity; the group path
        // returns silently without one.
        val resultCaller = (fragment as? ActivityResultCaller)
            ?: (activity as? ActivityResultCaller)

        if (!groupId.isNullOrBlank()) {
            if (resultCaller == null) {
                return
            }
            val bundle = Bundle().apply {
                putString("ContactGroupMemberSelectGroupID", groupId)
                putBoolean("ContactGroupMemberSelectForCall", true)
                putInt("ContactGroupMemberSelectMemberLimit", GROUP_CALL_MEMBER_LIMIT)
            }
            TUICore.startActivityForResult(
                resultCaller,
                "StartGroupMemberSelectActivity",
                bundle
            ) { result ->
                val userIdList = result.data?.getStringArrayListExtra("ContactGroupMemberSelectDataList")
                // A null or empty selection starts no call.
                if (!userIdList.isNullOrEmpty()) {
                    startGroupCall(groupId, userIdList)
                }
            }
            return
        }

        // A non-blank group id takes precedence, so the user id is used only when the group id is
        // blank.
        if (!userId.isNullOrBlank()) {
            TimCallHelper.startAudioCall(activity, userId)
        }
    }

    private fun startGroupCall(groupId: String?, userIdList: List<String>?) {
        // Falls back to the TUILogin app context when no activity is active, and returns without
        // calling when neither is available.
        val context = ActiveChatHolder.activeActivity()?.applicationContext
            ?: TUILogin.getAppContext()?.applicationContext
            ?: return
        val callParams = CallParams()
        // The call is given a timeout of 30 and tied to the group through chatGroupId.
        callParams.timeout = 30
        callParams.chatGroupId = groupId
        TUICallKit.createInstance(context)
            .calls(userIdList, CallMediaType.Audio, callParams, null)
    }

    private fun dialPatientPhone(groupId: String?, userId: String?) {
        val activity = ActiveChatHolder.activeActivity() ?: return
        if (!groupId.isNullOrBlank()) {
            // Group eligibility is checked again at click time, passing a null user so that only
            // the group path of canOfferPatientPhoneDial applies.
            if (!canOfferPatientPhoneDial(groupId, null)) {
                ToastUtil.toastLongMessage("当前群不支持拨打手机号")
                return
            }
            if (!ImRegistry.tryOpenGroupPatientPhoneDial(
                    activity,
                    ImIdentifier.normalizedTimGroupId(groupId)
                )
            ) {
                ToastUtil.toastLongMessage("无法获取患者手机号")
            }
            return
        }
        // The same toast is shown when ImRegistry cannot open the dialler and when there is no
        // user id at all.
        if (!userId.isNullOrBlank()) {
            if (!ImRegistry.tryOpenChatPhoneDial(activity, userId)) {
                ToastUtil.toastLongMessage("对方还未绑定手机无法打电话")
            }
        } else {
            ToastUtil.toastLongMessage("对方还未绑定手机无法打电话")
        }
    }
}
