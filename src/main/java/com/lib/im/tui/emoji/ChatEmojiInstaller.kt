/*
 * Connects the app's emoji facade to the TUIKit chat input: install stores the facade, sets up the
 * display and recent-sticker bridges, and runs ensureFaceGroups when the manifest is ready, when
 * the IM SDK starts init, when a user logs in, and at install itself. For each InputView,
 * prepareInputView registers groups, drops the cached FaceView and starts a 200 ms poll on the
 * main looper that waits for a FaceView and then sets its listener once. Two weak maps track which
 * FaceViews already carry the listener and which inputs are still polling. InputView internals are
 * reached by reflection on private field names.
 */
package com.lib.im.tui.emoji

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import com.common.core.L
import com.common.core.emoji.EmojiRegistry
import com.common.core.emoji.IEmojiFacade
import com.lib.im.emoji.FaceMessageDisplayBridge
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUINotification
import com.tencent.qcloud.tuikit.timcommon.bean.ChatFace
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnFaceInputListener
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView
import com.tencent.qcloud.tuikit.tuichat.component.face.FaceView
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import java.util.WeakHashMap

object ChatEmojiInstaller {

    private const val TAG = "ChatEmojiInstaller"

    /**
     * Delayed registration and input polling both post to the main looper through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * FaceViews that already carry the listener; weak keys mean this map alone does not keep a
     * discarded view alive.
     */
    private val patchedFaceViews = WeakHashMap<FaceView, Boolean>()
    /**
     * Inputs with a pending poll, mapped to their runnable so detachInputView can cancel it.
     */
    private val pollingInputs = WeakHashMap<InputView, Runnable>()

    /** 显式注入；未调用时使用 [EmojiRegistry.facade]。 */
    @Volatile
    var emojiFacade: IEmojiFacade? = null

    /**
     * The injected facade wins unless it is the very object EmojiRegistry returns while the
     * registry is not installed; otherwise the registry's facade is used only if installed, else
     * null. E.g. nothing injected and the registry installed gives the registry facade.
     */
    private val facade: IEmojiFacade?
        get() = emojiFacade?.takeIf { it !== EmojiRegistry.facade() || EmojiRegistry.isInstalled() }
            ?: if (EmojiRegistry.isInstalled()) EmojiRegistry.facade() else null

    @JvmStatic
    fun install(application: Application, emojiFacade: IEmojiFacade) {
        this.emojiFacade = emojiFacade
        FaceMessageDisplayBridge.install()
        FaceRecentBridge.install()
        TUIChatConfigClassic.hideItemsWhenLongPressMessage(3)
        // Re-registers groups each time the facade reports its manifest ready, preferring
        // TUIChat's app context when it is available.
        emojiFacade.addManifestReadyListener {
            val appContext = TUIChatService.getAppContext() ?: application.applicationContext
            ensureFaceGroups(appContext)
        }
        TUICore.registerEvent(
            "eventIMSDKInitStateChanged",
            "eventSubKeyStartInit",
            initNotification,
        )
        TUICore.registerEvent(
            "eventLoginStateChanged",
            "eventSubKeyUserLoginSuccess",
            loginNotification,
        )
        // Also schedules attempts right away, without waiting for either event.
        scheduleFaceGroupRegistration(application.applicationContext)
    }

    private val initNotification = object : ITUINotification {
        override fun onNotifyEvent(key: String?, subKey: String?, param: MutableMap<String, Any>?) {
            scheduleFaceGroupRegistration(TUIChatService.getAppContext())
        }
    }

    private val loginNotification = object : ITUINotification {
        override fun onNotifyEvent(key: String?, subKey: String?, param: MutableMap<String, Any>?) {
            scheduleFaceGroupRegistration(TUIChatService.getAppContext())
        }
    }

    private fun scheduleFaceGroupRegistration(context: Context) {
        val app = context.applicationContext
        // Attempts at 0, 400, 1000 and 2000 ms; each attempt clears the map before re-adding, so a
        // later attempt replaces the result of an earlier one.
        listOf(0L, 400L, 1000L, 2000L).forEach { delay ->
            mainHandler.postDelayed({ ensureFaceGroups(app) }, delay)
        }
    }

    @JvmStatic
    fun ensureFaceGroups(context: Context) {
        val emoji = facade ?: run {
            L.w(TAG, "ensureFaceGroups skipped: emoji facade not configured")
            return
        }
        // Any exception from registration is logged and swallowed, so one failed attempt does not
        // stop the remaining scheduled attempts or reach the caller.
        runCatching {
            val appContext = context.applicationContext
            ChatEmojiFaceRegistrar.register(appContext, emoji)
            val count = FaceManager.getFaceGroupList().size
            L.i(TAG, "ensureFaceGroups ok, faceGroupCount=$count role=${EmojiRegistry.currentRoleId()}")
            // A zero count means the groups were cleared and neither builder produced a group,
            // e.g. no emoji rendered and no sticker URL resolved.
            if (count == 0) {
                L.w(TAG, "ensureFaceGroups: no face groups registered")
            }
        }.onFailure { L.w(TAG, "ensureFaceGroups failed: ${it.message}") }
    }

    /**
     * 通过反射清空 InputView 中缓存的 [FaceView]，并移除其已挂载监听的记录。
     */
    @JvmStatic
    fun resetFaceViewCache(inputView: InputView) {
        // Forgetting the old FaceView and nulling the field makes the poll in attachInputView wait
        // for a FaceView other than the cached one.
        try {
            val field = InputView::class.java.getDeclaredField("mFaceView")
            field.isAccessible = true
            (field.get(inputView) as? FaceView)?.let { patchedFaceViews.remove(it) }
            field.set(inputView, null)
        } catch (e: ReflectiveOperationException) {
            L.w(TAG, "resetFaceViewCache failed: ${e.message}")
        }
    }

    /** 与 [prepareInputView] 相同，但使用显式注入的 [IEmojiFacade]。 */
    @JvmStatic
    fun prepareInputView(inputView: InputView, emoji: IEmojiFacade) {
        // This overwrites the shared facade for every later call; groups are registered before the
        // cache is dropped, and polling starts last.
        emojiFacade = emoji
        val context = inputView.context.applicationContext
        ensureFaceGroups(context)
        resetFaceViewCache(inputView)
        attachInputView(inputView, emoji)
    }

    /**
     * 使用当前可用的 [IEmojiFacade] 预热表情组并挂载表情监听；无可用 facade 时直接返回。
     */
    @JvmStatic
    fun prepareInputView(inputView: InputView) {
        val emoji = facade ?: return
        prepareInputView(inputView, emoji)
    }

    @JvmStatic
    fun attachInputView(inputView: InputView, emoji: IEmojiFacade) {
        // An input already being polled is not polled twice; once patched it leaves the map, so a
        // later call starts a fresh poll.
        if (pollingInputs.containsKey(inputView)) {
            return
        }
        // 轮询直到 InputView 创建出 FaceView，再挂载监听
        val runnable = object : Runnable {
            override fun run() {
                val faceView = getFaceView(inputView)
                // A FaceView already in patchedFaceViews counts as not ready, so polling goes on
                // until a different FaceView appears or detachInputView removes the entry.
                if (faceView != null && !patchedFaceViews.containsKey(faceView)) {
                    installFaceListener(inputView, faceView, emoji)
                    patchedFaceViews[faceView] = true
                    pollingInputs.remove(inputView)
                    return
                }
                // Rescheduling only while the entry remains lets detachInputView stop a poll even
                // after it has been posted.
                if (pollingInputs.containsKey(inputView)) {
                    mainHandler.postDelayed(this, 200)
                }
            }
        }
        pollingInputs[inputView] = runnable
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun detachInputView(inputView: InputView) {
        pollingInputs.remove(inputView)?.let { mainHandler.removeCallbacks(it) }
    }

    private fun installFaceListener(
        inputView: InputView,
        faceView: FaceView,
        emoji: IEmojiFacade,
    ) {
        faceView.setOnFaceInputListener(object : OnFaceInputListener {
            override fun onEmojiClicked(emojiKey: String) {
                // Keys the facade calls custom stickers are sent at once as face messages and
                // recorded as recent; any other key is inserted into the text at the cursor.
                if (emoji.isCustomStickerTag(emojiKey)) {
                    val groupId = emoji.groupIndexForStickerTag(emojiKey)
                    sendFaceMessage(inputView, groupId, emojiKey)
                    emoji.recordRecentSticker(groupId, emojiKey)
                } else {
                    val editText = getEditText(inputView) ?: return
                    FaceManager.insertEmoji(editText, emojiKey, editText.selectionStart)
                }
            }

            override fun onDeleteClicked() {
                val editText = getEditText(inputView) ?: return
                val start = editText.selectionStart
                // Deletes one code point before the cursor, so an emoji made of a surrogate pair
                // goes in one step; at position 0 or with no cursor nothing happens.
                if (start > 0) {
                    editText.text?.let { it.delete(Character.offsetByCodePoints(it, start, -1), start) }
                }
            }

            override fun onSendClicked() {
                val editText = getEditText(inputView) ?: return
                // Empty or whitespace-only input sends nothing; otherwise the trimmed text is sent
                // and the field is cleared.
                val text = editText.text?.toString()?.trim().orEmpty()
                if (text.isEmpty()) {
                    return
                }
                getMessageHandler(inputView)?.sendMessage(ChatMessageBuilder.buildTextMessage(text))
                editText.setText("")
            }

            override fun onFaceClicked(face: ChatFace) {
                val tag = face.faceKey ?: return
                if (emoji.isCustomStickerTag(tag)) {
                    // Custom stickers take the group from the face, falling back to the facade
                    // lookup; other faces are dropped when they have no group and are never
                    // recorded as recent.
                    val groupId = face.faceGroup?.groupID ?: emoji.groupIndexForStickerTag(tag)
                    sendFaceMessage(inputView, groupId, tag)
                    emoji.recordRecentSticker(groupId, tag)
                } else {
                    val groupId = face.faceGroup?.groupID ?: return
                    sendFaceMessage(inputView, groupId, tag)
                }
            }
        })
    }

    private fun sendFaceMessage(inputView: InputView, groupIndex: Int, tag: String) {
        // With no message handler on the input yet, the face is dropped without a message.
        val handler = getMessageHandler(inputView) ?: return
        handler.sendMessage(ChatMessageBuilder.buildFaceMessage(groupIndex, tag))
    }

    /**
     * Each of these getters reads a private InputView field by name and returns null if the field
     * is missing or holds another type.
     */
    private fun getFaceView(inputView: InputView): FaceView? = try {
        val field = InputView::class.java.getDeclaredField("mFaceView")
        field.isAccessible = true
        field.get(inputView) as? FaceView
    } catch (_: ReflectiveOperationException) {
        null
    }

    private fun getEditText(inputView: InputView): EditText? = try {
        val field = InputView::class.java.getDeclaredField("mTextInput")
        field.isAccessible = true
        field.get(inputView) as? EditText
    } catch (_: ReflectiveOperationException) {
        null
    }

    private fun getMessageHandler(inputView: InputView): InputView.MessageHandler? = try {
        val field = InputView::class.java.getDeclaredField("mMessageHandler")
        field.isAccessible = true
        field.get(inputView) as? InputView.MessageHandler
    } catch (_: ReflectiveOperationException) {
        null
    }
}
