package com.common.core.im.host

import com.common.core.emoji.IEmojiFacade

/**
 * UI override 注入位。
 */
data class ImUiOverrides(
    /** 宿主提供的 EmojiFacade，可为空。 */
    val emojiFacade: IEmojiFacade? = null,
)
