/*
 * Path constants used as keys in RouterRegistry. Router.navigate looks up the exact string and
 * returns false when no activity is registered under it. The tim paths group the IM, profile,
 * group and friend pages under one shared prefix.
 */
package com.common.core.router

/**
 * 主业务内显式跳转的目标 path。
 *
 * 统一命名空间：`/<moduleName>/<submodule>/[面域]`。
 */
object RoutePaths {
    // ---------- 跨模块入口 ----------
    const val HEALTH_USER_MAIN = "/xuser/health_user/main"
    const val HEALTH_IM_MAIN   = "/xuser/health_im/main"

    // ---------- 腾讯即时通讯（模块 health_user，子模块 tim）----------
    const val TIM_DOC_LIB              = "/xuser/health_user/tim/doc_lib"
    /**
     * Each tim path extends /xuser/health_user/tim, and lookups compare whole strings, so a
     * trailing slash or a change of case misses.
     */
    const val TIM_QUICK_REPLY          = "/xuser/health_user/tim/quick_reply"
    const val TIM_COLLECTION_PICKER    = "/xuser/health_user/tim/collection_picker"
    const val TIM_MEMBER_PROFILE       = "/xuser/health_user/tim/member_profile"
    const val TIM_QUICK_REGISTER       = "/xuser/health_user/tim/quick_register"
    // 资料 / 群 / 好友相关页面
    const val TIM_C2C_CHAT_SETTING     = "/xuser/health_user/tim/c2c_chat_setting"
    const val TIM_ADD_FRIEND           = "/xuser/health_user/tim/add_friend"
    const val TIM_ADD_FRIEND_VERIFY    = "/xuser/health_user/tim/add_friend_verify"
    /**
     * The stored segment is group_qrcode, unlike the constant name; registration and lookup both
     * use the string itself.
     */
    const val TIM_GROUP_QR_CODE        = "/xuser/health_user/tim/group_qrcode"
    const val TIM_GROUP_AVATAR_PICK    = "/xuser/health_user/tim/group_avatar_pick"
    const val TIM_GROUP_COMPLAIN       = "/xuser/health_user/tim/group_complain"
    const val TIM_FRIEND_COMPLAIN      = "/xuser/health_user/tim/friend_complain"
}
