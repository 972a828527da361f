/*
 * Adapts the IM voice UI to the ASR facade that AsrRegistry provides. ensureReady fetches a
 * temporary credential through the IM credential provider and sets up the facade with it. File
 * recognition and press-to-talk forward the facade callbacks to the caller's lambdas. Auth errors
 * trigger a new credential fetch, followed by a retry. credentialFetching and
 * pendingReadyCallbacks are shared, so ensureReady calls that arrive during one fetch wait for its
 * result.
 */
package com.lib.im.nt.asr

import com.common.core.asr.AsrMessageLocalData
import com.common.core.asr.AsrPressToTalkCallback
import com.common.core.asr.AsrRecognizeCallback
import com.common.core.asr.AsrRegistry
import com.common.core.asr.IAsrFacade
import com.common.core.im.ImRegistry
import com.common.core.im.provider.IVoiceAsrCoordinator

/**
 * im-nt 默认 ASR 协调器（实现 [IVoiceAsrCoordinator]）。
 *
 * ## 职责
 * - 经 [ImRegistry.asrCredentialProvider] 拉取临时密钥并注入 [IAsrFacade]；
 * - 负责按压说话、单文件识别；鉴权失败时刷新密钥后重试。
 *
 * @see AsrRegistry
 * @see IAsrFacade
 */
object NtVoiceAsrCoordinator : IVoiceAsrCoordinator {

    /**
     * True while the fetch started by ensureReady is in flight. It is cleared first in that
     * fetch's callback.
     */
    @Volatile
    private var credentialFetching = false
    /**
     * Holds ready/failed pairs queued while a fetch is in flight. Access is guarded by the list's
     * own monitor, and the list is drained once per fetch result.
     */
    private val pendingReadyCallbacks = mutableListOf<Pair<() -> Unit, () -> Unit>>()

    /**
     * The getter is evaluated on every access, so a facade swapped in AsrRegistry is picked up by
     * later calls.
     */
    private val asrFacade: IAsrFacade
        get() = AsrRegistry.facade()

    /**
     * Availability depends only on a provider being registered, not on the facade being ready.
     */
    override fun isAvailable(): Boolean = ImRegistry.asrCredentialProvider() != null

    override fun readState(localCustomData: String?): Int =
        AsrMessageLocalData.readState(localCustomData)

    override fun readText(localCustomData: String?): String? =
        AsrMessageLocalData.readText(localCustomData)

    override fun writeLocalCustomData(
        localCustomData: String?,
        state: Int,
        text: String?,
    ): String = AsrMessageLocalData.write(localCustomData, state, text)

    override fun isAsrReady(): Boolean = asrFacade.isReady()

    override fun ensureReady(onReady: () -> Unit, onFailed: () -> Unit) {
        if (asrFacade.isReady()) {
            onReady()
            return
        }
        val prov = ImRegistry.asrCredentialProvider()
        if (prov == null) {
            onFailed()
            return
        }
        if (credentialFetching) {
            synchronized(pendingReadyCallbacks) { pendingReadyCallbacks.add(onReady to onFailed) }
            return
        }
        credentialFetching = true
        // Passes false, whereas the auth-retry path passes true.
        prov.fetchCredential("chat_audio_upload", false) { credential, _ ->
            credentialFetching = false
            // Snapshots and clears the queue under the lock, so the callbacks run outside it.
            val cb = synchronized(pendingReadyCallbacks) {
                val c = pendingReadyCallbacks.toList()
                pendingReadyCallbacks.clear()
                c
            }
            // All three fields must be non-blank. For example, a credential with an empty
            // sessionToken fails the caller and every queued waiter.
            if (credential != null &&
                credential.tmpSecretId.isNotBlank() &&
                credential.tmpSecretKey.isNotBlank() &&
                credential.sessionToken.isNotBlank()
            ) {
                asrFacade.setup(credential)
                // The caller that started the fetch is notified before the queued callers, which
                // then run in the order they were queued.
                onReady()
                cb.forEach { (ready, _) -> ready() }
            } else {
                onFailed()
                cb.forEach { (_, failed) -> failed() }
            }
        }
    }

    /**
     * This path neither reads nor sets credentialFetching or the queue. A non-null credential is
     * set up without ensureReady's blank-field check.
     */
    private fun refreshCredentialAndRetry(onFailed: () -> Unit, onAuthRetry: () -> Unit) {
        // With no provider or a null credential, onFailed reports the auth error instead.
        val prov = ImRegistry.asrCredentialProvider() ?: return onFailed()
        prov.fetchCredential("chat_audio_upload", true) { credential, _ ->
            if (credential == null) return@fetchCredential onFailed()
            asrFacade.setup(credential)
            onAuthRetry()
        }
    }

    /**
     * No recognition is repeated here. After a new credential is set up, the caller's onAuthRetry
     * decides what to do next.
     */
    override fun recognizeAudioFile(
        audioPath: String,
        onSuccess: (String) -> Unit,
        onError: (Int, String?) -> Unit,
        onAuthRetry: () -> Unit,
    ) {
        asrFacade.recognizeAudioFile(
            audioPath,
            object : AsrRecognizeCallback {
                override fun onSuccess(text: String) {
                    onSuccess.invoke(text)
                }

                override fun onError(code: Int, message: String) {
                    // Code 4002 or either auth message counts as an auth failure. It reaches
                    // onError only when no new credential can be fetched; else onAuthRetry retries.
                    if (code == 4002 ||
                        message.contains("密钥不存在") ||
                        message.contains("鉴权失败")
                    ) {
                        refreshCredentialAndRetry({ onError.invoke(code, message) }, onAuthRetry)
                    } else {
                        onError.invoke(code, message)
                    }
                }
            },
        )
    }

    override fun startPressToTalk(
        outputAudioPath: String,
        onVolume: (Float) -> Unit,
        onSlice: (String) -> Unit,
        onSegment: (String) -> Unit,
        onStarted: () -> Unit,
        onFinished: (String) -> Unit,
        onCanceled: () -> Unit,
        onError: (Int, String?) -> Unit,
    ) {
        val callback = object : AsrPressToTalkCallback {
            override fun onStarted() = onStarted.invoke()

            override fun onSliceText(text: String) = onSlice.invoke(text)

            override fun onSegmentText(text: String) = onSegment.invoke(text)

            override fun onVolume(db: Float) = onVolume.invoke(db)

            // A null audio path reaches the caller as an empty string.
            override fun onFinished(audioPath: String?) = onFinished.invoke(audioPath.orEmpty())

            override fun onCanceled() = onCanceled.invoke()

            override fun onError(code: Int, message: String) {
                if (code == 4002 ||
                    message.contains("密钥不存在") ||
                    message.contains("鉴权失败")
                ) {
                    // Unlike recognizeAudioFile, the retry happens internally. After setup,
                    // press-to-talk restarts with the original path and the same callbacks.
                    refreshCredentialAndRetry({ onError.invoke(code, message) }) {
                        startPressToTalk(
                            outputAudioPath,
                            onVolume,
                            onSlice,
                            onSegment,
                            onStarted,
                            onFinished,
                            onCanceled,
                            onError,
                        )
                    }
                } else {
                    onError.invoke(code, message)
                }
            }
        }
        asrFacade.startPressToTalk(outputAudioPath, callback)
    }

    /**
     * Stop and cancel go straight to the facade, and any follow-up callbacks come from it through
     * the callback passed at start.
     */
    override fun stopPressToTalk() {
        asrFacade.stopPressToTalk()
    }

    override fun cancelPressToTalk() {
        asrFacade.cancelPressToTalk()
    }

    /**
     * Returns the text the facade has accumulated for the current session.
     */
    override fun pressToTalkLiveText(): String =
        asrFacade.pressToTalkAccumulatedText()
}
