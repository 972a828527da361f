package com.common.core.emoji

/**
 * 表情面板 / 消息列表 / 会话列表摘要 等对外 UI 尺寸（**dp**）。
 *
 * 改 IM 展示区域时只改这里，不要在 Activity / Adapter 里写死尺寸。
 *
 * 面板实现见 [IEmojiFacade.renderUnicodePanelBitmap] / [IEmojiFacade.renderStickerPanelBitmap]。
 */
object EmojiUiConfig {
    /** 聊天面板里「预设表情」网格列数。 */
    const val UNICODE_COLUMNS = 8

    /** 预设表情的 emoji-bean groupIndex。 */
    const val UNICODE_GROUP_ID = 100

    /** 预设表情单格目标边长（dp） */
    const val UNICODE_PANEL_DP = 28f

    /** 自定义贴纸面板固定 4×4。 */
    const val STICKER_PANEL_COLUMNS = 4
    /**
     * 4 × 4 gives 16 sticker cells. At STICKER_PANEL_DP (44 dp) each, the grid is 176 dp square
     * before any spacing.
     */
    const val STICKER_PANEL_ROWS = 4

    /** 面板内自定义贴纸单格边长（dp） */
    const val STICKER_PANEL_DP = 44f

    /** 气泡内贴纸图边长（dp） */
    const val STICKER_MESSAGE_DP = 120f

    /** 会话列表 / 过滤器里贴纸摘要的小预览边长。 */
    const val PREVIEW_STICKER_DP = 24f

    /** 引用/消息内单枚贴纸预览边长（dp） */
    const val STICKER_QUOTE_DP = 48f

    /** 自定义贴纸分组 ID（与预设分离） */
    const val STICKER_GROUP_ID = 1

    /** 发消息时自定义贴纸 emoji 内容的前缀：`[表情_`。 */
    const val STICKER_TAG_PREFIX = "[\u8868\u60c5_"

    /** @deprecated 用 [UNICODE_COLUMNS] / [STICKER_PANEL_COLUMNS] */
    @Deprecated("Use UNICODE_COLUMNS or STICKER_PANEL_COLUMNS")
    const val PANEL_COLUMNS = 8

    /** @deprecated 用 [UNICODE_PANEL_DP] */
    @Deprecated("Use UNICODE_PANEL_DP")
    const val PANEL_ICON_DP = 28f

    /** @deprecated 用 [STICKER_PANEL_ROWS] */
    @Deprecated("Use STICKER_PANEL_ROWS")
    const val STICKER_ROWS = 4
}
