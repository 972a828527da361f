/*
 * Implements IUmengPush on top of the Umeng PushAgent. setup first disables TIMPush's permission
 * prompt and then configures the agent with the app key and secret. initAndRegister starts
 * analytics, registers the device on a background thread and installs message and click handlers.
 * A successful registration publishes the token to both registries and, unless the IM module is
 * installed, registers the Xiaomi, Huawei, OPPO, Honor and vivo channels. Notification clicks go
 * to UmengPushRegistry.clickHandler, tagged with a PushClickType.
 */
package com.lib.push.umeng

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.common.core.im.ImRegistry
import com.common.core.umeng.IPushOfflineClickBridge
import com.common.core.umeng.IUmengPush
import com.common.core.umeng.PushClickType
import com.common.core.umeng.PushConfig
import com.common.core.umeng.PushLaunchParams
import com.common.core.umeng.UmengInitRegistry
import com.common.core.umeng.UmengPushRegistry
import com.lib.push.config.PushConfigFactory
import com.lib.push.timpush.TimPushNotificationPermissionGuard
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import org.android.agoo.honor.HonorRegister
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar
import org.json.JSONObject

class UmengPushImpl : IUmengPush {

    companion object {
        private const val TAG = "UmengPushImpl"
    }

    /**
     * pushAgent stays null until initAndRegister runs, so setAlias called before that is ignored.
     */
    @Volatile private var config: PushConfig? = null
    @Volatile private var pushAgent: PushAgent? = null

    override fun createConfig(context: Context): PushConfig = PushConfigFactory.createPushConfig(context)

    override fun setup(context: Context, config: PushConfig) {
        TimPushNotificationPermissionGuard.disableAutoRequest()
        this.config = config
        PushAgent.setup(context.applicationContext, config.appKey, config.messageSecret)
    }

    override fun initAndRegister(context: Context, config: PushConfig) {
        this.config = config
        // The cast requires the application context to be an Application; any other type throws
        // ClassCastException.
        val appContext = context.applicationContext as Application
        UmengInitRegistry.initAnalyticsSdk(appContext)
        val agent = PushAgent.getInstance(appContext)
        pushAgent = agent
        Log.e(TAG, "initAndRegister: regIdBeforeRegister=${agent.registrationId}")
        // Registration starts on a separate thread and this method does not wait for it, so
        // pushSetting below runs without depending on the register callbacks.
        Thread {
            agent.register(object : UPushRegisterCallback {
                override fun onSuccess(deviceToken: String) {
                    Log.e(TAG, "UM register success: deviceToken=$deviceToken")
                    // On success, the init registry is notified first, then the token listener,
                    // and only then are the vendor channels registered with the same config.
                    UmengInitRegistry.onPushRegisterSuccess(deviceToken)
                    UmengPushRegistry.tokenListener().onTokenRegistered(deviceToken)
                    registerDevicePush(appContext, config)
                }

                override fun onFailure(errCode: String, errDesc: String) {
                    Log.e(TAG, "UM register failure: code=$errCode, desc=$errDesc")
                    UmengInitRegistry.onPushRegisterFailure(errCode, errDesc)
                }
            })
        }.apply { start() }
        pushSetting(appContext, agent, config)
    }

    /**
     * Reads the id from the SDK singleton instead of pushAgent, so it does not depend on
     * initAndRegister; a null id becomes an empty string.
     */
    override fun getRegistrationId(context: Context): String =
        PushAgent.getInstance(context.applicationContext).registrationId ?: ""

    override fun setAlias(alias: String, type: String) {
        // If initAndRegister has not run, there is no agent, and the call is logged and dropped.
        val agent = pushAgent ?: run {
            Log.e(TAG, "setAlias ignored: pushAgent null")
            return
        }
        agent.setAlias(alias, type) { isSuccess, message ->
            Log.e(
                TAG,
                if (isSuccess) "set alias success! type:$type alias:$alias"
                else "set alias failure! msg:$message"
            )
        }
    }

    /**
     * Each call builds a new bridge with its own stored contexts and handler, so callers should
     * keep the same instance for both onCreate and onNewIntent.
     */
    override fun offlineClickBridge(): IPushOfflineClickBridge = UmengOfflineClickBridge()

    override fun isMainProcess(context: Context): Boolean = UMUtils.isMainProgress(context.applicationContext)

    override fun parseVendorLaunchParams(intent: Intent, osName: String): PushLaunchParams? =
        PushLaunchParser.parse(intent, osName)

    private fun pushSetting(ctx: Context, agent: PushAgent, config: PushConfig) {
        agent.displayNotificationNumber = 0
        agent.messageHandler = object : UmengMessageHandler() {
            // Icons come from the captured config, so with PushConfigFactory's config both icons
            // are the launcher mipmap.
            override fun getSmallIconId(context: Context, msg: UMessage): Int = config.smallIconResId

            override fun getLargeIcon(context: Context, msg: UMessage): Bitmap? =
                BitmapFactory.decodeResource(context.resources, config.largeIconResId)

            override fun getSound(context: Context, msg: UMessage): Uri? = null

            override fun dealWithNotificationMessage(context: Context, msg: UMessage) {
                super.dealWithNotificationMessage(context, msg)
                Log.e(TAG, "notification: ${msg.raw}")
            }

            override fun dealWithCustomMessage(context: Context, msg: UMessage) {
                super.dealWithCustomMessage(context, msg)
                Log.i(TAG, "custom: ${msg.raw}")
            }
        }

        agent.notificationClickHandler = object : UmengNotificationClickHandler() {
            // Neither this override nor dealWithCustomAction calls super, so for these click types
            // only the registry dispatch runs.
            override fun openActivity(context: Context, msg: UMessage) {
                dispatchClick(context, msg, PushClickType.OPEN_ACTIVITY)
            }

            override fun launchApp(context: Context, msg: UMessage) {
                // launchApp and dismissNotification run the SDK's default behaviour first and only
                // then report the click.
                super.launchApp(context, msg)
                dispatchClick(context, msg, PushClickType.LAUNCH_APP)
            }

            override fun dismissNotification(context: Context, msg: UMessage) {
                super.dismissNotification(context, msg)
                dispatchClick(context, msg, PushClickType.DISMISS)
            }

            override fun dealWithCustomAction(context: Context, msg: UMessage) {
                dispatchClick(context, msg, PushClickType.CUSTOM_ACTION)
            }
        }
    }

    private fun dispatchClick(context: Context, msg: UMessage, clickType: PushClickType) {
        // Messages without a raw JSON body are dropped without being dispatched.
        val raw: JSONObject = msg.raw ?: return
        UmengPushRegistry.clickHandler().onNotificationClick(context, raw, clickType)
    }

    /**
     * When ImRegistry reports the IM module as installed, this returns early and leaves the vendor
     * channels to TIMPush. Otherwise it registers the five vendor channels in a fixed order, using
     * the Xiaomi and OPPO keys from config.
     */
    fun registerDevicePush(context: Context, config: PushConfig) {
        val timInstalled = ImRegistry.isInstalled()
        Log.e(TAG, "registerDevicePush start timInstalled=$timInstalled")
        if (timInstalled) {
            Log.i(TAG, "registerDevicePush skip vendor registers reason=tim_push_owns_vendor_channels")
            return
        }
        // 1、小米通道
        MiPushRegistar.register(context, config.miId, config.miKey)
        // 2、华为通道
        HuaWeiRegister.register(context)
        // 3、OPPO通道
        OppoRegister.register(context, config.oppoKey, config.oppoSecret)
        // 4、荣耀通道
        HonorRegister.register(context)
        // 5、VIVO通道
        VivoRegister.register(context)
        Log.e(TAG, "registerDevicePush finish")
    }
}
