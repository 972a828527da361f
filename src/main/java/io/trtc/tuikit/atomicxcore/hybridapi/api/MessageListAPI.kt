/*
 * Routes hybrid-bridge requests for message-list operations to a MessageListStore by matching the
 * request's api name, and answers unknown names straight away with failure code 6017. Each handler
 * decodes its arguments from request.params. Objects may arrive as decoded maps or as JSON
 * strings, and enums as numbers, names or numeric strings. Missing or unrecognised arguments are
 * replaced by defaults before the store is called: an empty MessageInfo, THUMB_IMAGE, a default
 * fetch or forward option, OLDER, an empty list, an empty string or 0. The call carries a
 * completion handler built from the request and callback.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.api

import io.trtc.tuikit.atomicxcore.api.message.MessageFetchDirection
import io.trtc.tuikit.atomicxcore.api.message.MessageFetchOption
import io.trtc.tuikit.atomicxcore.api.message.MessageForwardOption
import io.trtc.tuikit.atomicxcore.api.message.MessageInfo
import io.trtc.tuikit.atomicxcore.api.message.MessageListStore
import io.trtc.tuikit.atomicxcore.api.message.MessageMediaFileType
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.HybridRequest
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.chatCompletionHandler
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.chatFailure
import io.trtc.tuikit.atomicxcore.hybridapi.json.sharedGson

/**
 * Holds no state, so each call depends only on the store, request and callback it is given.
 */
internal class MessageListAPI {

    fun callAPI(store: MessageListStore, request: HybridRequest, callback: (String) -> Unit) {
        when (request.api) {
            "downloadMessageResource" -> downloadMessageResource(store, request, callback)
            "fetchMessageList" -> fetchMessageList(store, request, callback)
            "fetchMoreMessageList" -> fetchMoreMessageList(store, request, callback)
            "deleteMessages" -> deleteMessages(store, request, callback)
            "sendMessageReadReceipts" -> sendMessageReadReceipts(store, request, callback)
            "forwardMessages" -> forwardMessages(store, request, callback)
            "fetchMessageReactions" -> fetchMessageReactions(store, request, callback)
            else -> callback(chatFailure(request, 6017, "Unknown api: ${request.api} in MessageList"))
        }
    }

    /**
     * A Map is serialized back to JSON and read into a MessageInfo, and a String is read as JSON.
     * Other types give null. Gson exceptions are not caught here, unlike in the option parsers
     * below.
     */
    private fun parseMessageInfo(value: Any?): MessageInfo? = when (value) {
        is Map<*, *> -> sharedGson.fromJson(sharedGson.toJson(value), MessageInfo::class.java)
        is String -> sharedGson.fromJson(value, MessageInfo::class.java)
        else -> null
    }

    /**
     * Elements that are neither maps nor strings are dropped. A JSON string is read as an array,
     * and a null result from Gson becomes an empty list.
     */
    private fun parseMessageInfoList(value: Any?): List<MessageInfo> = when (value) {
        is List<*> -> value.mapNotNull {
            parseMessageInfo(it)
        }
        is String -> sharedGson.fromJson(value, Array<MessageInfo>::class.java)?.toList().orEmpty()
        else -> emptyList()
    }

    /**
     * Gson exceptions are caught and turned into null. A malformed option therefore makes
     * fetchMessageList fall back to a default MessageFetchOption instead of throwing.
     */
    private fun parseMessageFetchOption(value: Any?): MessageFetchOption? = when (value) {
        is Map<*, *> -> sharedGson.toJson(value).let { json ->
            try { sharedGson.fromJson(json, MessageFetchOption::class.java) } catch (e: Exception) { null }
        }
        is String -> try { sharedGson.fromJson(value, MessageFetchOption::class.java) } catch (e: Exception) { null }
        else -> null
    }

    // A string is matched by enum name first, then by its numeric value.
    private fun parseMessageFetchDirection(value: Any?): MessageFetchDirection? = when (value) {
        is Number -> MessageFetchDirection.entries.find {
            // A fractional number is truncated before matching, so 1.9 looks for the entry whose
            // value is 1. A number that matches no entry yields null.
            it.value == value.toInt()
        }
        is String -> MessageFetchDirection.entries.find {
            // Name comparison is case-sensitive. "older" matches no name and is not numeric, so it
            // yields null, and fetchMoreMessageList then uses OLDER.
            it.name == value
        } ?: value.toIntOrNull()?.let { number ->
            MessageFetchDirection.entries.find { it.value == number }
        }
        else -> null
    }

    // A string is matched by enum name first, then by its numeric value.
    private fun parseMessageMediaFileType(value: Any?): MessageMediaFileType? = when (value) {
        is Number -> MessageMediaFileType.entries.find {
            // No match yields null, which downloadMessageResource turns into THUMB_IMAGE.
            it.value == value.toInt()
        }
        is String -> MessageMediaFileType.entries.find {
            it.name == value
        } ?: value.toIntOrNull()?.let { number ->
            MessageMediaFileType.entries.find { it.value == number }
        }
        else -> null
    }

    /**
     * As with the fetch option, parse failures become null, so forwardMessages substitutes a
     * default MessageForwardOption.
     */
    private fun parseMessageForwardOption(value: Any?): MessageForwardOption? = when (value) {
        is Map<*, *> -> sharedGson.toJson(value).let { json ->
            try { sharedGson.fromJson(json, MessageForwardOption::class.java) } catch (e: Exception) { null }
        }
        is String -> try { sharedGson.fromJson(value, MessageForwardOption::class.java) } catch (e: Exception) { null }
        else -> null
    }

    private fun downloadMessageResource(store: MessageListStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        // An absent message, or one of another type, becomes an empty MessageInfo() instead of
        // stopping the call. The store still receives it.
        val message = parseMessageInfo(p?.get("message")) ?: MessageInfo()
        val resourceType = parseMessageMediaFileType(p?.get("resourceType")) ?: MessageMediaFileType.THUMB_IMAGE
        store.downloadMessageResource(message, resourceType, chatCompletionHandler(request, callback))
    }

    private fun fetchMessageList(store: MessageListStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val option = parseMessageFetchOption(p?.get("option")) ?: MessageFetchOption()
        store.fetchMessageList(option, chatCompletionHandler(request, callback))
    }

    private fun fetchMoreMessageList(store: MessageListStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val direction = parseMessageFetchDirection(p?.get("direction")) ?: MessageFetchDirection.OLDER
        store.fetchMoreMessageList(direction, chatCompletionHandler(request, callback))
    }

    private fun deleteMessages(store: MessageListStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        // A missing messageList gives an empty list, and that empty list is still sent to the
        // store.
        val messageList = parseMessageInfoList(p?.get("messageList"))
        store.deleteMessages(messageList, chatCompletionHandler(request, callback))
    }

    private fun sendMessageReadReceipts(store: MessageListStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val messageList = parseMessageInfoList(p?.get("messageList"))
        store.sendMessageReadReceipts(messageList, chatCompletionHandler(request, callback))
    }

    private fun forwardMessages(store: MessageListStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val messageList = parseMessageInfoList(p?.get("messageList"))
        val forwardOption = parseMessageForwardOption(p?.get("forwardOption")) ?: MessageForwardOption()
        // A missing or non-string conversationID becomes an empty string.
        val conversationID = p?.get("conversationID") as? String ?: ""
        store.forwardMessages(messageList, forwardOption, conversationID, chatCompletionHandler(request, callback))
    }

    private fun fetchMessageReactions(store: MessageListStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val messageList = parseMessageInfoList(p?.get("messageList"))
        // The param key is maxUserCountPerReaction. Its value is truncated to Int, so 5.8 gives 5,
        // and a missing value gives 0.
        val maxUserCount = (p?.get("maxUserCountPerReaction") as? Number)?.toInt() ?: 0
        store.fetchMessageReactions(messageList, maxUserCount, chatCompletionHandler(request, callback))
    }
}
