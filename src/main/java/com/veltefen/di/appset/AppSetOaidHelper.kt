/*
 * Loads a native library and certificate, then starts the OAID SDK and reports the outcome through
 * a deferred that is only ever completed with InitStepSignal.Ok. prepareCert must run before
 * install, because install checks isCertInit and finishes at once when it is false. install posts
 * a main-thread watchdog. The supplier callback, result codes, thrown failures and the watchdog
 * all end in finishOk, where an AtomicBoolean lets only the first caller act. Before completing, a
 * millisecond timestamp is stored as the device id if no OAID was saved.
 */
package com.veltefen.di.appset

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IdSupplier
import com.common.core.init.AppInitTrace
import com.common.core.init.InitStepSignal
import com.veltefen.xuser.common.PreferenceHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred

object AppSetOaidHelper {

    private const val PEM_ASSET = "com.veltefen.xuser.cert.pem"
    private const val OAID_SDK_TIMEOUT_MS = 5000L
    /**
     * The watchdog fires 1000 ms after the 5000 ms given to the SDK as its global timeout.
     */
    private const val OAID_WATCHDOG_MS = 6000L
    private const val KEY_DEVICE_ID = "device_id"
    private const val PREFS_RUNTIME_UID = "prefs_runtime_uid"
    /**
     * Carries both the watchdog and the supplier work, so preference writes and finishing run on
     * the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Shared with install. It stays false when loading throws or InitCert returns false, so a
     * later prepareCert call tries again.
     */
    private var isCertInit = false

    fun prepareCert(application: Application) {
        AppInitTrace.entry("OAID cert", "loadLibrary + InitCert")
        if (isCertInit) return
        try {
            // A missing native library is an Error like InitCert's own: logged, and the device id falls back
            System.loadLibrary("msaoaidsec")
            val ctx: Context = application
            // If the asset cannot be read, an empty string is passed to InitCert.
            isCertInit = MdidSdkHelper.InitCert(ctx, loadPemFromAssetFile(ctx, PEM_ASSET))
        } catch (error: Error) {
            error.message?.let { Log.e("AppSetOaid", it) }
            Log.w("AppSetOaid", "InitCert error", error)
        }
        if (!isCertInit) Log.w("AppSetOaid", "cert init failed")
        else AppInitTrace.entry("OAID cert", "就绪")
    }

    fun install(application: Application): CompletableDeferred<InitStepSignal> {
        AppInitTrace.entry("OAID SDK", "InitSdk 开始")
        val signal = CompletableDeferred<InitStepSignal>()
        val completed = AtomicBoolean(false)
        val watchdog = Runnable {
            // Calls finishOk directly, because the watchdog is already running and has nothing to
            // remove.
            finishOk(completed, signal, "请求超时")
        }
        // Posted before any other step, so a path that never calls back still completes the signal
        // after 6000 ms.
        mainHandler.postDelayed(watchdog, OAID_WATCHDOG_MS)
        runCatching {
            // A failure to set the timeout is ignored, and init continues.
            MdidSdkHelper.setGlobalTimeout(OAID_SDK_TIMEOUT_MS)
        }
        if (!isCertInit) {
            finishFromSdk(watchdog, completed, signal, "cert 未初始化")
            return signal
        }
        val ctx: Context = application
        runCatching {
            // The supplier's work is posted rather than run in place, so it runs on the main
            // looper whichever thread invokes the callback.
            when (val code = MdidSdkHelper.InitSdk(ctx, true) { supplier: IdSupplier? ->
                mainHandler.post {
                    supplier?.let { idSupplier ->
                        val oaid = idSupplier.getOAID()
                        // A null or empty OAID is not stored, so ensureDeviceIdIfMissing later
                        // writes a timestamp instead.
                        if (!oaid.isNullOrEmpty()) {
                            PreferenceHelper.putString(KEY_DEVICE_ID, oaid)
                        }
                    }
                    // Set only once, as a value such as "1234567890123", and kept on later runs.
                    if (TextUtils.isEmpty(PreferenceHelper.getString(PREFS_RUNTIME_UID))) {
                        val uid = System.currentTimeMillis().toString()
                        PreferenceHelper.putString(PREFS_RUNTIME_UID, uid)
                    }
                    finishFromSdk(watchdog, completed, signal)
                }
            }) {
                in OAID_INIT_NO_CALLBACK_CODES -> finishFromSdk(
                    watchdog,
                    completed,
                    signal,
                    "init error code=$code",
                )
                // The supplier callback is still expected for these codes
                1008610, 1008614 -> Unit
                else -> finishFromSdk(watchdog, completed, signal, "init unknown code=$code")
            }
        }.onFailure {
            // Catches throws from InitSdk and the when branches, but not from the posted block,
            // which runs later.
            finishFromSdk(watchdog, completed, signal, it.message ?: "oaid init error")
        }
        return signal
    }

    private fun finishOk(completed: AtomicBoolean, signal: CompletableDeferred<InitStepSignal>, extra: String? = null) {
        if (!completed.compareAndSet(false, true)) return
        extra?.let { AppInitTrace.warn("OAID", it) }
        ensureDeviceIdIfMissing()
        // An extra of "x" gives "完成：x", and a null or blank extra gives "完成".
        val suffix = extra?.takeIf { it.isNotBlank() }?.let { "：$it" }.orEmpty()
        AppInitTrace.entry("OAID SDK", "完成$suffix")
        signal.complete(InitStepSignal.Ok(extra.orEmpty()))
    }

    private fun finishFromSdk(watchdog: Runnable, completed: AtomicBoolean, signal: CompletableDeferred<InitStepSignal>, extra: String? = null) {
        // Cancels the pending watchdog. A late firing would still be stopped by the completed
        // flag.
        mainHandler.removeCallbacks(watchdog)
        finishOk(completed, signal, extra)
    }

    /**
     * A stored OAID is kept. Otherwise one timestamp fills the device id, and also the runtime uid
     * when that is empty.
     */
    private fun ensureDeviceIdIfMissing() {
        val current = PreferenceHelper.getString(KEY_DEVICE_ID)
        if (!current.isNullOrEmpty()) return
        val fallback = System.currentTimeMillis().toString()
        PreferenceHelper.putString(KEY_DEVICE_ID, fallback)
        if (PreferenceHelper.getString(PREFS_RUNTIME_UID).isEmpty()) {
            PreferenceHelper.putString(PREFS_RUNTIME_UID, fallback)
        }
    }

    private fun loadPemFromAssetFile(context: Context, assetFileName: String): String {
        return try {
            context.assets.open(assetFileName).use { inputStream ->
                BufferedReader(InputStreamReader(inputStream)).use { reader ->
                    val builder = StringBuilder()
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        builder.append(line).append('\n')
                    }
                    builder.toString()
                }
            }
        } catch (exception: IOException) {
            Log.w("AppSetOaid", "loadPemFromAssetFile failed: ${exception.message}")
            ""
        }
    }

    // SDK init result codes after which no supplier callback will follow
    private val OAID_INIT_NO_CALLBACK_CODES = setOf(
        1008616,
        1008612,
        1008613,
        1008611,
        1008615,
    )
}
