package com.common.core.emoji

/**
 * emoji 能力的对外门面。
 *
 * 业务层经 [EmojiRegistry] 持有。
 * `groupIndex` 是 emoji bean 内部二级分组，不是角色 ID。
 */
interface IEmojiFacade {

    /**
     * An empty list can also mean no real implementation is installed; EmojiRegistry.isInstalled
     * tells the two apart.
     */
    fun unicodeEmojiList(): List<String>

    fun customStickerDefs(): List<EmojiStickerDef>

    fun customStickerPacks(): List<EmojiStickerPack>

    fun isUnicodeEmoji(text: String): Boolean
    fun isCustomStickerTag(tag: String): Boolean
    /**
     * null when the tag has no local asset. The fallback implementation always returns null.
     */
    fun stickerAssetPath(tag: String): String?
    fun groupIndexForStickerTag(tag: String): Int
    fun isStickerGroupIndex(groupIndex: Int): Boolean

    /**
     * The input may be null, but the result may not. The fallback maps null to an empty
     * CharSequence.
     */
    fun normalizeLegacyText(text: CharSequence?): CharSequence
    /**
     * textSizePx is in pixels, the same unit stickerMessageSizePx takes.
     */
    fun formatForMessage(text: CharSequence?, textSizePx: Float): CharSequence
    fun formatForPreview(text: CharSequence?): CharSequence

    // ---- bitmap 渲染 ----
    // 返回 null 表示加载失败。
    fun renderUnicodePanelBitmap(context: android.content.Context, emoji: String): android.graphics.Bitmap?
    fun renderStickerPanelBitmap(context: android.content.Context, tag: String): android.graphics.Bitmap?
    fun renderStickerMenuBitmap(context: android.content.Context, pack: EmojiStickerPack): android.graphics.Bitmap?

    /**
     * 确保表情数据已初始化。首次 [formatForMessage] 前可调用一次。
     */
    fun ensureInitialized(context: android.content.Context)

    /** 发送自定义贴纸后记入最近使用。 */
    fun recordRecentSticker(groupIndex: Int, tag: String)

    /** 自定义贴纸最近使用。 */
    fun recentStickerEntries(): List<EmojiRecentEntry>

    /**
     * Tags only, with groupIndex dropped, so equal tags from different groups can't be told apart
     * here.
     */
    fun recentStickerTags(): List<String>

    /** 解析贴纸素材 face URL。 */
    fun resolveStickerFaceUrl(groupIndex: Int, tag: String): String?

    /** 气泡内贴纸展示边长（px）。 */
    fun stickerMessageSizePx(context: android.content.Context, textSizePx: Float): Int

    /** 面板内自定义贴纸单格边长（px）。 */
    fun stickerPanelSizePx(context: android.content.Context): Int

    /**
     * 监听 emoji-bean manifest 首次可读的通知。
     *
     * 默认 no-op。
     */
    fun addManifestReadyListener(listener: Runnable) { /* default no-op */ }

    /** 预设表情面板网格边长（px）。 */
    fun unicodePanelSizePx(context: android.content.Context): Int

    /**
     * tag 对应的**展示字符串**，没有则 null。
     *
     * 默认返回 null。
     */
    fun faceMessageDisplayString(groupIndex: Int, tag: String?): String? = null
}
