/*
 * Gathers the IM hooks a host supplies into one immutable value and offers a fluent builder to
 * assemble it. The builder keeps a mutable copy of each field, starting from the same defaults as
 * the constructor. Plain setters replace a field, while the business, asr, ui and plugins steps
 * pass the current value to a transform and store what it returns. build() needs push() to have
 * been called first, and each call makes a new binding from the builder's current state.
 */
package com.common.core.im.host

import com.common.core.im.provider.IImHostSessionHandler
import com.common.core.im.provider.IImLegacyMessageRouter
import com.common.core.im.provider.IImOfflinePushHost
import com.common.core.im.provider.IImTextLinkRouter

/**
 * IM 宿主绑定（聚合）。
 *
 * 必填：[offlinePushHost]（离线推送，经 [Builder.push] 设置）。
 * 选填：[business]、[asr]、[ui]、[plugins]、[sessionHandler]、[legacyMessageRouter]、[textLinkRouter]。
 */
data class ImHostBinding(
    /** 离线推送 host：必填。见 [IImOfflinePushHost]。 */
    val offlinePushHost: IImOfflinePushHost,
    /** 业务侧绑定。 */
    val business: ImBusinessBinding = ImBusinessBinding(),
    /** ASR（语音转文字）绑定。 */
    val asr: ImAsrBinding = ImAsrBinding(),
    /** UI override。 */
    val ui: ImUiOverrides = ImUiOverrides(),
    /** 可插拔 plugin。 */
    val plugins: ImPluginsBinding = ImPluginsBinding(),
    /** 宿主会话处理回调，可为空。 */
    val sessionHandler: IImHostSessionHandler? = null,
    /** 老消息路由，可为空。 */
    val legacyMessageRouter: IImLegacyMessageRouter? = null,
    /** 文本链接点击宿主路由，可为空。 */
    val textLinkRouter: IImTextLinkRouter? = null,
) {
    class Builder {
        /**
         * Nullable so that a missing push() is caught in build() rather than earlier.
         */
        private var offlinePushHost: IImOfflinePushHost? = null
        private var business: ImBusinessBinding = ImBusinessBinding()
        private var asr: ImAsrBinding = ImAsrBinding()
        private var ui: ImUiOverrides = ImUiOverrides()
        private var plugins: ImPluginsBinding = ImPluginsBinding()
        private var sessionHandler: IImHostSessionHandler? = null
        private var legacyMessageRouter: IImLegacyMessageRouter? = null
        private var textLinkRouter: IImTextLinkRouter? = null

        fun push(offlinePushHost: IImOfflinePushHost): Builder =
            apply { this.offlinePushHost = offlinePushHost }
        /**
         * The transform receives the accumulated value, so two business calls chain: the second
         * sees what the first returned.
         */
        fun business(block: (ImBusinessBinding) -> ImBusinessBinding): Builder =
            apply { business = block(business) }
        fun asr(block: (ImAsrBinding) -> ImAsrBinding): Builder =
            apply { asr = block(asr) }
        fun ui(block: (ImUiOverrides) -> ImUiOverrides): Builder =
            apply { ui = block(ui) }
        fun plugins(block: (ImPluginsBinding) -> ImPluginsBinding): Builder =
            apply { plugins = block(plugins) }
        fun sessionHandler(handler: IImHostSessionHandler): Builder =
            apply { sessionHandler = handler }
        fun legacyRouter(router: IImLegacyMessageRouter): Builder =
            apply { legacyMessageRouter = router }
        fun textLinkRouter(router: IImTextLinkRouter): Builder =
            apply { textLinkRouter = router }

        fun build(): ImHostBinding {
            // Throws IllegalStateException with this message when push() was never called; every
            // other field falls back to its default or null.
            val push = offlinePushHost
                ?: error("ImHostBinding.push is required")
            return ImHostBinding(
                offlinePushHost = push,
                business = business,
                asr = asr,
                ui = ui,
                plugins = plugins,
                sessionHandler = sessionHandler,
                legacyMessageRouter = legacyMessageRouter,
                textLinkRouter = textLinkRouter,
            )
        }
    }

    companion object {
        /**
         * Lets Java callers write ImHostBinding.builder() without going through Companion.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
