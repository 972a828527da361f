/*
 * Supplies a temporary speech credential for a scene. It keeps the last credential in memory and
 * merges concurrent requests into one network call. fetchCredential answers from the cache when
 * the scene matches and the expiry is far enough away. Otherwise it queues the callback and starts
 * requestFromNetwork only if no fetch is already running. The network call goes through
 * CgmJsonTransport and is retried on transient socket errors. completeSuccess or completeFailure
 * then clears the fetching flag and drains every queued callback. parseCredential accepts several
 * response shapes and key spellings.
 */
package com.veltefen.xuser.network.transport

import com.alibaba.fastjson.JSONObject
import com.common.core.im.model.ImAsrCredential
import java.net.SocketException
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLException
import kotlin.jvm.JvmStatic

/**
 * 临时密钥获取（接口 `/cgm/sts/getCredentialToken`）。
 * 进程内缓存 + 单飞；临近过期视为无效并重新拉取。
 */
object AsrCredentialTransport {

    /**
     * A credential with 120 seconds or less left counts as expired. For example, an expiry of 1000
     * with now at 880 leaves exactly 120, which is a miss.
     */
    private const val EXPIRY_MARGIN_SECONDS = 120L
    /**
     * This count includes the first call, so at most two retries follow.
     */
    private const val MAX_NETWORK_ATTEMPTS = 3
    private const val SCENE_CHAT_AUDIO = "chat_audio_upload"

    /**
     * Guards cached, cachedScene, fetching and pendingCallbacks, so they change together.
     */
    private val lock = Any()

    @Volatile
    private var cached: ImAsrCredential? = null

    @Volatile
    private var cachedScene: String? = null

    /**
     * Set by the first caller that misses the cache and cleared only in completeSuccess or
     * completeFailure. While it is true, later callers just queue.
     */
    @Volatile
    private var fetching = false

    /**
     * Callers who join a running fetch all get its single result, whatever scene or forceRefresh
     * they passed themselves.
     */
    private val pendingCallbacks = CopyOnWriteArrayList<(ImAsrCredential?, String?) -> Unit>()

    @JvmStatic
    @JvmOverloads
    fun fetchChatAudioCredential(
        forceRefresh: Boolean = false,
        callback: (ImAsrCredential?, String?) -> Unit
    ) {
        fetchCredential(SCENE_CHAT_AUDIO, forceRefresh, callback)
    }

    @JvmStatic
    fun fetchCredential(
        scene: String,
        forceRefresh: Boolean,
        callback: (ImAsrCredential?, String?) -> Unit
    ) {
        // A blank scene is answered at once through the callback. Nothing is queued or fetched.
        if (scene.isBlank()) {
            callback(null, "scene is empty")
            return
        }
        // This cache check reads the credential and its scene together under the lock. A hit needs
        // the same scene and an expiry that is not near. forceRefresh skips it.
        if (!forceRefresh) {
            val hit = synchronized(lock) {
                cached?.takeIf { cachedScene == scene && !isExpiredWithMargin(it, EXPIRY_MARGIN_SECONDS) }
            }
            if (hit != null) {
                callback(hit, null)
                return
            }
        }

        // fetching is checked and set inside the lock, so only one caller starts a request. Its
        // callback is queued before the lock is released, so the completion drains it too.
        synchronized(lock) {
            if (fetching) {
                pendingCallbacks.add(callback)
                return
            }
            fetching = true
            pendingCallbacks.add(callback)
        }
        // The network call runs outside the lock, so waiters can queue while it is in flight.
        requestFromNetwork(scene, forceRefresh, attempt = 1)
    }

    private fun requestFromNetwork(scene: String, forceRefresh: Boolean, attempt: Int) {
        val body = JSONObject().apply {
            put("scene", scene)
            put("forceRefresh", if (forceRefresh) 1 else 0)
        }
        CgmJsonTransport.getFullResponse(
            "/cgm/sts/getCredentialToken",
            "getCredentialToken",
            body,
            object : LegacyJsonFullCallback {
                override fun onToast(message: String) {}

                override fun onResponse(root: JSONObject) {
                    // A response that cannot be parsed fails every waiter at once, with no retry.
                    val cred = parseCredential(root)
                    if (cred == null) {
                        completeFailure("parse credential failed")
                        return
                    }
                    completeSuccess(cred, scene)
                }

                override fun onFail(throwable: Throwable) {
                    // Retries happen only for transient errors. Attempts 1 and 2 can retry, and a
                    // failure on attempt 3 is reported. fetching stays true throughout, so new
                    // callers keep joining the same fetch.
                    if (attempt < MAX_NETWORK_ATTEMPTS && isTransientNetworkError(throwable)) {
                        requestFromNetwork(scene, forceRefresh, attempt + 1)
                        return
                    }
                    completeFailure(throwable.message ?: "fetch credential failed")
                }
            }
        )
    }

    private fun completeSuccess(cred: ImAsrCredential, scene: String) {
        // The list is copied and cleared under the lock, and the callbacks run after the lock is
        // released. A callback that calls fetchCredential again therefore sees fetching as false
        // and is not added to the batch being delivered.
        val cbs = synchronized(lock) {
            cached = cred
            cachedScene = scene
            fetching = false
            val c = pendingCallbacks.toList()
            pendingCallbacks.clear()
            c
        }
        cbs.forEach { it.invoke(cred, null) }
    }

    /**
     * On failure the previous cached credential and scene are left unchanged.
     */
    private fun completeFailure(error: String) {
        val cbs = synchronized(lock) {
            fetching = false
            val c = pendingCallbacks.toList()
            pendingCallbacks.clear()
            c
        }
        cbs.forEach { it.invoke(null, error) }
    }

    private fun isExpiredWithMargin(cred: ImAsrCredential, marginSeconds: Long): Boolean {
        // A non-positive expiry, meaning the parser found none, counts as expired. Such a
        // credential reaches the waiting callbacks once but is never served from the cache.
        if (cred.expiredTimeEpoch <= 0L) return true
        val nowSec = System.currentTimeMillis() / 1000L
        return cred.expiredTimeEpoch - nowSec <= marginSeconds
    }

    /**
     * Walks the whole cause chain, so a wrapped socket or SSL exception still counts as transient.
     */
    private fun isTransientNetworkError(throwable: Throwable?): Boolean {
        var current = throwable
        while (current != null) {
            if (current is SocketTimeoutException ||
                current is SocketException ||
                current is SSLException
            ) {
                return true
            }
            val message = current.message ?: ""
            if (message.contains("unexpected end of stream", ignoreCase = true) ||
                message.contains("connection reset", ignoreCase = true) ||
                message.contains("connection closed", ignoreCase = true) ||
                message.contains("broken pipe", ignoreCase = true) ||
                message.contains("failed to connect", ignoreCase = true)
            ) {
                return true
            }
            current = current.cause
        }
        return false
    }

    internal fun parseCredential(root: JSONObject?): ImAsrCredential? {
        root ?: return null
        // The payload is taken from "data", then "obj", then the root itself. One further nested
        // "data" object is unwrapped, so both {"data":{...}} and {"data":{"data":{...}}} work.
        var payload: Any? = root["data"] ?: root["obj"] ?: root
        if (payload is JSONObject) {
            val nested = payload["data"]
            if (nested is JSONObject) payload = nested
        }
        val payloadMap = payload as? JSONObject ?: return null
        // The credential fields may sit under "credentials" or directly in the payload.
        val credentialsMap = (payloadMap["credentials"] as? JSONObject) ?: payloadMap

        // The id, the key and the token are all required. A missing or blank value under every
        // accepted spelling makes the whole parse return null.
        val secretId = stringOf(
            credentialsMap["tmpSecretId"] ?: credentialsMap["TmpSecretId"]
        ) ?: return null
        val secretKey = stringOf(
            credentialsMap["tmpSecretKey"] ?: credentialsMap["TmpSecretKey"]
        ) ?: return null
        val securityToken = stringOf(
            credentialsMap["sessionToken"]
                ?: credentialsMap["token"]
                ?: credentialsMap["SessionToken"]
                ?: credentialsMap["Token"]
        ) ?: return null
        // Expiry is looked up in the payload first, then in the credentials, then in an ISO
        // string, then from a lifetime in seconds.
        var expiredTimeEpoch = numberEpoch(
            payloadMap["expiredTime"] ?: payloadMap["ExpiredTime"]
        )
        if (expiredTimeEpoch <= 0L) {
            expiredTimeEpoch = numberEpoch(
                credentialsMap["expiredTime"] ?: credentialsMap["ExpiredTime"]
            )
        }
        if (expiredTimeEpoch <= 0L) {
            val expirationIso = stringOf(
                payloadMap["expiration"] ?: payloadMap["Expiration"]
            )
            if (!expirationIso.isNullOrEmpty()) {
                expiredTimeEpoch = parseIso8601Epoch(expirationIso)
            }
        }
        // The last fallback adds a lifetime to the current time. For example, durationSeconds 1800
        // with now at 1000 gives an expiry of 2800.
        if (expiredTimeEpoch <= 0L) {
            val durationSeconds = numberEpoch(
                payloadMap["durationSeconds"] ?: credentialsMap["durationSeconds"]
            )
            if (durationSeconds > 0L) {
                expiredTimeEpoch = System.currentTimeMillis() / 1000L + durationSeconds
            }
        }

        // expiredTimeEpoch can still be 0 here if no source gave a value.
        return ImAsrCredential(
            tmpSecretId = secretId,
            tmpSecretKey = secretKey,
            sessionToken = securityToken,
            expiredTimeEpoch = expiredTimeEpoch
        )
    }

    private fun stringOf(value: Any?): String? {
        if (value == null) return null
        val s = value.toString().trim()
        // Whitespace-only values become null, so they fail the required-field checks.
        return s.ifEmpty { null }
    }

    /** 数值或数字字符串；大于 1e12 视为毫秒并换算为秒。 */
    private fun numberEpoch(value: Any?): Long {
        if (value == null) return 0L
        val n = if (value is Number) value.toDouble() else value.toString().trim().toDoubleOrNull() ?: return 0L
        // Values above 1e12 are treated as milliseconds. For example, 2000000000000 becomes
        // 2000000000. Fractions are truncated, and non-numeric strings give 0.
        val sec = if (n > 1e12) n / 1000.0 else n
        return sec.toLong()
    }

    private fun parseIso8601Epoch(iso: String): Long {
        return try {
            // Only the exact form with a literal Z and no fractional seconds parses. Other shapes
            // throw and give 0, which lets the duration fallback run.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            (sdf.parse(iso)?.time ?: 0L) / 1000L
        } catch (_: Exception) {
            0L
        }
    }
}
