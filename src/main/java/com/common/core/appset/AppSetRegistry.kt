/*
 * Maps each IAppSet's key to the instance in a ConcurrentHashMap and offers lookups down to its
 * IApp and INetCall, logging an error when a key is missing.
 */
package com.common.core.appset

import com.common.core.L
import com.common.core.net.call.INetCall
import java.util.concurrent.ConcurrentHashMap

/**
 * 已初始化业务端管理器：key → {@link IAppSet}。
 */
object AppSetRegistry {

    private const val TAG = "AppSetRegistry"

    private val appSets = ConcurrentHashMap<String, IAppSet>()

    @JvmStatic
    fun register(appSet: IAppSet) {
        // The key is read only at registration, so changing appSet.key later does not move the
        // entry.
        val key = appSet.key
        if (appSets.containsKey(key)) {
            L.i(TAG, "register overwrite key=$key")
        } else {
            L.i(TAG, "register key=$key")
        }
        // Last write wins: registering a second set under the same key replaces the first.
        appSets[key] = appSet
    }

    @JvmStatic
    fun registerAll(collection: Collection<IAppSet>) {
        collection.forEach { register(it) }
    }

    @JvmStatic
    fun get(key: String): IAppSet? = appSets[key]

    @JvmStatic
    fun getIApp(key: String): IApp? = appSets[key]?.iApp

    @JvmStatic
    fun net(key: String): INetCall? = getIApp(key)?.netCall

    /**
     * Still returns null on a miss; the only difference from net() is the error log listing the
     * registered keys.
     */
    @JvmStatic
    fun requireNet(key: String): INetCall? {
        val call = net(key)
        if (call == null) {
            L.e(TAG, "requireNet: missing key=$key, registered=${keys()}")
        }
        return call
    }

    @JvmStatic
    fun changeHeader(key: String, from: String, map: HashMap<String, String>) {
        val app = getIApp(key)
        // Null either when the key is absent or when that set's iApp is null; both cases skip the
        // call.
        if (app == null) {
            L.e(TAG, "changeHeader: missing IApp key=$key, registered=${keys()}")
            return
        }
        app.changeHeader(from, map)
    }

    /**
     * A copy, so callers never see later registrations.
     */
    @JvmStatic
    fun keys(): Set<String> = appSets.keys.toSet()

    @JvmStatic
    fun contains(key: String): Boolean = appSets.containsKey(key)

    @JvmStatic
    fun clear() {
        appSets.clear()
        L.i(TAG, "clear")
    }
}
