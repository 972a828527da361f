/*
 * Serves emoji and sticker data by combining a manifest-backed sticker manager, the legacy asset
 * catalog and a recent-use store, all created once in ensureInitialized. Lookups ask the manifest
 * first and fall back to the legacy catalog, whose stickers are placed in group index 1. Before
 * initialization the helpers are null, so queries return empty lists, null, false or the
 * unformatted text. Legacy tag lookups succeed only after something has called the catalog's
 * load(), such as customStickerPacks or isStickerGroupIndex.
 */
package com.lib.emoji

import android.content.Context
import android.graphics.Bitmap
import com.common.core.emoji.EmojiRecentEntry
import com.common.core.emoji.EmojiRegistry
import com.common.core.emoji.EmojiStickerDef
import com.common.core.emoji.EmojiStickerPack
import com.common.core.emoji.IEmojiFacade
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 表情门面：组合 manifest 表情包、旧版本地表情目录、最近使用记录与 Span 渲染。
 */
class EmojiFacadeImpl : IEmojiFacade {

    /**
     * Read outside the lock as the fast-path check in ensureInitialized.
     */
    @Volatile
    private var appContext: Context? = null

    private var manifestManager: StickerManifestManager? = null
    private var legacyCatalog: CustomStickerCatalog? = null
    private var recentStore: RecentStickerStore? = null

    /**
     * Kept here rather than in the manager so listeners can register before initialization; the
     * manager's single ready callback runs all of them.
     */
    private val manifestReadyListeners = CopyOnWriteArrayList<Runnable>()

    override fun ensureInitialized(context: Context) {
        val app = context.applicationContext
        if (appContext != null) return
        synchronized(this) {
            // Checked again under the lock so concurrent first calls create the helpers only once.
            if (appContext != null) return
            appContext = app
            val manager = StickerManifestManager(app)
            manager.addReadyListener {
                manifestReadyListeners.forEach { it.run() }
            }
            manager.loadAndPreload()
            manifestManager = manager
            legacyCatalog = CustomStickerCatalog(app)
            recentStore = RecentStickerStore(app)
        }
    }

    override fun addManifestReadyListener(listener: Runnable) {
        manifestReadyListeners.add(listener)
        // A listener added after the manifest is ready runs at once and also stays registered.
        if (manifestManager?.isReady() == true) {
            listener.run()
        }
    }

    override fun unicodeEmojiList(): List<String> = EmojiConstants.UNICODE_LIST

    override fun customStickerPacks(): List<EmojiStickerPack> {
        val remote = manifestManager?.enabledPacksForRole(EmojiRegistry.currentRoleId()) ?: emptyList()
        // Manifest packs for the current role win whenever there are any; the legacy catalog is
        // consulted only when there are none.
        if (remote.isNotEmpty()) return remote
        val legacy = legacyCatalog?.load() ?: emptyList()
        if (legacy.isEmpty()) return emptyList()
        // 旧版本地表情归入分组 1
        return listOf(
            EmojiStickerPack(
                "legacy",
                1,
                "表情",
                "",
                legacy,
            ),
        )
    }

    override fun customStickerDefs(): List<EmojiStickerDef> {
        val manifest = manifestManager
        return manifest?.allStickerDefs()?.takeIf { it.isNotEmpty() }
            ?: legacyCatalog?.load().orEmpty()
    }

    override fun isCustomStickerTag(tag: String): Boolean {
        if (tag.isNullOrEmpty()) return false
        // A tag needs both the right shape and membership in a source. A scanned legacy file
        // smile.png gets tag [smile], which fails the prefix check.
        return tag.startsWith("[表情_") && tag.endsWith("]") &&
            (manifestManager?.isStickerTag(tag) == true || legacyCatalog?.findByTag(tag) != null)
    }

    override fun isStickerGroupIndex(groupIndex: Int): Boolean {
        if (manifestManager?.isStickerGroupIndex(groupIndex) == true) return true
        // Legacy stickers claim only group 1, and only once the catalog loads something.
        return groupIndex == 1 && legacyCatalog?.load()?.isNotEmpty() == true
    }

    override fun groupIndexForStickerTag(tag: String): Int {
        if (tag.isNullOrEmpty()) return 0
        val manifest = manifestManager
        val groupIndex = manifest?.groupIndexForTag(tag)
        // A zero from the manifest is trusted only when the manifest knows the tag; otherwise a
        // legacy tag falls through to 1, and 0 means unknown.
        if (groupIndex != null && (groupIndex != 0 || manifest?.isStickerTag(tag) == true)) {
            return groupIndex
        }
        if (legacyCatalog?.findByTag(tag) != null) return 1
        return 0
    }

    override fun isUnicodeEmoji(text: String): Boolean =
        !text.isNullOrEmpty() && EmojiConstants.UNICODE_LIST.contains(text)

    override fun normalizeLegacyText(text: CharSequence?): CharSequence =
        LegacyEmojiDecoder.decode(text)

    override fun formatForMessage(text: CharSequence?, textSizePx: Float): CharSequence {
        // Before initialization the text is returned unformatted, and null becomes an empty
        // string.
        val context = appContext ?: return text ?: ""
        val stickerSize = stickerMessageSizePx(context, textSizePx)
        return EmojiSpanFormatter.format(context, text, stickerSize, this)
    }

    override fun formatForPreview(text: CharSequence?): CharSequence {
        val context = appContext ?: return text ?: ""
        val size = EmojiSpanFormatter.dpToPx(context, 24f)
        return EmojiSpanFormatter.format(context, text, size, this)
    }

    override fun stickerAssetPath(tag: String): String? {
        // When the manifest knows the tag, its local path is returned, even if null, and the
        // legacy catalog is not tried.
        manifestManager?.findByTag(tag)?.let { def ->
            return manifestManager?.localImagePath(def)
        }
        legacyCatalog?.findByTag(tag)?.let { return legacyCatalog?.assetPath(it) }
        return null
    }

    override fun resolveStickerFaceUrl(groupIndex: Int, tag: String): String? {
        manifestManager?.resolveFaceUrl(groupIndex, tag)?.let { return it }
        if (groupIndex == 0 || groupIndex == 1) {
            legacyCatalog?.findByTag(tag)?.let { def ->
                return "file:///android_asset/${legacyCatalog?.assetPath(def)}"
            }
        }
        return null
    }

    override fun recordRecentSticker(groupIndex: Int, tag: String) {
        // Only tags recognised as custom stickers are stored.
        if (!isCustomStickerTag(tag)) return
        recentStore?.record(groupIndex, tag)
    }

    override fun recentStickerEntries(): List<EmojiRecentEntry> {
        val raw = recentStore?.recentEntries().orEmpty()
        if (raw.isEmpty()) return emptyList()
        return raw.mapNotNull { entry ->
            if (!isCustomStickerTag(entry.tag)) return@mapNotNull null
            if (resolveStickerFaceUrl(entry.groupIndex, entry.tag) == null) return@mapNotNull null
            EmojiRecentEntry(entry.groupIndex, entry.tag)
        }
    }

    override fun recentStickerTags(): List<String> =
        recentStickerEntries().map { it.tag }

    override fun stickerMessageSizePx(context: Context, textSizePx: Float): Int {
        val base = EmojiSpanFormatter.dpToPx(context, 120f)
        // The result is never below the 120dp base. If dpToPx gives 360 for 120dp, any text size
        // up to 164px still yields 360, since 164 times 2.2 truncates to 360.
        if (textSizePx <= 10f) return base
        return maxOf(base, (textSizePx * 2.2f).toInt())
    }

    override fun unicodePanelSizePx(context: Context): Int = EmojiSpanFormatter.dpToPx(context, 28f)

    override fun stickerPanelSizePx(context: Context): Int = EmojiSpanFormatter.dpToPx(context, 44f)

    override fun renderUnicodePanelBitmap(context: Context, emoji: String): Bitmap? {
        // Each render entry point initializes first, so it also works when called before the app
        // has initialized the facade.
        ensureInitialized(context)
        val size = unicodePanelSizePx(context)
        return EmojiSpanFormatter.renderUnicodeBitmap(context.applicationContext, emoji, size)
    }

    override fun renderStickerPanelBitmap(context: Context, tag: String): Bitmap? {
        ensureInitialized(context)
        val url = resolveStickerFaceUrl(groupIndexForStickerTag(tag), tag) ?: return null
        val size = stickerPanelSizePx(context)
        return EmojiSpanFormatter.loadStickerBitmapFromUrl(context.applicationContext, url, size)
    }

    override fun renderStickerMenuBitmap(context: Context, pack: EmojiStickerPack): Bitmap? {
        ensureInitialized(context)
        val manifest = manifestManager
        if (pack.menuIconUrl.isNotBlank()) {
            // A local file that the manager maps to the icon URL is preferred over loading the
            // URL.
            val path = manifest?.localImagePathForUrl(pack.menuIconUrl)
            if (!path.isNullOrBlank()) {
                return EmojiSpanFormatter.loadStickerBitmap(
                    context.applicationContext,
                    path,
                    stickerPanelSizePx(context),
                )
            }
            return EmojiSpanFormatter.loadStickerBitmapFromUrl(
                context.applicationContext,
                pack.menuIconUrl,
                stickerPanelSizePx(context),
            )
        }
        // Without an icon URL the pack's first sticker stands in, and an empty pack gives null.
        pack.items.firstOrNull()?.tag?.let { return renderStickerPanelBitmap(context, it) }
        return null
    }

    override fun faceMessageDisplayString(groupIndex: Int, tag: String?): String? {
        if (!isStickerGroupIndex(groupIndex)) return null
        // Inside a sticker group, a missing tag or a custom tag shows the generic placeholder; any
        // other tag gives null.
        if (tag.isNullOrEmpty() || isCustomStickerTag(tag)) return "[表情]"
        return null
    }
}
