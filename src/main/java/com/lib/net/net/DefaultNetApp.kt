/*
 * Exposes an INetCall as an IApp and lets header changes reach the underlying client config when
 * the call is a NetCall.
 */
package com.lib.net.net

import com.common.core.L
import com.common.core.appset.IApp
import com.common.core.net.call.INetCall
import com.lib.net.net.call.NetCall

/**
 * 默认网络 [IApp]。
 *
 * - [init]：当前空操作。
 * - [changeHeader]：把 header 合并进 [NetCall] 底层客户端配置的默认 header。
 */
class DefaultNetApp(private val net: INetCall) : IApp {

    companion object {
        private const val TAG = "DefaultNetApp"
    }

    override fun init() {

    }

    override fun changeHeader(from: String, map: HashMap<String, String>) {
        // Any other INetCall has no helper, so the change is logged as an error and dropped.
        val helper = (net as? NetCall)?.helper
        if (helper == null) {
            L.e(TAG, "changeHeader: net is not NetCall, from=$from")
            return
        }
        // An empty map returns before the log line, and putAll overwrites headers whose keys
        // already exist.
        if (map.isEmpty()) return
        helper.config().headers.putAll(map)
        L.i(TAG, "changeHeader from=$from keys=${map.keys}")
    }


    override val netCall: INetCall get() = net
}
