/*
 * Routes hybrid-bridge requests for actions on a single message to a MessageActionStore, choosing
 * the handler by the request's api name. Each handler reads its arguments from request.params.
 * Plain values that are missing or of another type fall back to defaults. Extensions and string
 * lists go through parse helpers that accept either already-decoded lists and maps or JSON text.
 * The matching store method is then called with a completion handler built from the request and
 * callback. An api name with no handler is answered straight away through callback with failure
 * code 6017.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.api

import io.trtc.tuikit.atomicxcore.api.message.MessageActionStore
import io.trtc.tuikit.atomicxcore.api.message.MessageExtension
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.HybridRequest
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.chatCompletionHandler
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.chatFailure
import io.trtc.tuikit.atomicxcore.hybridapi.json.sharedGson

/**
 * Holds no state, so every call depends only on its arguments and one instance can serve any
 * number of requests.
 */
internal class MessageActionAPI {

    /**
     * Matching on request.api is exact and case-sensitive. For known names the reply arrives later
     * through the store's completion handler. For unknown names callback runs synchronously,
     * before this method returns.
     */
    fun callAPI(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        when (request.api) {
            "addMessageReaction" -> addMessageReaction(store, request, callback)
            "removeMessageReaction" -> removeMessageReaction(store, request, callback)
            "fetchMessageReactionUsers" -> fetchMessageReactionUsers(store, request, callback)
            "fetchMoreMessageReactionUsers" -> fetchMoreMessageReactionUsers(store, request, callback)
            "setMessageExtensions" -> setMessageExtensions(store, request, callback)
            "deleteMessageExtensions" -> deleteMessageExtensions(store, request, callback)
            "convertVoiceToText" -> convertVoiceToText(store, request, callback)
            "translateText" -> translateText(store, request, callback)
            "pinMessage" -> pinMessage(store, request, callback)
            "recallMessage" -> recallMessage(store, request, callback)
            "deleteMessage" -> deleteMessage(store, request, callback)
            "fetchMessageReadMembers" -> fetchMessageReadMembers(store, request, callback)
            "fetchMessageUnreadMembers" -> fetchMessageUnreadMembers(store, request, callback)
            "fetchMoreMessageMembers" -> fetchMoreMessageMembers(store, request, callback)
            else -> callback(chatFailure(request, 6017, "Unknown api: ${request.api} in MessageAction"))
        }
    }

    /**
     * A Map is serialized back to JSON and read again, so Gson can build the typed object from it.
     * A String is taken as JSON text. Any other type, including null, yields null. Gson exceptions
     * from malformed JSON are not caught here.
     */
    private fun parseMessageExtension(value: Any?): MessageExtension? = when (value) {
        is Map<*, *> -> sharedGson.fromJson(sharedGson.toJson(value), MessageExtension::class.java)
        is String -> sharedGson.fromJson(value, MessageExtension::class.java)
        else -> null
    }

    /**
     * List elements that parse to null are dropped, such as numbers, booleans and nulls, so
     * [{...}, 3] gives one extension. A JSON string is read as an array, and a null result from
     * Gson becomes an empty list rather than null.
     */
    private fun parseMessageExtensionList(value: Any?): List<MessageExtension> = when (value) {
        is List<*> -> value.mapNotNull {
            parseMessageExtension(it)
        }
        is String -> sharedGson.fromJson(value, Array<MessageExtension>::class.java)?.toList().orEmpty()
        else -> emptyList()
    }

    /**
     * Non-string elements are skipped without error, so ["a", 1, null] gives ["a"].
     */
    private fun parseStringList(value: Any?): List<String> = when (value) {
        is List<*> -> value.mapNotNull {
            it as? String
        }
        is String -> sharedGson.fromJson(value, Array<String>::class.java)?.toList().orEmpty()
        else -> emptyList()
    }

    /**
     * Keeps absence apart from emptiness. A missing value stays null, while a present value of any
     * type goes through parseStringList, so 5 gives an empty list.
     */
    private fun parseStringListOrNull(value: Any?): List<String>? = value?.let {
        parseStringList(it)
    }

    private fun addMessageReaction(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        // A missing or non-string reactionID becomes an empty string instead of failing, and the
        // store receives it as is.
        val reactionID = p?.get("reactionID") as? String ?: ""
        store.addMessageReaction(reactionID, chatCompletionHandler(request, callback))
    }

    private fun removeMessageReaction(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val reactionID = p?.get("reactionID") as? String ?: ""
        store.removeMessageReaction(reactionID, chatCompletionHandler(request, callback))
    }

    private fun fetchMessageReactionUsers(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val reactionID = p?.get("reactionID") as? String ?: ""
        // Any Number is accepted and truncated to Int, so 10.7 becomes 10. A missing or
        // non-numeric count gives 0.
        val count = (p?.get("count") as? Number)?.toInt() ?: 0
        store.fetchMessageReactionUsers(reactionID, count, chatCompletionHandler(request, callback))
    }

    private fun fetchMoreMessageReactionUsers(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        // Reads no params; only the completion handler reaches the store.
        store.fetchMoreMessageReactionUsers(chatCompletionHandler(request, callback))
    }

    private fun setMessageExtensions(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        // A missing or non-list extensions value reaches the store as an empty list, never null.
        val extensions = parseMessageExtensionList(p?.get("extensions"))
        store.setMessageExtensions(extensions, chatCompletionHandler(request, callback))
    }

    private fun deleteMessageExtensions(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        // Nullable on purpose: an absent keys entry is passed to the store as null, not as an
        // empty list.
        val keys = parseStringListOrNull(p?.get("keys"))
        store.deleteMessageExtensions(keys, chatCompletionHandler(request, callback))
    }

    private fun convertVoiceToText(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val language = p?.get("language") as? String ?: ""
        store.convertVoiceToText(language, chatCompletionHandler(request, callback))
    }

    private fun translateText(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val sourceTextList = parseStringList(p?.get("sourceTextList"))
        // sourceLanguage may stay null, unlike targetLanguage, which falls back to an empty
        // string.
        val sourceLanguage = p?.get("sourceLanguage") as? String
        val targetLanguage = p?.get("targetLanguage") as? String ?: ""
        store.translateText(sourceTextList, sourceLanguage, targetLanguage, chatCompletionHandler(request, callback))
    }

    private fun pinMessage(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        // Only a real Boolean counts. A string "true" fails the cast and gives false.
        val isPinned = p?.get("isPinned") as? Boolean ?: false
        store.pinMessage(isPinned, chatCompletionHandler(request, callback))
    }

    private fun recallMessage(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        // Reads no params, like deleteMessage below.
        store.recallMessage(chatCompletionHandler(request, callback))
    }

    private fun deleteMessage(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        store.deleteMessage(chatCompletionHandler(request, callback))
    }

    private fun fetchMessageReadMembers(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val count = (p?.get("count") as? Number)?.toInt() ?: 0
        store.fetchMessageReadMembers(count, chatCompletionHandler(request, callback))
    }

    private fun fetchMessageUnreadMembers(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        val count = (p?.get("count") as? Number)?.toInt() ?: 0
        store.fetchMessageUnreadMembers(count, chatCompletionHandler(request, callback))
    }

    private fun fetchMoreMessageMembers(store: MessageActionStore, request: HybridRequest, callback: (String) -> Unit) {
        val p = request.params
        // A missing or non-Boolean isRead gives false.
        val isRead = p?.get("isRead") as? Boolean ?: false
        store.fetchMoreMessageMembers(isRead, chatCompletionHandler(request, callback))
    }
}
