package com.common.core.application

import com.common.core.im.ImRegistry

/**
 * 厂商通道归属单点判定。
 *
 * 决策矩阵:
 * - [AppUmengVendorPush.isEnabled] = true  → Umeng 注册厂商通道,TIM 跳过
 * - [AppUmengVendorPush.isEnabled] = false:
 *     - IM 已安装   → TIM 注册厂商通道
 *     - IM 未安装   → Umeng 注册厂商通道
 */
object AppVendorPushOwner {

    /** True 表示 TIM 负责注册厂商。 */
    @JvmStatic
    fun timOwnsChannels(): Boolean = ImRegistry.isInstalled() && !AppUmengVendorPush.isEnabled()

    /** True 表示 Umeng 负责注册厂商。 */
    @JvmStatic
    fun umengShouldRegisterVendors(): Boolean = !timOwnsChannels()

    /** 诊断输出用。 */
    @JvmStatic
    fun ownerLabel(): String = when {
        // The Umeng check comes first, matching timOwnsChannels, where the Umeng vendor flag
        // overrides an installed IM.
        AppUmengVendorPush.isEnabled() -> "umeng(method2)"
        ImRegistry.isInstalled()        -> "tim"
        else                            -> "umeng(no_im)"
    }
}
