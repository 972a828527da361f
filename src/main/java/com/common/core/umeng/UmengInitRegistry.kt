/*
 * Drives the Umeng analytics and push SDKs through staged startup. init runs preInit and, when
 * push is enabled, push setup. initAfterAgreement initializes analytics once and then attempts
 * push registration. ensurePushRegisteredWhenReady can be called again later as a retry point.
 * Most stages first require both UmengRegistry and UmengPushRegistry to be installed, and
 * otherwise only warn through reportSpiMissing without throwing. Volatile flags record which
 * stages ran and feed liveSnapshot's diagnostic text. The push config is rebuilt from the push
 * port at each stage rather than cached; only its channel is remembered.
 */
package com.common.core.umeng

import android.app.Application
import android.content.Context
import com.common.core.L
import com.common.core.application.AppUiTestMode
import com.common.core.application.AppUmengVendorPush
import com.common.core.application.AppVendorPushOwner
import com.common.core.device.VendorPush
import com.common.core.init.AppInitTrace
import com.common.core.permission.PermissionSystemUtil

/**
 * 友盟门面。
 *
 * **阶段**：
 * - [init]：SPI 装配后 `preInit` + `setup`；
 * - [initAfterAgreement]：用户同意后初始化统计并发起推送注册；
 * - [initAnalyticsSdk]：幂等初始化统计 SDK；
 * - [ensurePushRegisteredWhenReady]：有通知权限时发起推送注册。
 */
object UmengInitRegistry {

    /** 推送注册开关；为 true 时跳过 Push 注册。 */
    private const val PUSH_REGISTER_DISABLED = false

    /** 友盟别名类型：用户 id。 */
    const val PUSH_ALIAS_TYPE_USER_ID = "userId"

    private const val TAG = "UmengInitRegistry"

    /**
     * Set by init and read only by liveSnapshot; no stage is gated on it.
     */
    @Volatile
    private var preInitDone = false

    /**
     * Makes initAnalyticsSdk a one-time call: it is set only after initSdk returns, so a call that
     * throws leaves it false and a later call tries again.
     */
    @Volatile
    private var analyticsSdkInited = false

    @Volatile
    private var pushSetupDone = false

    /**
     * Set before a first-time registration begins and never reset here, so that path runs at most
     * once per process. The regId-exists path bypasses this flag.
     */
    @Volatile
    private var pushRegisterStarted = false

    /**
     * Fallback channel for liveSnapshot when createConfig fails there.
     */
    @Volatile
    private var lastChannel: String? = null

    /** SPI 未装配时仅告警，不抛异常。 */
    @JvmStatic
    fun init(application: Application) {
        if (!UmengRegistry.isInstalled() || !UmengPushRegistry.isInstalled()) {
            reportSpiMissing()
            return
        }
        val appCtx = application.applicationContext
        val pushPort = UmengPushRegistry.push()
        val cfg = pushPort.createConfig(appCtx)
        // Remembered before preInit so the snapshot can still show a channel if later config
        // creation fails.
        lastChannel = cfg.channel

        // 1) preInit：传入 appKey/channel
        UmengRegistry.analytics().preInit(appCtx, cfg.appKey, cfg.channel)
        preInitDone = true
        AppInitTrace.entry("友盟 preInit", "channel=${cfg.channel}")

        // 2) PushAgent.setup
        if (isPushRegisterEnabled()) {
            pushPort.setup(appCtx, cfg)
            pushSetupDone = true
            AppInitTrace.entry("友盟 PushAgent.setup")
            L.i(TAG, "setup done")
        } else {
            // 跳过 PushAgent.setup；仅做统计
            AppInitTrace.entry("友盟 Push 关闭", "pushDisabled=true 仅统计")
            L.i(TAG, "setup done analyticsOnly pushDisabled=true")
        }
    }

    /**
     * 同意后 [initAnalyticsSdk] + 开启日志 + 页面自动采集 + 推送注册。
     */
    @JvmStatic
    fun initAfterAgreement(application: Application) {
        if (!UmengRegistry.isInstalled() || !UmengPushRegistry.isInstalled()) {
            reportSpiMissing()
            return
        }
        // Returns early if analytics is already initialized, but the log and page-mode calls below
        // still repeat on every call.
        initAnalyticsSdk(application)
        UmengRegistry.analytics().setLogEnabled(true)
        UmengRegistry.analytics().setPageCollectionModeAuto()
        AppInitTrace.entry("友盟统计", "setLogEnabled + PageMode.AUTO")

        // This check repeats inside ensurePushRegisteredWhenReady, which also works as a
        // standalone entry.
        if (!isPushRegisterEnabled()) {
            AppInitTrace.entry("友盟 Push 注册跳过", "pushDisabled=true")
            L.i(TAG, "initAfterAgreement skip push register pushDisabled=true")
            return
        }
        ensurePushRegisteredWhenReady(application)
    }

    @JvmStatic
    fun initAnalyticsSdk(application: Application) {
        // Unlike the other entries, a missing registry here returns silently without a warning.
        if (!UmengRegistry.isInstalled() || !UmengPushRegistry.isInstalled()) return
        if (analyticsSdkInited) return
        val appCtx = application.applicationContext
        val pushPort = UmengPushRegistry.push()
        val cfg = pushPort.createConfig(appCtx)
        lastChannel = cfg.channel
        UmengRegistry.analytics().initSdk(
            appCtx,
            cfg.appKey,
            cfg.channel,
            cfg.messageSecret
        )
        analyticsSdkInited = true
        AppInitTrace.entry("友盟 initAnalyticsSdk", "channel=${cfg.channel}")
        L.i(TAG, "initAnalyticsSdk done channel=${cfg.channel}")
    }

    /**
     * 推送注册补偿入口：
     * 1. 开关关闭 → 跳过
     * 2. SPI 未装配 → 告警
     * 3. 无通知权限 → 延后
     * 4. regId 已存在 → 重新 initAndRegister
     * 5. 已发起过 → 跳过
     * 6. 否则标记已发起并 initAndRegister；主进程在新线程执行，其他进程同步执行。
     */
    @JvmStatic
    fun ensurePushRegisteredWhenReady(application: Application) {
        if (!isPushRegisterEnabled()) {
            AppInitTrace.entry("友盟 Push 注册跳过", "pushDisabled=true")
            L.i(TAG, "ensurePushRegistered skipped pushDisabled=true")
            return
        }
        if (!UmengRegistry.isInstalled() || !UmengPushRegistry.isInstalled()) {
            reportSpiMissing()
            return
        }
        val appCtx = application.applicationContext
        // Deferring does not set pushRegisterStarted, so a call after permission is granted can
        // still register.
        if (!PermissionSystemUtil.hasNotificationPermission(appCtx)) {
            AppInitTrace.entry("友盟 Push 注册延后", "无通知权限")
            L.i(TAG, "ensurePushRegistered deferred reason=notification_not_granted")
            return
        }
        val port = UmengPushRegistry.push()
        val regId = port.getRegistrationId(appCtx)
        // Any non-empty regId re-runs initAndRegister on every call, ignoring pushRegisterStarted;
        // three calls with an existing regId start three registrations.
        if (regId.isNotEmpty()) {
            AppInitTrace.entry("友盟 Push regId 已存在", "len=${regId.length}，重挂Handler+补厂商通道")
            L.i(TAG, "ensurePushRegistered regId_exists len=${regId.length} → initAndRegister")
            val cfg = port.createConfig(appCtx)
            // In the main process the work goes to a new thread so the caller is not blocked;
            // other processes run it inline.
            if (port.isMainProcess(appCtx)) {
                Thread { port.initAndRegister(appCtx, cfg) }.start()
            } else {
                port.initAndRegister(appCtx, cfg)
            }
            return
        }
        if (pushRegisterStarted) {
            AppInitTrace.entry("友盟 Push 注册跳过", "已在进行中")
            L.i(TAG, "ensurePushRegistered skip reason=already_started")
            return
        }
        // The flag is set before the work starts, so a second call while the background thread is
        // still running takes the already-started branch.
        pushRegisterStarted = true
        val cfg = port.createConfig(appCtx)
        AppInitTrace.entry("友盟 Push 注册发起", "channel=${cfg.channel}")
        if (port.isMainProcess(appCtx)) {
            Thread { port.initAndRegister(appCtx, cfg) }.start()
        } else {
            port.initAndRegister(appCtx, cfg)
        }
        L.i(TAG, "ensurePushRegistered started")
    }

    /**
     * Traces only the token length, not the token itself.
     */
    @JvmStatic
    fun onPushRegisterSuccess(deviceToken: String) {
        AppInitTrace.entry("友盟 Push 注册成功", "tokenLen=${deviceToken.length}")
    }

    @JvmStatic
    fun onPushRegisterFailure(errCode: String, errDesc: String) {
        AppInitTrace.warn("友盟 Push 注册失败", "code=$errCode desc=$errDesc")
    }

    /** Push 注册开关，取 [PUSH_REGISTER_DISABLED] 的反值。 */
    @JvmStatic
    fun isPushRegisterEnabled(): Boolean = !PUSH_REGISTER_DISABLED

    /**
     * Always lists SPI status; the details below appear only when both registries are installed.
     * createConfig and getRegistrationId are wrapped in runCatching so the snapshot cannot throw
     * from them.
     */
    @JvmStatic
    @JvmOverloads
    fun liveSnapshot(context: Context, aliasValue: String? = null): String {
        val appCtx = context.applicationContext
        val sb = StringBuilder()
        sb.appendLine("======== 友盟 ========")
        sb.appendLine("analyticsSpi=${spiLabel(UmengRegistry.isInstalled())}")
        sb.appendLine("pushSpi=${spiLabel(UmengPushRegistry.isInstalled())}")
        if (UmengRegistry.isInstalled() && UmengPushRegistry.isInstalled()) {
            val cfg = runCatching {
                UmengPushRegistry.push().createConfig(appCtx)
            }.getOrNull()
            // Resolution order is fresh config, then lastChannel, then a dash; if createConfig
            // throws after init stored "a", the line shows channel=a.
            val channel = cfg?.channel ?: lastChannel ?: "—"
            sb.appendLine("channel=$channel")
            sb.appendLine("preInit=$preInitDone")
            sb.appendLine("pushSetup=$pushSetupDone")
            sb.appendLine("initAnalyticsSdk=$analyticsSdkInited")
            sb.appendLine("pushEnabled=${isPushRegisterEnabled()}")
            sb.appendLine("vendorPushOwner=${AppVendorPushOwner.ownerLabel()}")
            sb.appendLine("umengVendorPush=${AppUmengVendorPush.isEnabled()}")
            val tokenType = VendorPush.umengThirdTokenType()
            sb.appendLine(
                "umengThirdTokenType=${tokenType ?: "—（未知厂商，无法共享）"}",
            )
            sb.appendLine("notificationPermission=${PermissionSystemUtil.hasNotificationPermission(appCtx)}")
            sb.appendLine("pushRegisterStarted=$pushRegisterStarted")
            // A failed lookup is treated like an unregistered device, showing the empty label.
            val regId = runCatching {
                UmengPushRegistry.push().getRegistrationId(appCtx)
            }.getOrDefault("")
            sb.appendLine("regId=${regIdLabel(regId)}")
            // The copyable console block is added only in UI test mode.
            if (AppUiTestMode.isEnabled()) {
                sb.appendLine()
                sb.append(umengPushTestCopyBlock(regId, aliasValue))
            }
        }
        return sb.toString()
    }

    /**
     * Builds lines meant to be pasted into the Umeng console. A null or blank alias after trimming
     * prints a placeholder instead of the alias.
     */
    private fun umengPushTestCopyBlock(regId: String, aliasValue: String?): String {
        val alias = aliasValue?.trim().orEmpty()
        return buildString {
            appendLine("—— 友盟后台·推送测试（可复制）——")
            appendLine("【Device Token用户】↓整行复制")
            if (regId.isEmpty()) {
                appendLine("—（未注册：开通知权限并等 Push 注册成功后再看）")
            } else {
                appendLine(regId)
            }
            appendLine("【Alias用户】↓类型 / 别名各复制一行")
            appendLine(PUSH_ALIAS_TYPE_USER_ID)
            if (alias.isEmpty()) {
                appendLine("—（未登录或未 setAlias）")
            } else {
                appendLine(alias)
            }
            append(
                "说明=控制台选 Device Token用户 → 粘贴上一段 token；选 Alias用户 → 类型填上一行（$PUSH_ALIAS_TYPE_USER_ID）、别名填再下一行",
            )
        }
    }

    /**
     * Lists each missing registry, so with both missing the warning carries both parts joined by a
     * space.
     */
    private fun reportSpiMissing() {
        val parts = mutableListOf<String>()
        if (!UmengRegistry.isInstalled()) parts.add("analytics未装配")
        if (!UmengPushRegistry.isInstalled()) parts.add("push未装配")
        AppInitTrace.warn("友盟", parts.joinToString(" "))
    }

    private fun spiLabel(installed: Boolean): String = if (installed) "已装配" else "未装配"

    /**
     * Shows only the length, never the registration id.
     */
    private fun regIdLabel(regId: String): String =
        if (regId.isEmpty()) "空" else "非空(len=${regId.length})"
}
