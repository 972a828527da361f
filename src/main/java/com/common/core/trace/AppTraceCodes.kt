/*
 * Holds integer trace codes that must equal the values of the backend app_trace_code dictionary,
 * grouped by screen section. Codes 9 to 12 are deprecated because the dictionary marks those
 * values as disabled.
 */
package com.common.core.trace

/**
 * 与后端字典 `app_trace_code` 的 `value` 一致。
 */
object AppTraceCodes {
    /** 在线时长 */
    const val ONLINE_DURATION = 5

    /** 小组件点击 */
    const val WIDGET_BTN_CLICK = 7

    /** 小组件卡片点击 */
    const val WIDGET_CARD_CLICK = 8

    /**
     * Deprecated: dictionary value 9 is marked as disabled, so new tracking should not send it.
     */
    @Deprecated("字典 app_trace_code=9 已停用")
    const val CHAT_GROUP_SEND = 9

    @Deprecated("字典 app_trace_code=10 已停用")
    const val CHAT_C2C_SEND = 10

    /** 营养师群聊发送消息 */
    @Deprecated("字典 app_trace_code=11 已停用")
    const val DIETICIAN_GROUP_SEND = 11

    /** 营养师单聊发送消息 */
    @Deprecated("字典 app_trace_code=12 已停用")
    const val DIETICIAN_C2C_SEND = 12

    // 首页
    const val HOME_FOLLOW_LEARN_MORE_CLICK = 13
    /**
     * Home section codes run one after another, from 13 to 17.
     */
    const val HOME_FOLLOW_LEARN_CLICK = 14
    const val HOME_FOLLOW_DO_CLICK = 15
    const val HOME_REGISTER_ENTRY_CLICK = 16
    const val HOME_MORE_TOOLS_CLICK = 17

    // 小组
    const val GROUP_FOLLOW_DO_CLICK = 18
    /**
     * Group section codes run 18 to 20; codes 47 and 48 also belong to this section.
     */
    const val GROUP_TOOLS_CLICK = 19
    const val GROUP_MORE_TOOLS_CLICK = 20

    // 我的
    const val MINE_PROFILE = 21
    const val MINE_ACHIEVEMENT = 22
    const val MINE_HEALTH_SCORE = 23
    const val MINE_ARCHIVE = 24
    const val MINE_INTERVENTION_PLAN = 25
    const val MINE_QUESTIONNAIRE = 26
    const val MINE_SCHEDULE_REMIND = 27
    const val MINE_HEALTH_DIARY = 28
    const val MINE_RUNNING = 29
    const val MINE_ORDER = 30
    const val MINE_COUPON = 31
    const val MINE_CART = 32
    const val MINE_ADDRESS = 33
    const val MINE_FAVORITE = 34
    const val MINE_SHARE_CODE = 35
    const val MINE_WEIGHT_SCALE = 36
    const val MINE_WRISTBAND = 37
    /**
     * MINE_SETTING at 38 ends the Mine block. The codes below are declared as 49, 47, 48, out of
     * numeric order, so check each value against the dictionary instead of inferring it from
     * position.
     */
    const val MINE_SETTING = 38

    /** 推送消息点击 */
    const val PUSH_MESSAGE_CLICK = 49

    /** 小组 · 学一学点击 */
    const val GROUP_FOLLOW_LEARN_CLICK = 47

    /** 小组 · 了解更多点击 */
    const val GROUP_FOLLOW_LEARN_MORE_CLICK = 48
}
