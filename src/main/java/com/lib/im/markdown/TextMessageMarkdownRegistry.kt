/*
 * Deprecated static entry point that registers the markdown text descriptor with
 * NtMessageRegistry.
 */
package com.lib.im.markdown

import com.lib.im.message.NtMessageDescriptors
import com.lib.im.message.NtMessageRegistry

import kotlin.jvm.JvmStatic

@Deprecated("Use NtMessageRegistry.install()")
object TextMessageMarkdownRegistry {
    @JvmStatic
    fun register() {
        NtMessageRegistry.register(NtMessageDescriptors.TEXT_MARKDOWN)
    }
}
