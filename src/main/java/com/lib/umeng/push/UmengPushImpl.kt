/*
 * Connects the Umeng push SDK to the app's IUmengPush contract. setup or initAndRegister store the
 * config and application context and install message and click handlers on the PushAgent. A device
 * token then comes either from an existing registration id or from an asynchronous register call.
 * Once the token exists, vendor channels are registered by reflection and any vendor token that
 * arrived earlier is reported. Vendor tokens that arrive before the context or registration id
 * exist are parked in the pending fields and replayed by flushPendingVendorToken, while
 * lastReportedVendorKey stops repeat reports. Notification clicks go with their raw payload to the
 * registry's click handler.
 */
package com.lib.umeng.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.common.core.application.AppUmengVendorPush
import com.common.core.application.AppVendorPushOwner
import com.common.core.init.AppInitTrace
import com.common.core.umeng.IPushOfflineClickBridge
import com.common.core.umeng.IUmengPush
import com.common.core.umeng.PushClickType
import com.common.core.umeng.PushConfig
import com.common.core.umeng.PushLaunchParams
import com.common.core.umeng.UmengInitRegistry
import com.common.core.umeng.UmengPushRegistry
import com.lib.push.config.PushConfigFactory
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage

import org.android.agoo.control.NotifManager

class UmengPushImpl : IUmengPush {

    /**
     * Set by setup, ensureHandlersInstalled or initAndRegister; while it is null, setAlias does
     * nothing and reportVendorPushToken only parks its token.
     */
    @Volatile
    private var appContext: Context? = null

    /**
     * Last config passed in; ensureHandlersInstalled builds one from PushConfigFactory and keeps
     * it when none was set.
     */
    @Volatile
    private var config: PushConfig? = null

    /**
     * Type and token of the last successful vendor report, joined as "type|token"; a matching key
     * makes reportVendorPushToken return early, so one pair is sent at most once until a different
     * pair succeeds.
     */
    @Volatile
    private var lastReportedVendorKey: String? = null

    /** 第三方 token 先于 UMeng deviceToken 到达时暂存 */
    @Volatile
    private var pendingVendorToken: String? = null

    /**
     * Paired with pendingVendorToken; both are written together and cleared together after a
     * successful report.
     */
    @Volatile
    private var pendingVendorTokenType: String? = null

    override fun createConfig(context: Context): PushConfig = PushConfigFactory.createPushConfig(context)

    /**
     * Unlike initAndRegister, this neither installs handlers nor starts registration.
     */
    override fun setup(context: Context, config: PushConfig) {
        this.config = config
        appContext = context.applicationContext
        PushAgent.setup(context.applicationContext, config.appKey, config.messageSecret)
    }

    override fun ensureHandlersInstalled(context: Context) {
        val appContext = context.applicationContext
        this.appContext = appContext
        // Falls back to a factory-built config, so handlers can be installed even when called
        // before setup or initAndRegister.
        val c = config ?: PushConfigFactory.createPushConfig(appContext).also { config = it }
        val agent = PushAgent.getInstance(appContext)
        pushSetting(appContext, agent, c)
        // Only the length is traced and logged, 0 when no registration id exists yet.
        val regIdLen = agent.registrationId?.length ?: 0
        UmengPushTrace.handlersInstalled(regIdLen)
        Log.i(TAG, "ensureHandlersInstalled regIdLen=$regIdLen")
    }

    override fun initAndRegister(context: Context, config: PushConfig) {
        this.config = config
        val appContext = context.applicationContext
        this.appContext = appContext
        // The cast needs the application context to be an Application, otherwise it throws
        // ClassCastException.
        UmengInitRegistry.initAnalyticsSdk(appContext as Application)
        ensureHandlersInstalled(context)

        val agent = PushAgent.getInstance(appContext)
        val existing = agent.registrationId
        Log.e(TAG, "initAndRegister: regIdBeforeRegister=$existing")

        // 1) 已有 regId：跳过 register，但仍注册厂商通道
        if (!existing.isNullOrEmpty()) {
            Log.i(TAG, "initAndRegister skip umeng register regId exists; still ensure vendor channels")
            UmengPushTrace.skipRegisterExistingRegId(existing.length)
            UmengPushTrace.tokenReady(existing.length, "initAndRegister")
            AppInitTrace.entry("友盟 Push·Token已就绪", "len=${existing.length} source=regId已存在")
            // With an existing id, the token listener, vendor channel registration and pending
            // flush run on the caller's thread, in the same order as the success callback below.
            UmengPushRegistry.tokenListener().onTokenRegistered(existing)
            registerDevicePush(appContext, config)
            flushPendingVendorToken("existing_regId")
            return
        }

        // 2) 无 regId：在子线程 register → 成功回调里 registerDevicePush
        Thread {
            // register runs on a new thread, so initAndRegister returns before the token is known
            // and the follow-up steps run inside onSuccess.
            agent.register(object : UPushRegisterCallback {
                override fun onSuccess(deviceToken: String) {
                    Log.e(TAG, "UM register success: deviceToken=$deviceToken")
                    UmengInitRegistry.onPushRegisterSuccess(deviceToken)
                    UmengPushTrace.tokenReady(deviceToken.length, "register回调")
                    UmengPushRegistry.tokenListener().onTokenRegistered(deviceToken)
                    registerDevicePush(appContext, config)
                    // The flush re-enters reportVendorPushToken, which reads the registration id
                    // again; if it is still empty the token is parked once more.
                    flushPendingVendorToken("umeng_register")
                }

                // Nothing is retried here, and any pending vendor token stays parked.
                override fun onFailure(errCode: String, errDesc: String) {
                    Log.e(TAG, "UM register failure: code=$errCode, desc=$errDesc")
                    UmengInitRegistry.onPushRegisterFailure(errCode, errDesc)
                }
            })
        }.start()
    }

    /**
     * Yields an empty string rather than null when the agent has no registration id.
     */
    override fun getRegistrationId(context: Context): String =
        PushAgent.getInstance(context.applicationContext).registrationId ?: ""

    override fun setAlias(alias: String, type: String) {
        val ctx = appContext
        // Unlike vendor tokens, an alias set before a context exists is dropped, not queued.
        if (ctx == null) {
            Log.e(TAG, "setAlias ignored: app context not ready")
            AppInitTrace.warn("友盟 Push·setAlias", "app context not ready")
            return
        }
        // The outcome arrives in the SDK callback; failure is only traced and logged, with no
        // retry.
        PushAgent.getInstance(ctx).setAlias(alias, type) { isSuccess, message ->
            UmengPushTrace.aliasResult(isSuccess, type, alias, message)
            if (isSuccess) {
                Log.e(TAG, "set alias success! type:$type alias:$alias")
            } else {
                Log.e(TAG, "set alias failure! msg:$message")
            }
        }
    }

    /**
     * Returns a new bridge instance on each call.
     */
    override fun offlineClickBridge(): IPushOfflineClickBridge = UmengOfflineClickBridge()

    override fun isMainProcess(context: Context): Boolean =
        UMUtils.isMainProgress(context.applicationContext)

    override fun parseVendorLaunchParams(intent: Intent, osName: String): PushLaunchParams? =
        PushLaunchParser.parse(intent, osName)

    override fun reportVendorPushToken(token: String, umengTokenType: String) {
        // Checks run in order: blank input is dropped, a missing context or registration id parks
        // the token, a duplicate key is skipped, and only then is the token sent. Example:
        // reporting type "A" with token " x " twice while registered sends "x" once, because the
        // second call builds key "A|x" again and returns.
        val t = token.trim()
        if (t.isEmpty() || umengTokenType.isBlank()) {
            Log.w(TAG, "reportVendorPushToken skip blank tokenOrType")
            AppInitTrace.warn("友盟上报厂商token跳过", "reason=blank tokenOrType")
            return
        }
        val ctx = appContext
        if (ctx == null) {
            // Only one token is kept pending; a later call overwrites an earlier parked token of
            // any type.
            pendingVendorToken = t
            pendingVendorTokenType = umengTokenType
            Log.i(TAG, "reportVendorPushToken pending reason=no_app_context type=$umengTokenType")
            AppInitTrace.entry(
                "友盟上报厂商token暂存",
                "reason=no_app_context type=$umengTokenType tokenLen=${t.length}",
            )
            return
        }
        // 厂商 token 上报依赖友盟 regId
        val umengReg = PushAgent.getInstance(ctx).registrationId
        if (umengReg.isNullOrEmpty()) {
            pendingVendorToken = t
            pendingVendorTokenType = umengTokenType
            Log.i(TAG, "reportVendorPushToken pending reason=no_umeng_regId type=$umengTokenType")
            AppInitTrace.entry(
                "友盟上报厂商token暂存",
                "reason=no_umeng_regId type=$umengTokenType tokenLen=${t.length}（等友盟 deviceToken 后再报）",
            )
            return
        }
        val key = "$umengTokenType|$t"
        if (key == lastReportedVendorKey) {
            Log.i(TAG, "reportVendorPushToken skip duplicate type=$umengTokenType")
            AppInitTrace.entry("友盟上报厂商token跳过", "reason=duplicate type=$umengTokenType tokenLen=${t.length}")
            return
        }
        try {
            // A new NotifManager is created and initialized with the application context for each
            // report.
            val notifManager = NotifManager()
            notifManager.init(ctx.applicationContext)
            notifManager.reportThirdPushToken(t, umengTokenType)
            // The key is stored and the pending fields cleared only after reportThirdPushToken
            // returns; on an exception both keep their old values.
            lastReportedVendorKey = key
            pendingVendorToken = null
            pendingVendorTokenType = null
            Log.i(TAG, "reportVendorPushToken ok type=$umengTokenType tokenLen=${t.length}")
            AppInitTrace.entry(
                "友盟上报厂商token成功",
                "type=$umengTokenType tokenLen=${t.length} umengRegIdLen=${umengReg.length} tokenPrefix=${t.take(8)}…",
            )
        } catch (e: Exception) {
            Log.e(TAG, "reportVendorPushToken fail type=$umengTokenType msg=${e.message}", e)
            AppInitTrace.warn(
                "友盟上报厂商token失败",
                "type=$umengTokenType msg=${e.message ?: e.javaClass.simpleName}",
            )
        }
    }

    /** 友盟 deviceToken 就绪后补报暂存的第三方 token */
    internal fun flushPendingVendorToken(reason: String) {
        // Does nothing unless both pending fields are non-null and non-blank.
        val t = pendingVendorToken ?: return
        val type = pendingVendorTokenType ?: return
        if (t.isBlank() || type.isBlank()) return
        Log.i(TAG, "flushPendingVendorToken reason=$reason type=$type")
        AppInitTrace.entry(
            "友盟上报厂商token补报",
            "reason=$reason type=$type tokenLen=${t.length}",
        )
        // Runs the full checks again; a token equal to the last reported key is skipped without
        // clearing the pending fields.
        reportVendorPushToken(t, type)
    }

    /**
     * Installs new handler objects on the agent each time it is called, plus the third-token
     * callback only when vendor push is enabled.
     */
    private fun pushSetting(ctx: Context, agent: PushAgent, config: PushConfig) {
        agent.displayNotificationNumber = 0
        agent.setMessageHandler(object : UmengMessageHandler() {
            // Icon ids come from the config passed to this call, captured by the handler, not from
            // later changes to the config field.
            override fun getSmallIconId(context: Context, msg: UMessage): Int = config.smallIconResId
            override fun getLargeIcon(context: Context, msg: UMessage): Bitmap? =
                BitmapFactory.decodeResource(context.resources, config.largeIconResId)

            override fun getSound(context: Context, msg: UMessage): Uri? = null

            // The SDK default handling runs first, then the trace hook and log.
            override fun dealWithNotificationMessage(context: Context, msg: UMessage) {
                super.dealWithNotificationMessage(context, msg)
                UmengPushTrace.notificationReceived(msg)
                Log.e(TAG, "notification: ${msg.raw}")
            }

            override fun dealWithCustomMessage(context: Context, msg: UMessage) {
                super.dealWithCustomMessage(context, msg)
                UmengPushTrace.customMessageReceived(msg)
                Log.i(TAG, "custom: ${msg.raw}")
            }
        })
        agent.setNotificationClickHandler(object : UmengNotificationClickHandler() {
            // Custom-action and open-activity clicks skip super, so dispatchClick alone handles
            // them; launchApp and dismissNotification run the SDK default first.
            override fun dealWithCustomAction(context: Context, msg: UMessage) {
                dispatchClick(context, msg, PushClickType.CUSTOM_ACTION)
            }

            override fun openActivity(context: Context, msg: UMessage) {
                dispatchClick(context, msg, PushClickType.OPEN_ACTIVITY)
            }

            override fun launchApp(context: Context, msg: UMessage) {
                super.launchApp(context, msg)
                dispatchClick(context, msg, PushClickType.LAUNCH_APP)
            }

            override fun dismissNotification(context: Context, msg: UMessage) {
                super.dismissNotification(context, msg)
                dispatchClick(context, msg, PushClickType.DISMISS)
            }
        })
        if (AppUmengVendorPush.isEnabled()) {
            // A null type or token becomes empty after trimming, and the pair reaches the registry
            // only when both are non-empty.
            agent.setThirdTokenCallback { type, token ->
                val t = type?.trim().orEmpty()
                val tk = token?.trim().orEmpty()
                Log.i(TAG, "UPushThirdTokenCallback type=$t tokenLen=${tk.length}")
                AppInitTrace.entry(
                    "友盟 ThirdToken",
                    "type=$t tokenLen=${tk.length} tokenPrefix=${tk.take(8)}…",
                )
                if (t.isNotEmpty() && tk.isNotEmpty()) {
                    UmengPushRegistry.dispatchUmengVendorToken(t, tk)
                }
            }
        }
    }

    private fun dispatchClick(context: Context, msg: UMessage, clickType: PushClickType) {
        UmengPushTrace.notificationClicked(clickType, msg)
        // A click whose raw payload is null is traced but not forwarded.
        val raw = msg.raw ?: return
        UmengPushRegistry.clickHandler().onNotificationClick(context, raw, clickType)
    }

    /**
     * 通过反射注册各厂商通道；TIM 独占厂商通道时跳过。
     */
    private fun registerDevicePush(app: Context, config: PushConfig) {
        // Called only once a device token exists; when TIM owns the vendor channels, no vendor
        // registrar is touched.
        val owner = AppVendorPushOwner.ownerLabel()
        val timOwns = AppVendorPushOwner.timOwnsChannels()
        Log.e(TAG, "registerDevicePush start owner=$owner timOwns=$timOwns")
        if (timOwns) {
            Log.i(TAG, "registerDevicePush skip vendor registers reason=tim_push_owns_vendor_channels")
            UmengPushTrace.vendorRegisterSkipped("tim_push_owns_vendor_channels")
            AppInitTrace.entry("友盟厂商通道跳过", "owner=$owner（TIM 独占）")
            return
        }
        AppInitTrace.entry("友盟厂商通道注册开始", "owner=$owner")
        try {
            // All five registrars share one try block, so an exception from one stops those after
            // it; lookup by class name means the registrar classes need not be present at compile
            // time.
            invokeStatic(
                "org.android.agoo.xiaomi.MiPushRegistar",
                "register",
                arrayOf(Context::class.java, String::class.java, String::class.java),
                app,
                config.miId,
                config.miKey,
            )
            invokeStatic("org.android.agoo.huawei.HuaWeiRegister", "register", arrayOf(Context::class.java), app)
            invokeStatic(
                "org.android.agoo.oppo.OppoRegister",
                "register",
                arrayOf(Context::class.java, String::class.java, String::class.java),
                app,
                config.oppoKey,
                config.oppoSecret,
            )
            invokeStatic("org.android.agoo.honor.HonorRegister", "register", arrayOf(Context::class.java), app)
            invokeStatic("org.android.agoo.vivo.VivoRegister", "register", arrayOf(Context::class.java), app)
            Log.e(TAG, "registerDevicePush finish owner=$owner")
            AppInitTrace.entry("友盟厂商通道注册完成", "owner=$owner mi/huawei/oppo/honor/vivo")
        } catch (e: ClassNotFoundException) {
            Log.e(TAG, "registerDevicePush Accs missing (need shellUmengVendorPush=true) msg=${e.message}")
            AppInitTrace.warn(
                "友盟厂商通道注册失败",
                "owner=$owner reason=umengaccs_not_on_classpath（方式1 未打包 Accs）",
            )
        } catch (e: Exception) {
            Log.e(TAG, "registerDevicePush fail owner=$owner msg=${e.message}", e)
            AppInitTrace.warn(
                "友盟厂商通道注册失败",
                "owner=$owner msg=${e.message ?: e.javaClass.simpleName}",
            )
        }
    }

    companion object {
        private const val TAG = "UmengPushImpl"

        /**
         * Calls a public static method with a null receiver. getMethod needs the exact parameter
         * types, and an exception thrown inside the target arrives wrapped in
         * InvocationTargetException.
         */
        private fun invokeStatic(className: String, methodName: String, paramTypes: Array<Class<*>>, vararg args: Any?) {
            Class.forName(className).getMethod(methodName, *paramTypes).invoke(null, *args)
        }
    }
}
