/*
 * Loads a sticker manifest JSON from the network, a disk cache or a bundled asset, turns it into
 * packs and a tag index, and downloads every referenced image into the app cache. loadAndPreload
 * does all of this on one worker thread: loadManifest picks a source, applyManifestJson replaces
 * the volatile pack list, tag map and group index set, then preloadAllImages fetches the images
 * before the ready flag is set and listeners run on the main thread. Query methods read those
 * volatile fields from any thread and return empty or null results until a manifest has been
 * applied. A sticker resolves to a cached file, named by the MD5 of its normalized URL, once its
 * download has finished, and otherwise to its remote URL.
 */
package com.lib.emoji

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.common.core.emoji.EmojiStickerDef
import com.common.core.emoji.EmojiStickerPack
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 动态贴纸清单管理：拉取线上 manifest → 缓存 → 预加载图片 → 按角色过滤分组。
 */
class StickerManifestManager(private val context: Context) {

    /**
     * A single worker thread runs each load, plus any onComplete queued by a call made while a
     * load is running, so that callback runs only after the load in progress finishes.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Set by the call that starts a load and cleared on the worker before onComplete runs, so only
     * one load task is queued at a time.
     */
    private val loading = AtomicBoolean(false)
    /**
     * Holds the result of the most recent finished load. It stays false while images are still
     * downloading and turns false again if a later load fails.
     */
    @Volatile
    private var manifestReady = false

    /** 预加载/解析完成后在主线程回调 */
    private val readyListeners = CopyOnWriteArrayList<Runnable>()

    /**
     * Listeners are kept for the object's lifetime, and all of them run after every finished load,
     * whether it succeeded or not.
     */
    fun addReadyListener(listener: Runnable) {
        readyListeners.add(listener)
    }

    /**
     * Version of the manifest last parsed. loadManifest fills it from the local copy before the
     * remote fetch, so the fetch has a version to compare against.
     */
    @Volatile
    private var version: String? = null

    @Volatile
    private var allPacks: List<EmojiStickerPack> = emptyList()

    /** tag → 定义 */
    @Volatile
    private var tagLookup: Map<String, EmojiStickerDef> = emptyMap()

    /**
     * Group indexes of the packs that kept at least one item in the last applied manifest.
     */
    @Volatile
    private var stickerGroupIndexes: Set<Int> = emptySet()

    /**
     * A blank value skips the network fetch, so only the cached or bundled manifest is used.
     */
    var remoteManifestUrl: String = REMOTE_MANIFEST_URL

    /**
     * While a load is running, the callback is queued behind it on the same thread instead of
     * starting another load, and listeners are not notified again for that call. Otherwise
     * onComplete runs on the worker thread before the listeners are posted to the main thread.
     */
    fun loadAndPreload(onComplete: (() -> Unit)? = null) {
        if (!loading.compareAndSet(false, true)) {
            onComplete?.let { executor.execute { it() } }
            return
        }
        executor.execute {
            val ok = loadManifest()
            if (ok) {
                preloadAllImages()
            }
            manifestReady = ok
            loading.set(false)
            onComplete?.invoke()
            notifyReadyOnMainThread()
        }
    }

    fun isReady(): Boolean = manifestReady

    /**
     * Packs with a non-empty roleIds list show only for those roles. Packs are ordered by the
     * manifest sort value, which defaults to their position in the packs array, then by
     * groupIndex; a pack with no recorded sort goes last.
     */
    fun enabledPacksForRole(roleId: Int): List<EmojiStickerPack> {
        return allPacks
            .filter { isPackVisibleForRole(it, roleId) && it.items.isNotEmpty() }
            .sortedWith(compareBy({ packSortOrder(it.packId) }, { it.groupIndex }))
    }

    fun allStickerDefs(): List<EmojiStickerDef> {
        return allPacks.flatMap { it.items }
    }

    fun findByTag(tag: String): EmojiStickerDef? {
        return tagLookup[tag]
    }

    fun isStickerTag(tag: String?): Boolean {
        if (tag.isNullOrEmpty()) return false
        return tagLookup.containsKey(tag)
    }

    fun isStickerGroupIndex(groupIndex: Int): Boolean {
        return groupIndex in stickerGroupIndexes
    }

    /**
     * Returns 0 for a null, empty or unknown tag, since the tag index never holds a blank key.
     */
    fun groupIndexForTag(tag: String?): Int {
        return findByTag(tag.orEmpty())?.groupIndex ?: 0
    }

    /**
     * A non-blank imageUrl decides the result on its own: if that image is not in the disk cache,
     * the result is null and assetFile is never tried.
     */
    fun localImagePath(def: EmojiStickerDef): String? {
        if (def.imageUrl.isNotBlank()) {
            return cachedImagePathForUrl(def.imageUrl)
        }
        if (def.assetFile.isNotBlank()) {
            return "IMEmoji/${def.assetFile}"
        }
        return null
    }

    /** 按 tag 解析可加载的图片地址：优先本地路径，否则远程 URL */
    fun resolveFaceUrl(groupIndex: Int, tag: String): String? {
        val def = findByTag(tag) ?: return null
        val local = localImagePath(def)
        if (local != null) return toLoadableUrl(local)
        return if (def.imageUrl.isNotBlank()) normalizeUrl(def.imageUrl) else null
    }

    /** 远程 URL → 磁盘缓存路径（未缓存时返回 null） */
    fun localImagePathForUrl(url: String): String? {
        if (url.isBlank()) return null
        return cachedImagePathForUrl(url)
    }

    /**
     * The local version is read first, preferring the disk cache over the asset, because the
     * remote fetch rejects manifests that are not newer. Example: with asset 1.2, cache 1.5 and
     * remote 1.4, the remote copy is rejected and the cache is applied.
     */
    private fun loadManifest(): Boolean {
        val assetRoot = tryReadAssetManifest()
        val cachedRoot = readDiskCachedManifestJson()
        val localRoot = cachedRoot ?: assetRoot
        localRoot?.let { parseVersionFromRoot(it) }

        val remote = tryFetchRemoteManifest()
        val manifestRoot = remote ?: cachedRoot ?: assetRoot
        return manifestRoot != null && applyManifestJson(manifestRoot)
    }

    private fun tryReadAssetManifest(): JSONObject? {
        return try {
            context.assets.open("IMEmoji/NTStickerManifest.json").use { input ->
                JSONObject(input.bufferedReader().readText())
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * A response whose root has neither an "obj" object nor "packs" is dropped. If either version
     * is blank, the remote copy is accepted. An accepted body is written to the disk cache before
     * its packs are checked.
     */
    private fun tryFetchRemoteManifest(): JSONObject? {
        val url = remoteManifestUrl.takeIf { it.isNotBlank() } ?: return null
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            conn.requestMethod = "GET"
            val body = try {
                conn.inputStream.bufferedReader().use { it.readText() }
            } finally {
                conn.disconnect()
            }
            val root = JSONObject(body)
            val pack = manifestObjectFromRoot(root)
            if (pack.length() == 0) return null
            val remoteVer = pack.optString("version", "")
            // 远程版本不高于本地版本时不使用也不覆盖缓存
            if (remoteVer.isNotBlank() && !version.isNullOrBlank() && compareVersion(remoteVer, version!!) <= 0) {
                return null
            }
            diskCacheFilePath().writeText(body)
            root
        } catch (_: Exception) {
            null
        }
    }

    private fun diskCacheFilePath(): File {
        return File(context.cacheDir, DISK_MANIFEST_FILE)
    }

    private fun readDiskCachedManifestJson(): JSONObject? {
        val file = diskCacheFilePath()
        if (!file.exists()) return null
        return try {
            JSONObject(file.readText())
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Leaves version null when the field is missing or blank.
     */
    private fun parseVersionFromRoot(root: JSONObject) {
        val pack = manifestObjectFromRoot(root)
        version = pack.optString("version", "").takeIf { it.isNotBlank() }
    }

    /** 兼容 {"obj": {...}} 包裹格式与顶层直接含 packs 的格式 */
    private fun manifestObjectFromRoot(root: JSONObject): JSONObject {
        root.optJSONObject("obj")?.let { return it }
        if (root.has("packs")) return root
        // Any other shape yields an empty object, which callers treat as having no manifest.
        return JSONObject()
    }

    private fun applyManifestJson(root: JSONObject): Boolean {
        val pack = manifestObjectFromRoot(root)
        val packsArr = pack.optJSONArray("packs") ?: return false
        if (packsArr.length() == 0) return false

        // version is assigned before the packs are read, so it changes even if every pack is then
        // skipped and this returns false.
        version = pack.optString("version", "").takeIf { it.isNotBlank() }

        val packs = ArrayList<EmojiStickerPack>()
        val lookup = LinkedHashMap<String, EmojiStickerDef>()
        val groupIndexes = mutableSetOf<Int>()

        for (i in 0 until packsArr.length()) {
            val packJson = packsArr.optJSONObject(i) ?: continue
            if (!packJson.optBoolean("enabled", true)) continue

            // Missing fields fall back to the array position: the third pack with no groupIndex,
            // packId or sort gets groupIndex 2, packId "pack_2" and sort 2.
            val groupIndex = packJson.optInt("groupIndex", i)
            val packId = packJson.optString("packId", "pack_$groupIndex")
            val name = packJson.optString("name", packId)
            val menuIconUrl = packJson.optString("menuIconUrl", "")
            val inlineSort = packJson.optInt("sort", i)
            val roleIds = parseRoleIds(packJson.optJSONArray("roleIds"))

            val itemsArr = packJson.optJSONArray("items") ?: JSONArray()
            val items = ArrayList<EmojiStickerDef>()
            for (j in 0 until itemsArr.length()) {
                val itemJson = itemsArr.optJSONObject(j) ?: continue
                if (!itemJson.optBoolean("enabled", true)) continue
                val tag = itemJson.optString("tag", "")
                val imageUrl = itemJson.optString("imageUrl", "")
                // Items need both a tag and an imageUrl. A tag seen again, in a later item or a
                // later pack, replaces the earlier entry in the lookup, but both items stay in
                // their packs.
                if (tag.isBlank() || imageUrl.isBlank()) continue
                val def = EmojiStickerDef(
                    tag = tag,
                    imageUrl = imageUrl,
                    groupIndex = groupIndex
                )
                items.add(def)
                lookup[tag] = def
            }

            if (items.isNotEmpty()) {
                // Example: items at positions 0 and 1, one with sort 5 and one with no sort, get
                // keys 5 and 1, so the second comes first.
                items.sortBy { itemSortKey(itemsArr, it.tag) }
                // Sort values are only added and never cleared, so a pack id missing from a later
                // manifest keeps its old value.
                packSortCache[packId] = inlineSort
                packs.add(
                    EmojiStickerPack(
                        packId = packId,
                        groupIndex = groupIndex,
                        name = name,
                        menuIconUrl = menuIconUrl,
                        items = items,
                        roleIds = roleIds
                    )
                )
                groupIndexes.add(groupIndex)
            }
        }
        if (packs.isEmpty()) return false
        // The three fields are replaced one after another, not together, so a reader on another
        // thread can briefly see the new pack list with the previous tag index.
        allPacks = packs
        tagLookup = lookup
        stickerGroupIndexes = groupIndexes
        return true
    }

    /**
     * Maps packId to the manifest sort value. It is a ConcurrentHashMap because the worker writes
     * it while other threads read it through enabledPacksForRole.
     */
    private val packSortCache: MutableMap<String, Int> = ConcurrentHashMap()

    private fun packSortOrder(packId: String): Int = packSortCache[packId] ?: Int.MAX_VALUE

    private fun parseRoleIds(arr: JSONArray?): List<Int> {
        if (arr == null || arr.length() == 0) return emptyList()
        // Entries that are not numbers become 0 through optInt.
        return (0 until arr.length()).map { arr.optInt(it) }
    }

    /**
     * Returns the key of the first item object with this tag, so duplicate tags in one array share
     * that key. Each call rescans the whole array.
     */
    private fun itemSortKey(itemsArr: JSONArray, tag: String): Int {
        for (i in 0 until itemsArr.length()) {
            val o = itemsArr.optJSONObject(i) ?: continue
            if (o.optString("tag") == tag) return o.optInt("sort", i)
        }
        return Int.MAX_VALUE
    }

    private fun isPackVisibleForRole(pack: EmojiStickerPack, roleId: Int): Boolean {
        if (pack.roleIds.isEmpty()) return true
        return roleId in pack.roleIds
    }

    /**
     * Runs on the worker thread before manifestReady is set. URLs are normalized and deduplicated,
     * then downloaded one after another.
     */
    private fun preloadAllImages() {
        val urls = LinkedHashSet<String>()
        for (pack in allPacks) {
            if (pack.menuIconUrl.isNotBlank()) urls.add(normalizeUrl(pack.menuIconUrl))
            pack.items.forEach { def ->
                if (def.imageUrl.isNotBlank()) urls.add(normalizeUrl(def.imageUrl))
            }
        }
        for (url in urls) {
            downloadToCache(url)
        }
    }

    private fun cachedImagePathForUrl(url: String): String? {
        val file = cacheFileForUrl(normalizeUrl(url))
        // An empty file counts as missing.
        return if (file.exists() && file.length() > 0) file.absolutePath else null
    }

    private fun cacheFileForUrl(url: String): File {
        val dir = File(context.cacheDir, "sticker_manifest")
        dir.mkdirs()
        val ext = guessExtension(url)
        val name = md5(url) + ext
        return File(dir, name)
    }

    private fun downloadToCache(url: String): String? {
        val normalized = normalizeUrl(url)
        // Skips anything that does not start with "http" after normalization, such as a local
        // path.
        if (!normalized.startsWith("http")) return null
        val file = cacheFileForUrl(normalized)
        if (file.exists() && file.length() > 0) return file.absolutePath
        // The body goes to a .tmp file first and is renamed only when it is non-empty, so a
        // partial or empty download never appears under the final name that cachedImagePathForUrl
        // checks.
        val tmp = File(file.parentFile, file.name + ".tmp")
        return try {
            val conn = URL(normalized).openConnection() as HttpURLConnection
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            conn.requestMethod = "GET"
            conn.inputStream.use { input ->
                tmp.outputStream().use { output -> input.copyTo(output) }
            }
            if (tmp.length() > 0 && tmp.renameTo(file)) file.absolutePath else {
                tmp.delete()
                null
            }
        } catch (_: Exception) {
            tmp.delete()
            null
        }
    }

    private fun toLoadableUrl(localPath: String): String {
        return if (localPath.startsWith("/")) "file://$localPath" else "file:///android_asset/$localPath"
    }

    private fun normalizeUrl(url: String): String {
        return if (url.startsWith("//")) "https:$url" else url
    }

    private fun guessExtension(url: String): String {
        val path = url.substringBefore('?').lowercase()
        val dot = path.lastIndexOf('.')
        if (dot >= 0 && dot < path.length - 1) {
            val ext = path.substring(dot)
            if (ext.length in 1..6 && !ext.contains('/')) return ext
        }
        return ".png"
    }

    private fun compareVersion(remote: String, local: String): Int {
        return try {
            // Numeric per dot-separated part when every part parses as Long, so "10" beats "9" and
            // "1.10" beats "1.9". Otherwise the strings compare by character, so "b" beats "a".
            val r = remote.split('.').map { it.toLong() }
            val l = local.split('.').map { it.toLong() }
            for (i in 0 until maxOf(r.size, l.size)) {
                val c = r.getOrElse(i) { 0L }.compareTo(l.getOrElse(i) { 0L })
                if (c != 0) return c
            }
            0
        } catch (_: NumberFormatException) {
            remote.compareTo(local)
        }
    }

    /**
     * Produces 32 lowercase hex characters.
     */
    private fun md5(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = digest.digest(input.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * A single post runs every listener on the main thread, after onComplete has already run on
     * the worker.
     */
    private fun notifyReadyOnMainThread() {
        if (readyListeners.isEmpty()) return
        Handler(Looper.getMainLooper()).post {
            readyListeners.forEach { it.run() }
        }
    }

    companion object {
        private const val DISK_MANIFEST_FILE = "NTStickerManifest.cache.json"
        private const val REMOTE_MANIFEST_URL =
            "https://stickers.example/manifest/NTStickerManifest.json"
    }
}
