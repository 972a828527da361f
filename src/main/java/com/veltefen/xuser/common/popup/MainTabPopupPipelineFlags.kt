/*
 * Runtime switch gating the coordinator's popup pipeline; off by default.
 */
package com.veltefen.xuser.common.popup

/**
 * 主 Tab 弹窗编排是否启用，默认关闭。
 */
object MainTabPopupPipelineFlags {

    @JvmStatic
    var usePopupPipeline: Boolean = false
}
