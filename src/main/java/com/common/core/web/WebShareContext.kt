/*
 * Keeps the share metadata of the most recently pushed page. A push replaces any earlier entry,
 * and peek returns null before the first push or after clear.
 */
package com.common.core.web

object WebShareContext {

    data class Meta(
        val pageUrl: String,
        val title: String,
        val icon: String,
        val desc: String,
    )

    @Volatile
    private var active: Meta? = null

    @JvmStatic
    fun push(meta: Meta) {
        active = meta
    }

    @JvmStatic
    fun peek(): Meta? = active

    @JvmStatic
    fun clear() {
        active = null
    }
}
