/*
 * Wraps buildLiveSnapshot as a function value, producing a fresh snapshot on each call.
 */
package com.veltefen.xuser.common

/** 提供 [LoginSessionTraceSupport.buildLiveSnapshot] 的会话观测实时快照。 */
internal object LiveSnapshotSupplier : () -> String {
    override fun invoke(): String =
        LoginSessionTraceSupport.buildLiveSnapshot()
}
