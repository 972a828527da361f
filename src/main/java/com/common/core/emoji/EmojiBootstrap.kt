/*
 * Init step at order 90 that passes each IEmojiFacade found by ServiceLoaderBootstrap.loadEach,
 * using the application's class loader, to EmojiRegistry.install.
 */
package com.common.core.emoji

import android.app.Application
import com.common.core.ServiceLoaderBootstrap
import com.common.core.init.InitStep
import com.common.core.init.InitStepResult
import com.common.core.init.deferred
import kotlinx.coroutines.CompletableDeferred

object EmojiBootstrap : InitStep {
    override val name: String = "Emoji"
    override val order: Int = 90
    private const val TAG = "EmojiBootstrap"

    override fun install(application: Application): CompletableDeferred<InitStepResult> {
        ServiceLoaderBootstrap.loadEach(
            IEmojiFacade::class.java,
            application.classLoader,
            TAG,
            "is :lib_emoji on classpath?",
        ) { EmojiRegistry.install(it) }
        // Returns Ok however many facades were found, because the count from loadEach is
        // discarded.
        return deferred(InitStepResult.Ok)
    }
}
