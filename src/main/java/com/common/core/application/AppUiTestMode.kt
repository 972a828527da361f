/*
 * Gives false for an application without IKtxApp, checked before the official-package rule.
 */
package com.common.core.application

import com.common.application.IKtxApp

/** UI 测试开关：正式包恒 false，否则以 `IKtxApp.uiText()` 为准。 */
object AppUiTestMode {

    @JvmStatic
    fun isEnabled(): Boolean {
        val app = getAppContext() as? IKtxApp ?: return false
        if (app.isOfficialPackage()) return false
        return app.uiText()
    }
}
