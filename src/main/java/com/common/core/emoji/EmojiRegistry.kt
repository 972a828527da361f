/*
 * Holds the process-wide emoji implementation. As an init step it asks loadSpi for an IEmojiFacade
 * and routes any result into install(impl), which stores it in a slot. Callers read it through
 * facade(), which falls back to NoOpFacade while the slot is empty, so they never handle null. The
 * current role ID is read separately, from an optional provider lambda that defaults to
 * DEFAULT_ROLE_ID.
 */
package com.common.core.emoji

import android.app.Application
import android.graphics.Bitmap

import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi

import kotlinx.coroutines.CompletableDeferred

import kotlin.jvm.JvmStatic

/**
 * emoji 能力入口；由 SPI 加载到的 [IEmojiFacade] 提供实现。
 *
 * `groupIndex` **不是角色 ID**（角色 ID 用 `Int`，如 `3`），是 emoji bean 内部二级分组
 * （如 `1` 预设表情 / `100` 精选表情）。
 */
object EmojiRegistry : InitStep {

    private const val TAG = "EmojiRegistry"

    /** 兜底角色 ID；未设置角色 ID 提供者时使用。 */
    const val DEFAULT_ROLE_ID = 3

    private val facadeSlot = SpiSlot<IEmojiFacade>(TAG)

    /** 安装 emoji 能力实现；SPI 加载成功时也经由此处。 */
    @JvmStatic
    fun install(impl: IEmojiFacade) {
        facadeSlot.install(impl)
    }

    /**
     * Volatile so that a provider set by setCurrentRoleIdProvider on one thread is seen by
     * currentRoleId on another; null means no provider has been set yet.
     */
    @Volatile
    private var currentRoleIdProvider: (() -> Int)? = null

    override val name: String = "Emoji"

    override val order: Int = 90

    override fun install(app: Application): CompletableDeferred<InitStepSignal> {
        loadSpi(app, IEmojiFacade::class.java, TAG, "is :lib_emoji on classpath?") { impl ->
            install(impl)
        }
        // Reports Ok at once without depending on the lookup; if no implementation reached
        // install(impl), facade() keeps returning NoOpFacade.
        return InitStepSignal.Ok().deferred()
    }

    @JvmStatic
    fun setCurrentRoleIdProvider(provider: () -> Int) {
        currentRoleIdProvider = provider
    }

    /**
     * The provider is invoked on every call: with none set the result is 3, and a provider
     * returning 5 gives 5.
     */
    @JvmStatic
    fun currentRoleId(): Int = currentRoleIdProvider?.invoke() ?: DEFAULT_ROLE_ID

    // 对外统一暴露门面；未安装时退回空实现，避免业务点直接持有可空状态。
    @JvmStatic
    fun facade(): IEmojiFacade = facadeSlot.getOrNull() ?: NoOpFacade

    /** 是否已安装真正的 emoji 能力实现；`false` 表示当前走的是空实现兜底。 */
    @JvmStatic
    fun isInstalled(): Boolean = facadeSlot.isInstalled

    /**
     * Neutral fallback: lists are empty, lookups give false, null or 0, and text methods return
     * their input unchanged, with null turned into an empty string; the two interface methods that
     * have bodies keep their defaults.
     */
    private object NoOpFacade : IEmojiFacade {
        override fun unicodeEmojiList(): List<String> = emptyList()
        override fun customStickerDefs(): List<EmojiStickerDef> = emptyList()
        override fun customStickerPacks(): List<EmojiStickerPack> = emptyList()
        override fun isUnicodeEmoji(text: String): Boolean = false
        override fun isCustomStickerTag(tag: String): Boolean = false
        override fun stickerAssetPath(tag: String): String? = null
        override fun groupIndexForStickerTag(tag: String): Int = 0
        override fun isStickerGroupIndex(groupIndex: Int): Boolean = false
        override fun normalizeLegacyText(text: CharSequence?): CharSequence = text ?: ""
        override fun formatForMessage(text: CharSequence?, textSizePx: Float): CharSequence = text ?: ""
        override fun formatForPreview(text: CharSequence?): CharSequence = text ?: ""
        override fun renderUnicodePanelBitmap(context: android.content.Context, emoji: String): Bitmap? = null
        override fun renderStickerPanelBitmap(context: android.content.Context, tag: String): Bitmap? = null
        override fun renderStickerMenuBitmap(context: android.content.Context, pack: EmojiStickerPack): Bitmap? = null
        override fun ensureInitialized(context: android.content.Context) { }
        override fun recordRecentSticker(groupIndex: Int, tag: String) = Unit
        override fun recentStickerEntries(): List<EmojiRecentEntry> = emptyList()
        override fun recentStickerTags(): List<String> = emptyList()
        override fun resolveStickerFaceUrl(groupIndex: Int, tag: String): String? = null
        override fun stickerMessageSizePx(context: android.content.Context, textSizePx: Float): Int = 0
        override fun stickerPanelSizePx(context: android.content.Context): Int = 0
        override fun unicodePanelSizePx(context: android.content.Context): Int = 0
    }
}
