/*
 * Holds the process-wide Application and IAsrFacade for ASR. As an init step it binds the
 * application and loads an implementation through SPI into a slot. Until an implementation is
 * installed, facade() hands out a no-op fallback, so callers never receive null.
 */
package com.common.core.asr

import android.app.Application
import com.common.core.im.model.ImAsrCredential
import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi
import kotlinx.coroutines.CompletableDeferred

/**
 * ASR 服务注册表：启动时通过 SPI 加载 [IAsrFacade] 实现；未安装时返回 [NoOpFacade]。
 */
object AsrRegistry : InitStep {

    override val name: String = "Asr"
    override val order: Int = 80

    @Volatile
    private var application: Application? = null

    @JvmStatic
    fun bindApplication(app: Application) {
        // Stores the application context cast back to Application, not the instance that was
        // passed in.
        application = app.applicationContext as Application
    }

    @JvmStatic
    fun application(): Application? = application

    private val facadeSlot = SpiSlot<IAsrFacade>(TAG)

    @JvmStatic
    fun install(asrFacade: IAsrFacade) = facadeSlot.install(asrFacade)

    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        bindApplication(application)
        // Each implementation that loadSpi finds is passed to install, which puts it in
        // facadeSlot.
        loadSpi(application, IAsrFacade::class.java, TAG, "is :lib_asr on classpath?", AsrRegistry::install)
        // The step reports Ok no matter what loadSpi found; callers check isInstalled or isReady
        // instead.
        return InitStepSignal.Ok().deferred()
    }

    /**
     * 当前进程的 facade 实例。未绑定返回 [NoOpFacade]，所有写入操作丢弃，识别调用直接走失败回调。
     */
    @JvmStatic
    fun facade(): IAsrFacade = facadeSlot.getOrNull() ?: NoOpFacade

    @JvmStatic
    val isInstalled: Boolean get() = facadeSlot.isInstalled

    /**
     * Fallback: both recognition entry points fail at once with code -3, stop and cancel do
     * nothing, the accumulated text is empty, and isReady is false.
     */
    private object NoOpFacade : IAsrFacade {

        override fun setup(credential: ImAsrCredential) = Unit

        override fun recognizeAudioFile(audioPath: String, callback: AsrRecognizeCallback) {
            callback.onError(-3, "ASR 未初始化")
        }

        override fun startPressToTalk(outputAudioPath: String, callback: AsrPressToTalkCallback) {
            callback.onError(-3, "ASR 未初始化")
        }

        override fun stopPressToTalk() = Unit

        override fun cancelPressToTalk() = Unit

        override fun pressToTalkAccumulatedText(): String = ""

        override fun isReady(): Boolean = false
    }

    private const val TAG = "AsrRegistry"
}
