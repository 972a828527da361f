/*
 * Forwards every change of the search store's state to hybrid listeners, and answers a request for
 * one property's current value. startObserving starts one collector per search-state property.
 * Each emission goes to the inherited dispatchEvent under a key built from the template with its
 * name set to that property. dispatchCurrentState handles the same fifteen names but reads a
 * snapshot through value instead of waiting for a change. In both paths the listener key name and
 * the single key of the payload map are the same string, so a new property needs matching entries
 * in both methods.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.dispatcher

import io.trtc.tuikit.atomicxcore.api.search.SearchStore
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.HybridListenerKey
import kotlinx.coroutines.launch

/**
 * Dispatches ``SearchState`` changes to hybrid listeners.
 */
internal class SearchDispatcher(
    private val store: SearchStore,
    private val listenerKeyTemplate: HybridListenerKey,
    onEvent: (listenerId: String, data: String) -> Unit
) : Dispatcher(onEvent) {

    /**
     * Launches fifteen coroutines in observerScope, one per property. Each collect call suspends
     * for as long as its flow keeps emitting, so two collects in one coroutine would leave the
     * second waiting behind the first.
     */
    override fun startObserving() {
        // The state holder is read once here, and every collector below keeps using this same
        // instance for as long as it runs.
        val searchState = store.searchState
        observerScope.launch {
            searchState.userList.collect {
                // For example, a new user list reaches dispatchEvent as a key named "userList"
                // with the map {"userList" to list}. The template is not changed here; copy gives
                // a separate key for this property.
                dispatchEvent(listenerKeyTemplate.copy(name = "userList"), mapOf("userList" to it))
            }
        }
        observerScope.launch {
            searchState.userTotalCount.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "userTotalCount"), mapOf("userTotalCount" to it))
            }
        }
        observerScope.launch {
            searchState.hasMoreUserList.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "hasMoreUserList"), mapOf("hasMoreUserList" to it))
            }
        }
        observerScope.launch {
            searchState.friendList.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "friendList"), mapOf("friendList" to it))
            }
        }
        observerScope.launch {
            searchState.friendTotalCount.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "friendTotalCount"), mapOf("friendTotalCount" to it))
            }
        }
        observerScope.launch {
            searchState.hasMoreFriendList.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "hasMoreFriendList"), mapOf("hasMoreFriendList" to it))
            }
        }
        observerScope.launch {
            searchState.groupList.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "groupList"), mapOf("groupList" to it))
            }
        }
        observerScope.launch {
            searchState.groupTotalCount.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "groupTotalCount"), mapOf("groupTotalCount" to it))
            }
        }
        observerScope.launch {
            searchState.hasMoreGroupList.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "hasMoreGroupList"), mapOf("hasMoreGroupList" to it))
            }
        }
        observerScope.launch {
            searchState.groupMemberList.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "groupMemberList"), mapOf("groupMemberList" to it))
            }
        }
        observerScope.launch {
            searchState.groupMemberTotalCount.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "groupMemberTotalCount"), mapOf("groupMemberTotalCount" to it))
            }
        }
        observerScope.launch {
            searchState.hasMoreGroupMemberList.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "hasMoreGroupMemberList"), mapOf("hasMoreGroupMemberList" to it))
            }
        }
        observerScope.launch {
            searchState.messageResultTotalCount.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "messageResultTotalCount"), mapOf("messageResultTotalCount" to it))
            }
        }
        observerScope.launch {
            searchState.messageResults.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "messageResults"), mapOf("messageResults" to it))
            }
        }
        observerScope.launch {
            searchState.hasMoreMessageResults.collect {
                dispatchEvent(listenerKeyTemplate.copy(name = "hasMoreMessageResults"), mapOf("hasMoreMessageResults" to it))
            }
        }
    }

    /**
     * Empties the inherited keys collection, and this method does nothing beyond that.
     */
    override fun stopObserving() {
        keys.clear()
    }

    /**
     * Sends the present value of the property named by key.name, read through value, so the caller
     * gets data even if the flow never emits again. The key passed in is used as it is, not
     * rebuilt from the template.
     */
    override fun dispatchCurrentState(key: HybridListenerKey) {
        val state = store.searchState
        // Names match case-sensitively, and a name outside these fifteen, such as "UserList",
        // falls through and dispatches nothing, with no error. For example, a key named
        // "groupTotalCount" sends {"groupTotalCount" to state.groupTotalCount.value}.
        when (key.name) {
            "userList" -> dispatchEvent(key, mapOf("userList" to state.userList.value))
            "userTotalCount" -> dispatchEvent(key, mapOf("userTotalCount" to state.userTotalCount.value))
            "hasMoreUserList" -> dispatchEvent(key, mapOf("hasMoreUserList" to state.hasMoreUserList.value))
            "friendList" -> dispatchEvent(key, mapOf("friendList" to state.friendList.value))
            "friendTotalCount" -> dispatchEvent(key, mapOf("friendTotalCount" to state.friendTotalCount.value))
            "hasMoreFriendList" -> dispatchEvent(key, mapOf("hasMoreFriendList" to state.hasMoreFriendList.value))
            "groupList" -> dispatchEvent(key, mapOf("groupList" to state.groupList.value))
            "groupTotalCount" -> dispatchEvent(key, mapOf("groupTotalCount" to state.groupTotalCount.value))
            "hasMoreGroupList" -> dispatchEvent(key, mapOf("hasMoreGroupList" to state.hasMoreGroupList.value))
            "groupMemberList" -> dispatchEvent(key, mapOf("groupMemberList" to state.groupMemberList.value))
            "groupMemberTotalCount" -> dispatchEvent(key, mapOf("groupMemberTotalCount" to state.groupMemberTotalCount.value))
            "hasMoreGroupMemberList" -> dispatchEvent(key, mapOf("hasMoreGroupMemberList" to state.hasMoreGroupMemberList.value))
            "messageResultTotalCount" -> dispatchEvent(key, mapOf("messageResultTotalCount" to state.messageResultTotalCount.value))
            "messageResults" -> dispatchEvent(key, mapOf("messageResults" to state.messageResults.value))
            "hasMoreMessageResults" -> dispatchEvent(key, mapOf("hasMoreMessageResults" to state.hasMoreMessageResults.value))
        }
    }
}
