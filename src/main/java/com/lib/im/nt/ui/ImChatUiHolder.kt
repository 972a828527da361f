/*
 * Holds the process-wide IM chat UI config and an optional emoji facade in volatile fields, so
 * reads on any thread see the latest write; installDefaults builds the config once with the NT
 * navigation and group notice UI.
 */
package com.lib.im.nt.ui

import android.app.Application
import com.common.core.emoji.IEmojiFacade
import com.lib.im.nt.ui.navigation.NtChatNavigationCustomizer
import com.lib.im.nt.ui.notice.NtGroupNoticeUi
import com.lib.im.ui.ImChatUiConfig

/**
 * NT 主包 IM UI 配置持有者。
 *
 * [installDefaults] 注入 NT 导航与群公告 UI。
 */
object ImChatUiHolder {

    @Volatile
    private var config: ImChatUiConfig? = null

    @Volatile
    private var emojiFacadeOverride: IEmojiFacade? = null

    @JvmStatic
    fun installDefaults(application: Application) {
        // Later calls keep the first config, and config() returns null until the first call.
        if (config != null) {
            return
        }
        config = ImChatUiConfig.builder()
            .navigation(NtChatNavigationCustomizer())
            .groupNotice(NtGroupNoticeUi())
            .build()
    }

    @JvmStatic
    fun setEmojiFacade(facade: IEmojiFacade?) {
        emojiFacadeOverride = facade
    }

    @JvmStatic
    fun config(): ImChatUiConfig? {
        return config
    }

    @JvmStatic
    fun emojiFacade(): IEmojiFacade? {
        return emojiFacadeOverride
    }
}
