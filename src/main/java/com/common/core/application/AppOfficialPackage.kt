package com.common.core.application

import com.common.application.IKtxApp

/**
 * 单点判定：是否为正式发布包。
 *
 * 仅取 `(getAppContext() as? IKtxApp)?.isOfficialPackage()`；
 * 未实现 IKtxApp 的进程视为非 official。
 */
object AppOfficialPackage {

    @JvmStatic
    fun isEnabled(): Boolean {
        // "== true" turns both a non-IKtxApp context and a null result into false.
        return (getAppContext() as? IKtxApp)?.isOfficialPackage() == true
    }
}
