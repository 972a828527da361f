/*
 * Holds the IMediaPicker the app uses and fills it during startup as an InitStep. The startup
 * install looks up an implementation through loadSpi and hands it to the public install, which
 * callers may also use directly. get throws until a picker is installed, so isInstalled lets
 * callers check first.
 */
package com.common.core.picture

import android.app.Application
import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.JvmStatic

/**
 * Picker registry.
 */
object MediaPickerRegistry : InitStep {
    private val pickerSlot = SpiSlot<IMediaPicker>("MediaPickerRegistry")

    override val name: String = "MediaPicker"
    override val order: Int = 75

    @JvmStatic
    fun install(mediaPicker: IMediaPicker) {
        pickerSlot.install(mediaPicker)
    }

    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        loadSpi(
            application = application,
            serviceClass = IMediaPicker::class.java,
            tag = TAG,
            missMessage = "is :lib_picture on classpath?"
        ) { impl ->
            install(impl)
        }
        return InitStepSignal.Ok().deferred()
    }

    @JvmStatic
    fun isInstalled(): Boolean = pickerSlot.isInstalled

    /**
     * Throws IllegalStateException rather than returning null when nothing is installed.
     */
    @JvmStatic
    fun get(): IMediaPicker =
        pickerSlot.getOrNull()
            ?: throw IllegalStateException(
                "MediaPickerRegistry not installed. Call MediaPickerRegistry.install(application) in Application.onCreate before use."
            )

    private const val TAG = "MediaPickerRegistry"
}
