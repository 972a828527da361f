package com.lib.im.interactivecard

/** 互动卡片全局开关与常量 */
object InteractiveCard {

    /** 业务 id */
    const val BUSINESS_ID = "nt_interactive_card"

    const val FROM_TYPE_AGENT = 3

    const val CARD_ID_AGENT = "Agent"

    /** 总开关；关闭后 [isExtensionPendingType] 恒为 false */
    const val ENABLED = true

    /** 预览关键字是否启用 */
    const val PREVIEW_KEYWORDS_ENABLED = true

    /** 未完成卡片是否在聊天内隐藏 */
    const val HIDE_UNFINISHED_CARDS = false

    const val KEY_CONTENT_CLICK_URL = "clickUrl"

    const val STATUS_PENDING_LEGACY = 0
    const val STATUS_PENDING = 1
    const val STATUS_SUBMITTED = 2
    /** 已过期 */
    const val STATUS_EXPIRED = 3
    /** 已取消 */
    const val STATUS_CANCELLED = 4

    /** -1 表示禁用升级提示 */
    const val EFFECTIVE_UPGRADE_HINT = -1

    /** 本地调试修改标记 */
    const val KEY_DEBUG_LOCAL_MODIFY = "debugLocalModify"

    /** 固定 desc 前缀 */
    const val DESC_PREFIX = "[互动]"

    /** 文本卡 */
    const val CARD_TYPE_TEXT = 1

    /** 单选卡 */
    const val CARD_TYPE_SINGLE = 2

    /** 多选卡 */
    const val CARD_TYPE_MULTI = 3

    /** 文本输入卡 */
    const val CARD_TYPE_INPUT = 4

    /** H5 卡 */
    const val CARD_TYPE_H5 = 5

    /** 体重卡 customData 业务类型 */
    const val CARD_TYPE_WEIGHT = 101

    /** 饮食卡 customData 业务类型 */
    const val CARD_TYPE_DIET = 102

    /** 尿酮卡业务类型 */
    const val CARD_TYPE_URINE_KETONE = 103

    /** 「感觉」卡 */
    const val CARD_TYPE_FEELING = 104

    /** 饮水卡 */
    const val CARD_TYPE_WATER = 105

    /** 问卷 H5 卡 */
    const val CARD_TYPE_QUESTIONNAIRE_H5 = 106

    /** 腰臀比卡 */
    const val CARD_TYPE_WAIST_HIP = 107

    /** 体重与尿酮卡 */
    const val CARD_TYPE_WEIGHT_KETONE = 108

    /** 血压卡 */
    const val CARD_TYPE_BLOOD_PRESSURE = 109

    /** 血糖卡 */
    const val CARD_TYPE_BLOOD_SUGAR = 110

    /** 上传照片卡 */
    const val CARD_TYPE_PHOTO = 111

    /** 体重可选范围（kg） */
    const val WEIGHT_MIN = 20.0
    const val WEIGHT_MAX = 300.0
    const val WEIGHT_DEFAULT_KG = 60.0

    /**
     * With a 0.1 kg step, 20.0..300.0 has 2800 steps, which is 2801 selectable values. The default
     * of 60.0 lies on a step.
     */
    const val WEIGHT_STEP = 0.1

    /** 支持原生渲染的卡片 type 列表 */
    val NATIVE_REGISTRY_S: IntArray = intArrayOf(
        CARD_TYPE_SINGLE, CARD_TYPE_MULTI, CARD_TYPE_INPUT,
        CARD_TYPE_WEIGHT, CARD_TYPE_DIET, CARD_TYPE_URINE_KETONE, CARD_TYPE_FEELING, CARD_TYPE_WATER,
        CARD_TYPE_WAIST_HIP, CARD_TYPE_WEIGHT_KETONE, CARD_TYPE_BLOOD_PRESSURE, CARD_TYPE_BLOOD_SUGAR,
        CARD_TYPE_PHOTO
    )

    /**
     * Multi-select, text input, diet and photo cards. While HIDE_UNFINISHED_CARDS is false,
     * isHiddenUnfinishedCard returns false for every type, these included.
     */
    fun isUnfinishedCardType(cardType: Int): Boolean =
        cardType == CARD_TYPE_MULTI ||
            cardType == CARD_TYPE_INPUT ||
            cardType == CARD_TYPE_DIET ||
            cardType == CARD_TYPE_PHOTO

    /** 是否在聊天区隐藏该未完成卡片 */
    fun isHiddenUnfinishedCard(cardType: Int): Boolean =
        HIDE_UNFINISHED_CARDS && isUnfinishedCardType(cardType)

    /** 选项名去空白、去空后以顿号拼接 */
    fun joinChoiceNames(names: Iterable<String>): String =
        names.map { it.trim() }.filter { it.isNotEmpty() }.joinToString("、")

    /** 走扩展面板的待完成类型 */
    fun isExtensionPendingType(effectiveType: Int): Boolean {
        // With ENABLED off, every type returns false. H5 never counts as extension-pending.
        if (!ENABLED || effectiveType == CARD_TYPE_H5) return false
        // The range 107..111 covers waist-hip, weight-ketone, blood
        // pressure, blood sugar and photo, so any type numbered inside that range is also
        // included.
        return effectiveType == CARD_TYPE_TEXT ||
            effectiveType == CARD_TYPE_DIET ||
            effectiveType == CARD_TYPE_MULTI ||
            effectiveType == CARD_TYPE_INPUT ||
            effectiveType == CARD_TYPE_FEELING ||
            effectiveType == CARD_TYPE_WATER ||
            effectiveType in CARD_TYPE_WAIST_HIP..CARD_TYPE_PHOTO
    }

    /** 走 native 面板的待完成类型 */
    fun isNativePendingType(effectiveType: Int): Boolean =
        effectiveType == CARD_TYPE_SINGLE ||
            effectiveType == CARD_TYPE_WEIGHT ||
            effectiveType == CARD_TYPE_URINE_KETONE
}
