/*
 * Empties TUIKit's FaceManager through reflection: the emoji map is cleared in place and the group
 * map is replaced by a new empty LinkedHashMap, so groups added later are kept in the order they
 * were put in.
 */
package com.lib.im.tui.emoji

import com.common.core.L
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager

/**
 * 清理 TUIKit [FaceManager] 中内置的表情分组与 emoji 映射。
 */
object FaceManagerReset {

    private const val TAG = "FaceManagerReset"

    @JvmStatic
    fun clearBuiltInGroups() {
        try {
            val getInstance = FaceManager::class.java.getDeclaredMethod("getInstance")
            getInstance.isAccessible = true
            // A null instance leaves everything unchanged; a reflection failure is only logged,
            // and if it happens after the emoji map was cleared, the group map stays as it was.
            val manager = getInstance.invoke(null) ?: return

            val mapField = FaceManager::class.java.getDeclaredField("faceGroupMap")
            mapField.isAccessible = true

            val emojiField = FaceManager::class.java.getDeclaredField("emojiMap")
            emojiField.isAccessible = true
            val emojiMap = emojiField.get(manager) as? MutableMap<*, *>
            emojiMap?.clear()

            mapField.set(manager, LinkedHashMap<Any, Any>())
        } catch (e: ReflectiveOperationException) {
            L.w(TAG, "clearBuiltInGroups failed: ${e.message}")
        }
    }
}
