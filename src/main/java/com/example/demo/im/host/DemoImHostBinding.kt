package com.example.demo.im.host

import com.common.core.im.ImRegistry
import com.common.core.im.host.ImHostBinding
import com.example.demo.im.DemoImSession

/**
 * demo 侧对通用 IM 层的装配点：把 [DemoOfflinePushHost] 作为离线推送 host 绑定到 [ImRegistry]。
 */
object DemoImHostBinding {
    @JvmStatic
    fun create(): ImHostBinding = ImHostBinding.builder()
        .push(DemoOfflinePushHost)
        .build()

    /** 绑定 host，并标记本进程由 demo 接入 IM。 */
    @JvmStatic
    fun wire() {
        ImRegistry.bindHost(create())
        // Set only after bindHost returns, so if binding throws, the flag stays false.
        DemoImSession.demoBindingActive = true
    }

    /**
     * 仅在尚未绑定离线推送 host 时调用 [wire]。
     */
    @JvmStatic
    fun wireIfAbsent() {
        // When another push host is already bound, nothing is rebound and the flag is untouched.
        if (ImRegistry.offlinePushHost() == null) wire()
    }
}
