/*
 * Adds voice-to-text to sent sound messages through two TUICore extension points: a long-press
 * menu item that starts or cancels conversion, and a bottom view under the bubble that shows a
 * spinner or the recognised text. The conversion state and text live only in the message's
 * localCustomData, encoded and decoded by the coordinator. Starting a conversion stores
 * "converting", finds or downloads the audio file, and hands it to the coordinator for
 * recognition. Success stores the text, and failure resets the state to none. After each change a
 * message-changed event is sent. register must run once before any of this appears.
 */
package com.lib.im.tui.voice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.common.core.im.ImRegistry
import com.common.core.im.provider.IVoiceAsrCoordinator
import com.lib.im.R
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatFileDownloadPresenter
import android.text.TextUtils
import java.io.File

// Transcription state stored in the message's local custom data:
// 0 = none, 1 = converting, 2 = text available.
object VoiceAsrMessageExtension : ITUIExtension {

    /**
     * Read from ImRegistry on every access, so each method takes a local copy; when it is null
     * every entry point returns early and nothing is shown or stored.
     */
    private val coordinator: IVoiceAsrCoordinator?
        get() = ImRegistry.voiceAsrCoordinator()

    /**
     * Menu ordering weights; the state picks exactly one of the two items, so they never appear
     * together.
     */
    private const val WEIGHT_CONVERT = 2900
    private const val WEIGHT_CANCEL = 2850

    /**
     * Makes repeated register calls no-ops so this object is not added twice under the same
     * extension IDs.
     */
    @Volatile
    private var registered = false
    /**
     * The one message whose recognition result is accepted; set when conversion starts and cleared
     * on success, cancel or its own failure.
     */
    private var activeMessage: TUIMessageBean? = null

    @JvmStatic
    fun register() {
        if (registered) return
        registered = true
        TUICore.registerExtension("ChatMessagePopMenuExtensionClassicID", this)
        TUICore.registerExtension("ChatMessageBottomExtensionClassicID", this)
    }

    override fun onGetExtension(extensionID: String?, param: Map<String, Any>?): List<TUIExtensionInfo>? {
        // Both registered IDs reach this method; only the pop-menu ID builds items.
        if (extensionID != "ChatMessagePopMenuExtensionClassicID") return null
        val coordinator = coordinator ?: return null
        if (!coordinator.isAvailable()) return null
        val messageBean = param?.get("ChatMessageBean") as? TUIMessageBean ?: return null
        val msg = messageBean.v2TIMMessage ?: return null
        if (msg.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) return null
        // Only sound messages that were sent successfully get a menu item.
        if (msg.status != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) return null

        val state = coordinator.readState(msg.localCustomData)
        // State 2 offers cancel, which clears the text; state 1 offers nothing while converting;
        // any other value, 0 included, offers convert.
        return when (state) {
            2 ->
                listOf(buildCancelItem(messageBean))
            1 -> null
            else ->
                listOf(buildConvertItem(messageBean))
        }
    }

    override fun onRaiseExtension(extensionID: String?, parentView: View?, param: Map<String, Any>?): Boolean {
        if (extensionID != "ChatMessageBottomExtensionClassicID") return false
        val coordinator = coordinator ?: return false
        val root = parentView as? ViewGroup ?: return false
        val messageBean = param?.get("messageBean") as? TUIMessageBean
            ?: return false
        val msg = messageBean.v2TIMMessage ?: return false
        if (msg.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) return false

        val state = coordinator.readState(msg.localCustomData)
        val text = coordinator.readText(msg.localCustomData)
        // With no conversion, the bottom container is hidden and false reports that nothing was
        // drawn.
        if (state == 0) {
            root.visibility = View.GONE
            return false
        }

        // Clears earlier content so repeated calls on the same parent do not stack inflated
        // layouts.
        root.removeAllViews()
        root.visibility = View.VISIBLE
        LayoutInflater.from(root.context).inflate(R.layout.nt_voice_asr_bottom, root, true)
        val loading = root.findViewById<ProgressBar>(R.id.nt_asr_loading)
        val textView = root.findViewById<TextView>(R.id.nt_asr_text)
        // State 1 shows only the spinner; any other non-zero state shows the text, or an empty
        // string if none is stored.
        if (state == 1) {
            loading.visibility = View.VISIBLE
            textView.visibility = View.GONE
        } else {
            loading.visibility = View.GONE
            textView.visibility = View.VISIBLE
            textView.text = text ?: ""
        }
        return true
    }

    private fun buildConvertItem(messageBean: TUIMessageBean): TUIExtensionInfo {
        val info = TUIExtensionInfo()
        info.weight = WEIGHT_CONVERT
        info.icon = R.drawable.nt_pop_menu_voice_to_text
        info.text = appContext()?.getString(R.string.nt_voice_asr_convert)
        info.extensionListener = object : TUIExtensionEventListener() {
            override fun onClicked(clickParam: Map<String, Any>?) {
                startConvert(messageBean)
            }
        }
        return info
    }

    private fun buildCancelItem(messageBean: TUIMessageBean): TUIExtensionInfo {
        val info = TUIExtensionInfo()
        info.weight = WEIGHT_CANCEL
        info.icon = R.drawable.nt_pop_menu_voice_to_text_cancel
        info.text = appContext()?.getString(R.string.nt_voice_asr_cancel)
        info.extensionListener = object : TUIExtensionEventListener() {
            override fun onClicked(clickParam: Map<String, Any>?) {
                cancelConvert(messageBean)
            }
        }
        return info
    }

    private fun startConvert(messageBean: TUIMessageBean) {
        val coordinator = coordinator ?: return
        // ensureReady takes a success lambda and a failure lambda; the success path still checks
        // isAsrReady before converting.
        coordinator.ensureReady({
            if (!coordinator.isAsrReady()) {
                toast(R.string.nt_voice_asr_init_failed)
                return@ensureReady
            }

            if (activeMessage != null && activeMessage != messageBean) {
                activeMessage = null
            }
            activeMessage = messageBean
            // Stores "converting" and notifies before the audio is resolved, so the bubble shows
            // the spinner while a download runs.
            persist(messageBean, 1, null)
            notifyMessageChanged(messageBean)

            val soundMessage = messageBean as? SoundMessageBean
            if (soundMessage == null) {
                finishFailure(messageBean, true)
                return@ensureReady
            }

            // An existing local file is used directly; an empty path or a missing file falls
            // through to a download.
            val soundPath = ChatFileDownloadPresenter.getSoundPath(soundMessage)
            if (!TextUtils.isEmpty(soundPath) && File(soundPath).exists()) {
                recognizePath(messageBean, soundPath)
                return@ensureReady
            }

            ChatFileDownloadPresenter.downloadSound(soundMessage, object : TUIValueCallback<String>() {
                override fun onSuccess(path: String?) {
                    // A null path from the download falls back to the path computed earlier; the
                    // file must still exist.
                    val resolved = path ?: soundPath
                    if (resolved.isNullOrEmpty() || !File(resolved).exists()) {
                        finishFailure(messageBean, true)
                        return
                    }
                    recognizePath(messageBean, resolved)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    finishFailure(messageBean, true)
                }
            })
        }, {
            toast(R.string.nt_voice_asr_init_failed)
        })
    }

    private fun recognizePath(messageBean: TUIMessageBean, path: String) {
        val coordinator = coordinator ?: return
        // The callbacks are success with text, error, and a third one that starts recognition
        // again on the same file.
        coordinator.recognizeAudioFile(
            path,
            { text: String ->
                if (activeMessage != messageBean) {
                    persist(messageBean, 0, null)
                    notifyMessageChanged(messageBean)
                    return@recognizeAudioFile
                }
                persist(messageBean, 2, text)
                activeMessage = null
                notifyMessageChanged(messageBean)
            },
            { _: Int, _: String? -> finishFailure(messageBean, true) },
            {
                recognizePath(messageBean, path)
            }
        )
    }

    /**
     * Clearing activeMessage first means a recognition still running for this message has its
     * result discarded.
     */
    private fun cancelConvert(messageBean: TUIMessageBean) {
        activeMessage = null
        persist(messageBean, 0, null)
        notifyMessageChanged(messageBean)
    }

    private fun finishFailure(messageBean: TUIMessageBean, showToast: Boolean) {
        persist(messageBean, 0, null)
        // Only clears activeMessage when it is this message, so a failure of a superseded
        // conversion does not drop the newer one.
        if (activeMessage == messageBean) {
            activeMessage = null
        }
        notifyMessageChanged(messageBean)
        if (showToast) {
            toast(R.string.nt_voice_asr_convert_failed)
        }
    }

    private fun persist(messageBean: TUIMessageBean, state: Int, text: String?) {
        val msg = messageBean.v2TIMMessage ?: return
        val coordinator = coordinator ?: return
        // The coordinator merges the new state and text into the existing localCustomData, and the
        // result replaces it on the message.
        msg.localCustomData = coordinator.writeLocalCustomData(msg.localCustomData, state, text)
    }

    private fun notifyMessageChanged(messageBean: TUIMessageBean) {
        val map = HashMap<String, Any>()
        map["messageBean"] = messageBean
        // Every state change ends here, so listeners to this event receive the bean after its
        // localCustomData has been updated.
        map["dataChangeType"] = 4
        TUICore.notifyEvent(
            "eventKeyMessageEvent",
            "eventSubKeyMessageInfoChanged",
            map
        )
    }

    private fun appContext(): Context? {
        // Can be null, in which case menu labels and toast texts are null.
        return TUIChatService.getAppContext()
    }

    private fun toast(resId: Int) {
        ToastUtil.toastShortMessage(appContext()?.getString(resId))
    }
}
