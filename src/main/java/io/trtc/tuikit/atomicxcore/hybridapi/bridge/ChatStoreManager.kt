/*
 * Routes chat requests from the hybrid bridge to store objects that are kept per createStoreParams
 * string. A createStore request builds a store from its store name and parameters, pairs it with a
 * dispatcher that forwards store events through onEvent, and records both in storeEntryMap.
 * destroyStore removes that entry and stops its dispatcher. Any other chat request looks up its
 * store by the same key and hands it to the API object that matches the store's type. Listener
 * calls find their dispatcher through the key too, so createStore must run first for a key before
 * API calls or listeners on it can succeed.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.bridge

import android.content.Context
import android.util.Log
import io.trtc.tuikit.atomicxcore.api.contact.ContactStore
import io.trtc.tuikit.atomicxcore.api.conversation.ConversationGroupStore
import io.trtc.tuikit.atomicxcore.api.conversation.ConversationListStore
import io.trtc.tuikit.atomicxcore.api.group.GroupMemberStore
import io.trtc.tuikit.atomicxcore.api.group.GroupStore
import io.trtc.tuikit.atomicxcore.api.message.MessageActionStore
import io.trtc.tuikit.atomicxcore.api.message.MessageInfo
import io.trtc.tuikit.atomicxcore.api.message.MessageInputStore
import io.trtc.tuikit.atomicxcore.api.message.MessageListStore
import io.trtc.tuikit.atomicxcore.api.message.MessageListType
import io.trtc.tuikit.atomicxcore.api.search.SearchStore
import io.trtc.tuikit.atomicxcore.hybridapi.api.ContactAPI
import io.trtc.tuikit.atomicxcore.hybridapi.api.ConversationGroupAPI
import io.trtc.tuikit.atomicxcore.hybridapi.api.ConversationListAPI
import io.trtc.tuikit.atomicxcore.hybridapi.api.GroupAPI
import io.trtc.tuikit.atomicxcore.hybridapi.api.GroupMemberAPI
import io.trtc.tuikit.atomicxcore.hybridapi.api.MessageActionAPI
import io.trtc.tuikit.atomicxcore.hybridapi.api.MessageInputAPI
import io.trtc.tuikit.atomicxcore.hybridapi.api.MessageListAPI
import io.trtc.tuikit.atomicxcore.hybridapi.api.SearchAPI
import io.trtc.tuikit.atomicxcore.hybridapi.dispatcher.ContactDispatcher
import io.trtc.tuikit.atomicxcore.hybridapi.dispatcher.ConversationGroupDispatcher
import io.trtc.tuikit.atomicxcore.hybridapi.dispatcher.ConversationListDispatcher
import io.trtc.tuikit.atomicxcore.hybridapi.dispatcher.Dispatcher
import io.trtc.tuikit.atomicxcore.hybridapi.dispatcher.GroupDispatcher
import io.trtc.tuikit.atomicxcore.hybridapi.dispatcher.GroupMemberDispatcher
import io.trtc.tuikit.atomicxcore.hybridapi.dispatcher.MessageActionDispatcher
import io.trtc.tuikit.atomicxcore.hybridapi.dispatcher.MessageListDispatcher
import io.trtc.tuikit.atomicxcore.hybridapi.dispatcher.SearchDispatcher
import io.trtc.tuikit.atomicxcore.hybridapi.json.sharedGson
import io.trtc.tuikit.atomicxcore.impl.contact.ContactStoreImpl
import io.trtc.tuikit.atomicxcore.impl.group.GroupStoreImpl
import io.trtc.tuikit.atomicxcore.impl.group.GroupMemberStoreImpl

class ChatStoreManager(
    private val context: Context,
    private val onEvent: (String, String) -> Unit
) {
    /**
     * One API object per store type is shared by every store of that type; only MessageInputAPI
     * receives the context.
     */
    private val contactAPI: ContactAPI = ContactAPI()
    private val groupAPI: GroupAPI = GroupAPI()
    private val groupMemberAPI: GroupMemberAPI = GroupMemberAPI()
    private val conversationGroupAPI: ConversationGroupAPI = ConversationGroupAPI()
    private val conversationListAPI: ConversationListAPI = ConversationListAPI()
    private val messageActionAPI: MessageActionAPI = MessageActionAPI()
    private val messageInputAPI: MessageInputAPI = MessageInputAPI(context)
    private val messageListAPI: MessageListAPI = MessageListAPI()
    private val searchAPI: SearchAPI = SearchAPI()

    /**
     * Keyed by the raw createStoreParams string, so requests that carry an identical string reach
     * one shared store and dispatcher.
     */
    private val storeEntryMap: MutableMap<String, StoreEntry> = mutableMapOf()

    /**
     * Returns null for any store outside these branches, such as a MessageInputStore; its entry is
     * still stored, but listener calls for it only log an error.
     */
    private fun createDispatcher(store: Any, createStoreParams: String): Dispatcher? {
        val createStoreParamsMap = mapOf("createStoreParams" to createStoreParams)
        // Module and target start empty; each branch copies the key with its own module name, and
        // the params keep the createStoreParams string.
        val listenerKey = HybridListenerKey(module = "", target = "", params = createStoreParamsMap)
        return when (store) {
            is ContactStore -> ContactDispatcher(store, listenerKey.copy(module = "Contact"), onEvent)
            is GroupStore -> GroupDispatcher(store, listenerKey.copy(module = "Group"), onEvent)
            is GroupMemberStore -> GroupMemberDispatcher(store, listenerKey.copy(module = "GroupMember"), onEvent)
            is ConversationGroupStore -> ConversationGroupDispatcher(
                store,
                listenerKey.copy(module = "ConversationGroup"),
                onEvent
            )
            is ConversationListStore -> ConversationListDispatcher(
                store,
                listenerKey.copy(module = "ConversationList"),
                onEvent
            )
            is MessageActionStore -> MessageActionDispatcher(store, listenerKey.copy(module = "MessageAction"), onEvent)
            is MessageListStore -> MessageListDispatcher(store, listenerKey.copy(module = "MessageList"), onEvent)
            is SearchStore -> SearchDispatcher(store, listenerKey.copy(module = "Search"), onEvent)
            else -> null
        }
    }

    // Blank IDs fall back to an empty string.
    private fun createStore(storeName: String, params: Map<String, Any?>?): Any? {
        // An unknown store name or an unusable MessageAction message yields null, which
        // createStoreAndDispatcher reports as error 6017. A missing or unmatched messageListType
        // falls back to HISTORY.
        return when (storeName) {
            "Contact" -> ContactStoreImpl()
            "Group" -> GroupStoreImpl()
            "GroupMember" -> GroupMemberStoreImpl(
                (params?.get("groupID") as? String)?.takeIf { it.isNotBlank() } ?: ""
            )
            "ConversationGroup" -> ConversationGroupStore.create()
            "ConversationList" -> ConversationListStore.create()
            "MessageAction" -> {
                // A MessageActionStore needs a message, so a missing message or one that cannot be
                // parsed stops creation here.
                val messageParam = params?.get("message") ?: return null
                val message = parseMessageInfo(messageParam) ?: return null
                MessageActionStore.create(message)
            }
            "MessageInput" -> MessageInputStore.create(
                (params?.get("conversationID") as? String)?.takeIf { it.isNotBlank() } ?: ""
            )
            "MessageList" -> MessageListStore.create(
                (params?.get("conversationID") as? String)?.takeIf { it.isNotBlank() } ?: "",
                parseMessageListType(params?.get("messageListType")) ?: MessageListType.HISTORY
            )
            "Search" -> SearchStore.create()
            else -> null
        }
    }

    /**
     * Reached only for APIs other than createStore and destroyStore; the callback receives one
     * JSON reply string, from either the matched API or a failure.
     */
    private fun dispatchRequest(request: HybridRequest, callback: (String) -> Unit) {
        val store = getStore(request)
        // No store exists when createStore never ran for this key, or after destroyStore removed
        // it.
        if (store == null) {
            callback(
                chatFailure(
                    request = request,
                    errorCode = 6017,
                    message = "Chat store instance not found, call createStore first or check the parameters"
                )
            )
            return
        }

        // The store is matched by type to its API object; a stored value of any other type is
        // answered with a failure instead of being dropped.
        when (store) {
            is ConversationListStore -> conversationListAPI.callAPI(store, request, callback)
            is ConversationGroupStore -> conversationGroupAPI.callAPI(store, request, callback)
            is MessageListStore -> messageListAPI.callAPI(store, request, callback)
            is MessageInputStore -> messageInputAPI.callAPI(store, request, callback)
            is MessageActionStore -> messageActionAPI.callAPI(store, request, callback)
            is ContactStore -> contactAPI.callAPI(store, request, callback)
            is GroupStore -> groupAPI.callAPI(store, request, callback)
            is GroupMemberStore -> groupMemberAPI.callAPI(store, request, callback)
            is SearchStore -> searchAPI.callAPI(store, request, callback)
            else -> callback(
                chatFailure(request = request, errorCode = 6017, message = "Unknown store type")
            )
        }
    }

    /**
     * Returns true when the request was a lifecycle call and is already answered, so handleChatAPI
     * does not also dispatch it.
     */
    private fun handleChatStoreLifecycleAPI(request: HybridRequest, callback: (String) -> Unit): Boolean {
        return when (request.api) {
            "createStore" -> {
                createStoreAndDispatcher(request, callback)
                true
            }
            "destroyStore" -> {
                destroyStoreAndDispatcher(request, callback)
                true
            }
            else -> false
        }
    }

    /**
     * A map is written out as JSON and read back, so its keys must match the names that Gson uses
     * for MessageInfo fields. A string is read as JSON text directly. Malformed JSON makes Gson
     * throw, and handleChatAPI turns that into a failure reply.
     */
    private fun parseMessageInfo(value: Any): MessageInfo? {
        return when (value) {
            is Map<*, *> -> {
                val json = sharedGson.toJson(value)
                sharedGson.fromJson(json, MessageInfo::class.java)
            }
            is String -> sharedGson.fromJson(value, MessageInfo::class.java)
            else -> null
        }
    }

    /**
     * Name lookup comes before numeric lookup for strings. For example, "HISTORY" matches by name,
     * while "1" and the number 1.0 both match the entry whose value is 1. A Number is truncated by
     * toInt, so 1.9 also matches 1.
     */
    private fun parseMessageListType(value: Any?): MessageListType? {
        return when (value) {
            is Number -> MessageListType.entries.firstOrNull { it.value == value.toInt() }
            is String -> {
                MessageListType.entries.firstOrNull { it.name == value } ?: value.toIntOrNull()?.let { intValue ->
                    MessageListType.entries.firstOrNull { it.value == intValue }
                }
            }
            else -> null
        }
    }

    /**
     * Returns true for any chat listener key even when no dispatcher is found. The false branch
     * leaves keys that are not chat keys to other handlers.
     */
    fun addListenerForChatStore(listenerKey: HybridListenerKey): Boolean {
        return if (isChatStoreListenerKey(listenerKey)) {
            Log.d("ChatStoreManager", "addListenerForChatStore $listenerKey")
            // The run block executes only when no entry exists for the key or its dispatcher is
            // null.
            storeEntryMap[parseCreateStoreParams(listenerKey)]?.dispatcher?.addListener(listenerKey) ?: run {
                Log.e("ChatStoreManager", "addListenerForChatStore failed for key: $listenerKey, dispatcher not found")
            }
            true
        } else {
            false
        }
    }

    fun createStoreAndDispatcher(request: HybridRequest, callback: (String) -> Unit) {
        // The !! throws when the request has no createStoreParams; through handleChatAPI this
        // becomes a 6017 failure, but direct callers get the exception.
        val createStoreParams = parseCreateStoreParams(request)!!
        // A repeat createStore for the same key reports success and keeps the existing store,
        // dispatcher and listeners rather than rebuilding them.
        if (storeEntryMap.containsKey(createStoreParams)) {
            callback(chatSuccess(request))
            return
        }

        // The store name is read separately from the key, while parseCreateStoreParamsMap supplies
        // the IDs, message and list type that createStore reads.
        val storeName = parseStoreName(request)!!
        val store = createStore(storeName, parseCreateStoreParamsMap(request))
        if (store == null) {
            callback(
                chatFailure(
                    request = request,
                    errorCode = 6017,
                    message = "Invalid params for createStore($storeName)"
                )
            )
            return
        }

        // The dispatcher may be null; the entry is stored anyway, so API calls still reach the
        // store.
        val dispatcher = createDispatcher(store, createStoreParams)
        storeEntryMap[createStoreParams] = StoreEntry(store, dispatcher)
        callback(chatSuccess(request))
    }

    fun destroyStoreAndDispatcher(request: HybridRequest, callback: (String) -> Unit) {
        val createStoreParams = parseCreateStoreParams(request)
        // A missing or unknown key removes nothing and produces the "store not found" failure
        // below.
        val removedValue = storeEntryMap.remove(createStoreParams)
        if (removedValue == null) {
            callback(
                chatFailure(request = request, errorCode = 6017, message = "store not found")
            )
            return
        }
        // The entry has already left the map, so later requests and listener calls for this key
        // fail until createStore runs again.
        removedValue.dispatcher?.stopObserving()
        callback(chatSuccess(request))
    }

    fun getStore(request: HybridRequest): Any? {
        return storeEntryMap[parseCreateStoreParams(request)]?.store
    }

    /**
     * Returns false only for requests that are not chat requests. Any Throwable, including the !!
     * and Gson failures above, is logged and answered as error 6017, and the request still counts
     * as handled.
     */
    fun handleChatAPI(request: HybridRequest, callback: (String) -> Unit): Boolean {
        return try {
            if (isChatStoreRequest(request)) {
                Log.d("ChatStoreManager", "handleChatAPI $request")
                if (!handleChatStoreLifecycleAPI(request, callback)) {
                    dispatchRequest(request, callback)
                }
                true
            } else {
                false
            }
        } catch (throwable: Throwable) {
            Log.e("ChatStoreManager", "handleChatAPI failed: ${throwable.message}")
            callback(chatFailure(request, 6017, throwable.message ?: "unknown error"))
            true
        }
    }

    /**
     * Works like addListenerForChatStore: a chat key always returns true, and a missing dispatcher
     * is only logged.
     */
    fun removeListenerForChatStore(listenerKey: HybridListenerKey): Boolean {
        return if (isChatStoreListenerKey(listenerKey)) {
            Log.d("ChatStoreManager", "removeListenerForChatStore $listenerKey")
            storeEntryMap[parseCreateStoreParams(listenerKey)]?.dispatcher?.removeListener(listenerKey) ?: run {
                Log.e("ChatStoreManager", "removeListenerForChatStore failed for key: $listenerKey, dispatcher not found")
            }
            true
        } else {
            false
        }
    }
}
