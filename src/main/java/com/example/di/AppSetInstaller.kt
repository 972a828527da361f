/*
 * An install step that succeeds at once on install. When the user agrees, it first binds the demo
 * IM host unless an offline push host is already bound, then succeeds.
 */
package com.example.di

import android.app.Application
import com.common.core.appset.IAppSetInstaller
import com.common.core.init.InitStepSignal
import com.example.demo.im.host.DemoImHostBinding
import kotlinx.coroutines.CompletableDeferred

/**
 * 应用安装点：
 * - [install]：直接返回 Ok。
 * - [onAgreeClicked]：装配 IM host（若尚未装配）后返回 Ok。
 */
class AppSetInstaller : IAppSetInstaller {

    override fun order(): Int = 100

    override fun install(application: Application): CompletableDeferred<InitStepSignal> =
        InitStepSignal.Ok().deferred()

    override fun onAgreeClicked(application: Application): CompletableDeferred<InitStepSignal> {
        // The absence check keeps a host that was bound elsewhere from being replaced.
        DemoImHostBinding.wireIfAbsent()
        return InitStepSignal.Ok().deferred()
    }
}
