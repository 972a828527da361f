/*
 * Bundles one readiness run's parameters; the companion factories give Java static builders for
 * each scope, and session always passes a null listRoot.
 */
package com.common.core.im.readiness

import android.view.View
import kotlin.jvm.JvmStatic

/**
 * 执行请求。
 *
 * @property forceReload true：忽略已有列表缓存，重新拉取；SESSION 下先清除显式状态
 */
data class ImReadinessRequest(
    val scope: ImReadinessScope = ImReadinessScope.SESSION,
    val listRoot: View? = null,
    val forceReload: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun session(force: Boolean = false): ImReadinessRequest =
            ImReadinessRequest(ImReadinessScope.SESSION, forceReload = force)

        /**
         * A null listRoot is accepted here; the runner answers ListLoadFailed once the session is
         * ready.
         */
        @JvmStatic
        fun consultList(listRoot: View?, forceReload: Boolean = false): ImReadinessRequest =
            ImReadinessRequest(ImReadinessScope.CONSULT_LIST, listRoot, forceReload)
    }
}
