/*
 * Collects push-registration diagnostics for the TIM/IM channel and renders them as a text panel.
 * The note* setters overwrite single volatile fields. record appends a timestamped line to a
 * bounded ring buffer and mirrors it to the log. liveSnapshot reads those fields and the ring,
 * adds live device, IM-login, Umeng and permission checks, and formats one report. The ring and
 * the date formatter share one lock, while the scalar fields are volatile and written without it.
 * record and liveSnapshot both do nothing unless L.isDebug is true.
 */
package com.common.core.push

import android.content.Context
import android.os.Build

import com.common.core.L
import com.common.core.application.AppUmengVendorPush
import com.common.core.application.AppVendorPushOwner
import com.common.core.device.VendorPush
import com.common.core.im.ImRegistry
import com.common.core.permission.PermissionSystemUtil
import com.common.core.umeng.UmengPushRegistry

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.collections.ArrayDeque
import kotlin.jvm.JvmStatic

/**
 * TIM / IM 推送专用诊断面板。
 */
object TimPushDiagTrace {

    private const val TAG = "TimPushDiag"
    /**
     * Ring capacity: once 48 lines are held, each new record drops the oldest one.
     */
    private const val MAX = 48

    /**
     * Guards ring and timeFmt, since neither ArrayDeque nor SimpleDateFormat is safe for
     * concurrent use.
     */
    private val lock = Any()
    private val ring = ArrayDeque<String>(MAX)
    private val timeFmt =
        SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).apply { timeZone = TimeZone.getDefault() }

    /**
     * The dash placeholder marks a value not yet set, and liveSnapshot prints these fields as they
     * are.
     */
    @Volatile private var mode: String = "—"
    @Volatile private var isRegistered: Boolean = false
    @Volatile private var lastAction: String = "—"
    /**
     * Null means no error code has been recorded; only record with a non-null errorCode changes
     * this field and lastErrorMsg.
     */
    @Volatile private var lastErrorCode: Int? = null
    @Volatile private var lastErrorMsg: String = ""
    @Volatile private var lastRegistrationId: String = ""
    @Volatile private var lastVendorTokenType: String = ""
    /**
     * A length of zero makes liveSnapshot print the vendor token as a dash, whatever the type and
     * prefix hold.
     */
    @Volatile private var lastVendorTokenLen: Int = 0
    @Volatile private var lastVendorTokenPrefix: String = ""
    /**
     * Zero means unknown, and liveSnapshot shows a dash for any value not above zero.
     */
    @Volatile private var sdkAppId: Int = 0

    @JvmStatic
    fun clear() {
        // Resets the ring and every field to its initial value inside one locked block.
        synchronized(lock) {
            ring.clear()
            mode = "—"
            isRegistered = false
            lastAction = "—"
            lastErrorCode = null
            lastErrorMsg = ""
            lastRegistrationId = ""
            lastVendorTokenType = ""
            lastVendorTokenLen = 0
            lastVendorTokenPrefix = ""
            sdkAppId = 0
        }
    }

    @JvmStatic fun noteSdkAppId(id: Int) { sdkAppId = id }
    @JvmStatic fun currentSdkAppId(): Int = sdkAppId
    @JvmStatic fun currentRegistrationId(): String = lastRegistrationId

    @JvmStatic fun noteMode(value: String) { mode = value }

    @JvmStatic fun noteRegistered(value: Boolean) {
        isRegistered = value
    }

    @JvmStatic
    @JvmOverloads
    fun record(action: String, detail: String = "", errorCode: Int? = null, asWarn: Boolean = false) {
        // Outside debug mode nothing is stored or logged, although the note* setters still update
        // their fields.
        if (!L.isDebug) return
        lastAction = action
        // The error fields change only when a code is given, so a later call without a code leaves
        // the previous error visible.
        if (errorCode != null) {
            lastErrorCode = errorCode
            lastErrorMsg = detail
        }
        // For action "login", errorCode 5 and detail "x" the line ends "login code=5（x）"; a blank
        // detail adds no brackets.
        val suffix =
            buildString {
                if (errorCode != null) append(" code=").append(errorCode)
                if (detail.isNotBlank()) append("（").append(detail).append("）")
            }
        // Formatting runs under the lock because every caller shares one SimpleDateFormat
        // instance.
        val line = synchronized(lock) { "${timeFmt.format(Date())} $action$suffix" }
        synchronized(lock) {
            // Evicts the oldest line first, so the ring never holds more than MAX lines.
            if (ring.size >= MAX) ring.removeFirst()
            ring.addLast(line)
        }
        // Code 0 counts as success and logs at info level; any other code, or asWarn, logs at warn
        // level.
        if (asWarn || (errorCode != null && errorCode != 0)) {
            L.w(TAG, line)
        } else {
            L.i(TAG, line)
        }
    }

    @JvmStatic
    fun noteVendorToken(type: String, token: String) {
        lastVendorTokenType = type
        lastVendorTokenLen = token.length
        // Only the length and the first 8 characters are kept, and those are what the report
        // prints.
        lastVendorTokenPrefix = token.take(8)
    }

    @JvmStatic
    fun noteRegistrationId(regId: String) {
        lastRegistrationId = regId
    }

    @JvmStatic
    fun liveSnapshot(context: Context): String {
        if (!L.isDebug) return ""
        // The application context is used for the Umeng and notification-permission lookups.
        val app = context.applicationContext
        val brand = Build.BRAND.orEmpty().ifEmpty { "—" }
        val mfr = Build.MANUFACTURER.orEmpty().ifEmpty { "—" }
        // Copies the ring under the lock so the report is built without holding it.
        val diag = synchronized(lock) { ring.toList() }
        val umengRegId =
            if (UmengPushRegistry.isInstalled()) {
                // Any exception from the Umeng lookup becomes an empty id, which the report shows
                // as length 0.
                runCatching { UmengPushRegistry.push().getRegistrationId(app) }.getOrNull().orEmpty()
            } else {
                ""
            }
        val user =
            if (ImRegistry.isInstalled()) {
                // A null or blank user id leads to the not-logged-in placeholder below.
                ImRegistry.facade().loggedInUserId?.trim().orEmpty()
            } else {
                ""
            }

        return buildString {
            appendLine("======== TIM / IM Push ========")
            appendLine("【TIM UserID】↓控制台「按 UserID」发消息")
            appendLine(user.ifBlank { "—（未登录 TIM）" })
            appendLine("【TIM RegistrationID】↓控制台「按 RegistrationID」测离线")
            appendLine(
                lastRegistrationId.ifBlank { "—（registerPush 成功并查到 id 后才有）" },
            )
            appendLine("【TIM SDKAppID】${if (sdkAppId > 0) sdkAppId else "—"}")
            appendLine("brand=$brand manufacturer=$mfr")
            appendLine("isXiaomiFamily=${VendorPush.isXiaomiFamily()}")
            appendLine("isOppoFamily=${VendorPush.isOppoFamily()}")
            appendLine("vendorPushOwner=${AppVendorPushOwner.ownerLabel()}")
            appendLine("umengVendorPush=${AppUmengVendorPush.isEnabled()}")
            appendLine("mode=$mode")
            appendLine("imInstalled=${ImRegistry.isInstalled()}")
            // The facade is read only when the IM module is installed; otherwise the line reports
            // false.
            appendLine("imLoggedIn=${if (ImRegistry.isInstalled()) ImRegistry.facade().isLoggedIn else false}")
            appendLine("notificationPermission=${PermissionSystemUtil.hasNotificationPermission(app)}")
            appendLine("isPushRegistered=$isRegistered")
            appendLine("xiaomiChannelId=141481")
            appendLine("xiaomiBusinessId=47706")
            appendLine("umengThirdTokenType=${VendorPush.umengThirdTokenType() ?: "—"}")
            // Prints the length and at most 8 leading characters, never the full id.
            append("umengRegIdLen=${umengRegId.length}")
            if (umengRegId.isNotEmpty()) append(" prefix=${umengRegId.take(8)}…")
            appendLine()
            appendLine("lastAction=$lastAction")
            appendLine("lastErrorCode=${lastErrorCode?.toString() ?: "—"}")
            appendLine("lastErrorMsg=${lastErrorMsg.ifBlank { "—" }}")
            append(
                "lastVendorToken=${
                    if (lastVendorTokenLen <= 0) "—"
                    else "type=$lastVendorTokenType len=$lastVendorTokenLen prefix=${lastVendorTokenPrefix}…"
                }",
            )
            appendLine()
            // The header count is the size of the copied ring, at most 48.
            appendLine("—— TIM Push 流水（近${diag.size}条）——")
            if (diag.isEmpty()) {
                appendLine("尚无记录。协议后登录并允许通知后再看。")
            } else {
                for (line in diag) appendLine(line)
            }
            append("说明=800006=本机厂商通道失败；RegistrationID=— 时先看流水 registrationId失败/timeout，仍以 IM 控制台厂商通道为准。")
        }
    }
}
