/*
 * Handles the hybrid bridge's "sendMessage" request by parsing the message parameter into a
 * MessageInfo and, for image, video, sound and file messages, copying each referenced media path
 * into an app cache folder before passing the message to MessageInputStore. Each cached copy is
 * named by the uppercase hex SHA-256 of its bytes plus an extension, so identical content lands in
 * one file. Concurrent requests for the same path share one in-flight Deferred held in copyingMap.
 * Work starts on a main-thread scope, file work moves to Dispatchers.IO, and every outcome reaches
 * the caller as a string through the callback.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.api

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.net.toUri
import io.trtc.tuikit.atomicxcore.api.message.MessageInfo
import io.trtc.tuikit.atomicxcore.api.message.MessageInputStore
import io.trtc.tuikit.atomicxcore.api.message.MessageType
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.HybridRequest
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.chatFailure
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.chatSuccessData
import io.trtc.tuikit.atomicxcore.hybridapi.json.sharedGson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessageInputAPI(
    private val context: Context
) {
    /**
     * SupervisorJob keeps one failed send from cancelling the scope, so later sends can still
     * launch.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Keyed by the trimmed raw path; an entry exists only while that path is being copied and is
     * removed when the copy ends.
     */
    private val copyingMap = ConcurrentHashMap<String, Deferred<String>>()

    /**
     * Only "sendMessage" is dispatched; any other api name is answered at once with error code
     * 6017.
     */
    fun callAPI(store: MessageInputStore, request: HybridRequest, callback: (String) -> Unit) {
        when (request.api) {
            "sendMessage" -> sendMessage(store, request, callback)
            else -> callback(chatFailure(request, 6017, "Unknown api: ${request.api} in MessageInput"))
        }
    }

    /**
     * A message that cannot be parsed fails with 6017 before any coroutine starts; exceptions from
     * cache preparation are reported through chatFailure and stop the send.
     */
    private fun sendMessage(store: MessageInputStore, request: HybridRequest, callback: (String) -> Unit) {
        val messageObj = request.params?.get("message")
        val messageInfo = parseMessageInfo(messageObj)
        if (messageInfo == null) {
            callback(chatFailure(request, 6017, "message is empty"))
            return
        }
        mainScope.launch {
            val preparedMessage = try {
                prepareMessageForSend(messageInfo)
            } catch (e: Exception) {
                callback(chatFailure(request, e))
                return@launch
            }
            store.sendMessage(preparedMessage)
                .onSuccess { callback(chatSuccessData(request, null)) }
                .onFailure { callback(chatFailure(request, it)) }
        }
    }

    /**
     * A Map is serialized back to JSON so Gson can bind it to MessageInfo; any other type yields
     * null.
     */
    private fun parseMessageInfo(value: Any?): MessageInfo? {
        return when (value) {
            is Map<*, *> -> {
                val json = sharedGson.toJson(value)
                sharedGson.fromJson(json, MessageInfo::class.java)
            }
            is String -> {
                sharedGson.fromJson(value, MessageInfo::class.java)
            }
            else -> null
        }
    }

    /**
     * The message comes back unchanged when it already has rawMessage, has no body, or is not a
     * media type. Otherwise each of the five path fields is copied on its own, null paths stay
     * null, and an exception from any copy aborts the whole preparation.
     */
    internal suspend fun prepareMessageForSend(message: MessageInfo): MessageInfo {
        // 已有 rawMessage 的消息无需缓存
        if (message.rawMessage != null) return message
        val body = message.messageBody ?: return message
        if (!needCacheMediaFile(message.messageType)) return message
        return withContext(Dispatchers.IO) {
            // Falls back to the internal cache when external storage gives no cache dir.
            val baseDir = context.externalCacheDir ?: context.cacheDir
            val outputDir = File(baseDir, "hybrid_media")
            if (!outputDir.exists() && !outputDir.mkdirs()) {
                throw IllegalStateException("Failed to create cache dir")
            }
            val newBody = body.copy(
                originalImagePath = copyToCacheIfNeeded(outputDir, body.originalImagePath),
                videoPath = copyToCacheIfNeeded(outputDir, body.videoPath),
                videoSnapshotPath = copyToCacheIfNeeded(outputDir, body.videoSnapshotPath),
                soundPath = copyToCacheIfNeeded(outputDir, body.soundPath),
                filePath = copyToCacheIfNeeded(outputDir, body.filePath)
            )
            message.copy(messageBody = newBody)
        }
    }

    private fun needCacheMediaFile(messageType: MessageType): Boolean {
        return when (messageType) {
            MessageType.IMAGE,
            MessageType.VIDEO,
            MessageType.SOUND,
            MessageType.FILE -> true
            else -> false
        }
    }

    /**
     * Null and blank paths come back as given. The map lookup is only a fast path; putIfAbsent
     * settles the race where two callers both miss it, and the loser awaits the winner's result or
     * exception. remove(key, deferred) deletes only this caller's own entry.
     */
    private suspend fun copyToCacheIfNeeded(outputDir: File, rawPath: String?): String? {
        if (rawPath == null) {
            return rawPath
        }
        // The trimmed string serves as both map key and copy source.
        val normalizedKey = rawPath.trim().ifEmpty { return rawPath }

        copyingMap[normalizedKey]?.let { return it.await() }

        val deferred = CompletableDeferred<String>()
        val existing = copyingMap.putIfAbsent(normalizedKey, deferred)
        if (existing != null) {
            return existing.await()
        }
        return try {
            val result = copyToCacheInternal(outputDir, normalizedKey)
            deferred.complete(result)
            result
        } catch (e: Exception) {
            deferred.completeExceptionally(e)
            throw e
        } finally {
            copyingMap.remove(normalizedKey, deferred)
        }
    }

    /**
     * Checks for an existing cached file first, returns unrecognized relative strings unchanged,
     * and otherwise streams the source into a temp file while hashing it, then moves the temp file
     * to the hash-based name.
     */
    private fun copyToCacheInternal(outputDir: File, rawPath: String): String {
        tryResolveCachedPath(outputDir, rawPath)?.let { return it }

        val uri = rawPath.toUri()
        // A path counts as copyable when it has a URI scheme, starts with "/", or is absolute.
        val isKnownInput = !uri.scheme.isNullOrBlank() ||
            rawPath.startsWith("/") ||
            File(rawPath).isAbsolute
        if (!isKnownInput) {
            return rawPath
        }

        val sourceName = resolveSourceFileName(rawPath, uri)
        val extension = resolveFileExtension(sourceName, uri)

        // The temp file sits in outputDir so the later rename stays in one directory.
        val tempFile = File.createTempFile("tmp_", ".tmp", outputDir)
        val digest = MessageDigest.getInstance("SHA-256")
        try {
            openInputStream(rawPath, uri).use { input ->
                FileOutputStream(tempFile).use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        // InputStream.read returns -1 at end of stream, which ends the loop.
                        if (read <= 0) break
                        digest.update(buffer, 0, read)
                        output.write(buffer, 0, read)
                    }
                }
            }

            // A 32-byte digest gives 64 hex characters, so extension "jpg" yields a name of 64 hex
            // characters followed by ".jpg".
            val finalName = buildFinalFileName(digest.digest().toHexString(), extension)
            val targetFile = File(outputDir, finalName)

            // Because the name is the content hash, a same-length existing file is taken as the
            // same content and the temp copy is discarded; a different length replaces it.
            if (targetFile.exists()) {
                if (targetFile.length() == tempFile.length()) {
                    tempFile.delete()
                    return targetFile.absolutePath
                }
                targetFile.delete()
            }

            // When renameTo fails, the bytes are copied to the target and the temp file is deleted
            // afterwards.
            if (!tempFile.renameTo(targetFile)) {
                FileInputStream(tempFile).use { input ->
                    FileOutputStream(targetFile).use { output ->
                        input.copyTo(output)
                    }
                }
                tempFile.delete()
            }
            return targetFile.absolutePath
        } catch (e: Exception) {
            // Deleting here keeps partial temp files from piling up in the cache folder.
            tempFile.delete()
            throw e
        }
    }

    /**
     * 如果 rawPath 已经位于 outputDir 下且文件可读，返回其规范路径，避免重复复制。
     */
    private fun tryResolveCachedPath(outputDir: File, rawPath: String): String? {
        // Plain "/" paths and file URIs are both resolved, but only a file whose canonical path
        // lies under outputDir is reused; any other readable file returns null and gets copied.
        val cacheDir = outputDir.absolutePath
        val file = when {
            rawPath.startsWith(cacheDir) -> File(rawPath)
            rawPath.startsWith("/") -> File(rawPath)
            else -> {
                val uri = rawPath.toUri()
                if (!uri.scheme.equals("file", ignoreCase = true)) return null
                val path = uri.path?.takeIf { it.isNotBlank() } ?: return null
                File(path)
            }
        }
        // A missing or unreadable file returns null, so the copy proceeds and openInputStream
        // reports the error.
        if (!file.exists() || !file.canRead()) return null
        val canonicalCache = outputDir.canonicalFile.absolutePath
        val canonicalFile = file.canonicalFile.absolutePath
        return if (canonicalFile.startsWith(canonicalCache)) canonicalFile else null
    }

    /**
     * Absolute paths and file URIs use the last path segment, content URIs ask the resolver for a
     * display name, and anything else falls back to File(rawPath).name.
     */
    private fun resolveSourceFileName(rawPath: String, uri: Uri): String? {
        return when {
            rawPath.startsWith("/") -> File(rawPath).name
            uri.scheme.equals("file", ignoreCase = true) -> uri.path?.let { File(it).name }
            uri.scheme.equals("content", ignoreCase = true) -> queryContentDisplayName(uri)
            else -> File(rawPath).name
        }
    }

    /**
     * A null cursor, a missing column or an empty result all give null.
     */
    private fun queryContentDisplayName(uri: Uri): String? {
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (index >= 0 && cursor.moveToFirst()) {
                return cursor.getString(index)
            }
        }
        return null
    }

    /**
     * The file name's extension wins; the MIME guess is used only when the name gives none, and
     * null leaves the cached file named by its hash alone.
     */
    private fun resolveFileExtension(sourceName: String?, uri: Uri): String? {
        val fromName = sourceName?.let { extractExtension(it) }
        if (!fromName.isNullOrBlank()) {
            return fromName
        }
        val fromMime = guessExtensionFromMimeType(uri)
        if (!fromMime.isNullOrBlank()) {
            return fromMime
        }
        return null
    }

    /** 从文件名中提取合法扩展名，不合法则返回 null 走 MIME 推断 */
    private fun extractExtension(fileName: String): String? {
        val idx = fileName.lastIndexOf('.')
        // idx <= 0 rejects names with no dot or a leading dot such as ".nomedia"; a trailing dot
        // is rejected too. "archive.tar.gz" gives "gz".
        if (idx <= 0 || idx == fileName.lastIndex) return null
        val ext = fileName.substring(idx + 1)
        // Extensions longer than 12 characters or with non-alphanumeric characters, such as "b-c",
        // go to MIME inference.
        if (ext.isBlank() || ext.length > 12) return null
        return if (ext.all { it.isLetterOrDigit() }) ext else null
    }

    private fun guessExtensionFromMimeType(uri: Uri): String? {
        // Only content URIs have a resolver MIME type to look up.
        if (!uri.scheme.equals("content", ignoreCase = true)) {
            return null
        }
        val mimeType = context.contentResolver.getType(uri) ?: return null
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    }

    /**
     * Checks run in the same order as resolveSourceFileName: a leading "/", then file URIs,
     * content URIs, and finally other absolute paths.
     */
    private fun openInputStream(rawPath: String, uri: Uri): InputStream {
        return when {
            rawPath.startsWith("/") -> {
                val file = File(rawPath)
                if (!file.exists() || !file.canRead()) {
                    throw IllegalArgumentException("File not found: ${file.absolutePath}")
                }
                FileInputStream(file)
            }
            uri.scheme.equals("file", ignoreCase = true) -> {
                val path = uri.path
                if (path.isNullOrBlank()) {
                    throw IllegalArgumentException("Invalid file uri: $rawPath")
                }
                val file = File(path)
                if (!file.exists() || !file.canRead()) {
                    throw IllegalArgumentException("File not found: ${file.absolutePath}")
                }
                FileInputStream(file)
            }
            uri.scheme.equals("content", ignoreCase = true) -> {
                context.contentResolver.openInputStream(uri)
                    ?: throw IllegalArgumentException("Cannot open content uri: $uri")
            }
            else -> {
                val file = File(rawPath)
                if (!file.isAbsolute) {
                    throw IllegalArgumentException("Unsupported path: $rawPath")
                }
                if (!file.exists() || !file.canRead()) {
                    throw IllegalArgumentException("File not found: ${file.absolutePath}")
                }
                FileInputStream(file)
            }
        }
    }

    private fun ByteArray.toHexString(): String {
        val result = StringBuilder(size * 2)
        for (byte in this) {
            // Masking with 0xFF turns a signed byte into 0..255, so byte -1 becomes "FF" and byte
            // 10 becomes "0A".
            val value = byte.toInt() and 0xFF
            result.append(HEX_CHARS[value ushr 4])
            result.append(HEX_CHARS[value and 0x0F])
        }
        return result.toString()
    }

    private fun buildFinalFileName(hash: String, extension: String?): String {
        // A null, empty or whitespace-only extension produces the bare hash with no dot.
        val cleanExt = extension?.trim()?.takeIf { it.isNotEmpty() }
        return if (cleanExt != null) "$hash.$cleanExt" else hash
    }

    companion object {
        private val HEX_CHARS = "0123456789ABCDEF".toCharArray()
    }
}
