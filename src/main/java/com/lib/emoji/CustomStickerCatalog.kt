/*
 * Builds the legacy sticker list from app assets. It tries a JSON manifest of tag/file objects
 * first; if that file is absent, unreadable or yields nothing, it scans the PNG files in the asset
 * folder instead. load() fills both the list and the tag index, so findByTag returns null until
 * load() has run.
 */
package com.lib.emoji

import android.content.Context
import com.common.core.emoji.EmojiStickerDef
import org.json.JSONArray
import java.util.Locale

/**
 * 自定义表情目录：优先读 manifest，缺省时扫描 asset 目录。
 */
class CustomStickerCatalog(private val context: Context) {

    private var defs: List<EmojiStickerDef> = emptyList()
    private var tagLookup: Map<String, EmojiStickerDef> = emptyMap()

    fun load(): List<EmojiStickerDef> {
        // An empty result is not cached, so each later call reads the assets again.
        if (defs.isNotEmpty()) return defs
        defs = readManifest() ?: scanAssetFolder()
        // Duplicate tags keep the last definition.
        tagLookup = defs.associateBy { it.tag }
        return defs
    }

    fun findByTag(tag: String): EmojiStickerDef? = tagLookup[tag]

    fun assetPath(def: EmojiStickerDef): String {
        return "${EmojiConstants.ASSET_FOLDER}/${def.assetFile}"
    }

    private fun readManifest(): List<EmojiStickerDef>? {
        return try {
            context.assets.open(EmojiConstants.LEGACY_MANIFEST_JSON).use { input ->
                val json = input.bufferedReader().readText()
                parseManifestJson(json)
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun parseManifestJson(json: String): List<EmojiStickerDef>? {
        val array = JSONArray(json)
        if (array.length() == 0) return null
        val list = ArrayList<EmojiStickerDef>(array.length())
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val tag = obj.optString("tag")
            val file = obj.optString("file")
            // optString yields an empty string for a missing key, so entries without both fields
            // are skipped.
            if (tag.isNullOrBlank() || file.isNullOrBlank()) continue
            list.add(EmojiStickerDef(tag = tag, assetFile = file))
        }
        return list.takeIf { it.isNotEmpty() }
    }

    private fun scanAssetFolder(): List<EmojiStickerDef> {
        return try {
            context.assets.list(EmojiConstants.ASSET_FOLDER)
                ?.asSequence()
                ?.filter { it.lowercase(Locale.US).endsWith(".png") }
                ?.sorted()
                ?.map { file ->
                    val name = file.substringBeforeLast('.')
                    // For example smile.png becomes tag [smile]; the PNG check ignores case, and
                    // sorting gives a stable order.
                    EmojiStickerDef(tag = "[$name]", assetFile = file)
                }
                ?.toList()
                .orEmpty()
        } catch (_: Exception) {
            emptyList()
        }
    }
}
