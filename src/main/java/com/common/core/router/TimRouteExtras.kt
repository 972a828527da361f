/*
 * String keys and values for Intent extras on IM, friend, group and complaint pages. Sender and
 * receiver must use the same constant, because a key that differs by even one character reads as
 * absent.
 */
package com.common.core.router

/** 腾讯IM/好友/群聊等业务的路由参数键常量。 */
object TimRouteExtras {

    // ─── 通用 ───
    const val EXTRA_ID = "id"
    const val EXTRA_CHANNEL = "channel"
    /**
     * EXTRA_ID is the bare string id while EXTRA_COMPLAINT_ID is com.nu.extra.id, so neither key
     * reads a value stored under the other.
     */
    const val EXTRA_FROM_PAGE = "com.nu.extra.from.page"
    const val EXTRA_SID = "com.nu.extra.sessionid"

    /** 标识来自 IM 聊天页。 */
    const val FROM_PAGE_TIM_CHAT = "TimChat"

    // ─── 客诉 ───
    const val EXTRA_COMPLAINT_ID = "com.nu.extra.id"
    const val EXTRA_COMPLAINT_TYPE = "com.nu.extra.type"
    const val EXTRA_MSG_CATEGORY = "com.nu.extra.msgcategory"
    /**
     * The int values are 1 and 2. Any other number matches neither MSG_CATEGORY constant.
     */
    const val MSG_CATEGORY_SINGLE = 1
    const val MSG_CATEGORY_GROUP = 2

    // ─── 快捷操作 ───
    const val EXTRA_QUICK_ACTION = "tim_quick_action"
    const val QUICK_ACTION_DIET = "diet"
    const val QUICK_ACTION_MORE = "more"
    const val QUICK_ACTION_WEIGHT = "weight"
    const val QUICK_ACTION_PROBLEM = "problem"

    // ─── IM 用户态 ───
    const val EXTRA_TIM_GROUP_ID = "tim_group_id"
    const val EXTRA_TIM_USER_ID = "tim_user_id"
    const val EXTRA_TIM_PEER_USER_ID = "tim_peer_user_id"

    // ─── 群资料 ───
    const val EXTRA_GROUP_NAME = "group_name"
    const val EXTRA_FACE_URL = "face_url"
    const val EXTRA_GROUP_AVATAR_FACE_URL = "im_group_avatar_face_url"

    // ─── C2C 首页 ───
    /** c2c 中对话来源标识。 */
    const val EXTRA_HOME_CONSULT_ENTRY = "tim_c2c_home_consult_entry"

    // ─── 通用天数 ───
    const val EXTRA_DAY = "DAY"
}
