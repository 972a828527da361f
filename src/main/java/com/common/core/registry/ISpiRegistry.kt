/*
 * Contract: install takes an implementation, and isInstalled reports whether one is present.
 */
package com.common.core.registry

/**
 * 注册表统一契约：外部仅需调用 [install]。
 */
interface ISpiRegistry<T : Any> {
    fun install(implementation: T)
    fun isInstalled(): Boolean
}
