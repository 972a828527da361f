/*
 * Holds one process-wide legacy chat bridge that only the first install call sets.
 */
package com.lib.im.bridge

/**
 * IM 桥接注册表。
 */
object ImBridgeRegistry {
    @Volatile
    private var legacyChatBridge: ImLegacyChatBridge? = null

    @JvmStatic
    fun installDefaultLegacyChatBridgeIfAbsent(bridge: ImLegacyChatBridge) {
        if (legacyChatBridge == null) {
            legacyChatBridge = bridge
        }
    }

    /**
     * Null until a bridge is installed.
     */
    @JvmStatic
    fun legacyChatBridge(): ImLegacyChatBridge? = legacyChatBridge
}
