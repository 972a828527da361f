package com.lib.web.v3.impl

import java.util.HashSet

class WebTool {

    companion object {
        /**
         * Single shared instance, created once on first access.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WebTool() }
    }

    private val staticExtensions: HashSet<String> by lazy {
        val hashSet = HashSet<String>()
        // 图片
        hashSet.add(".jpg")
        hashSet.add(".jpeg")
        hashSet.add(".png")
        hashSet.add(".gif")
        hashSet.add(".webp")
        // 文档
        hashSet.add(".pdf")
        // 媒体
        hashSet.add(".mp4")
        hashSet.add(".mp3")
        hashSet.add(".avi")
        hashSet.add(".mov")
        hashSet
    }

    private val apiPathPatterns: Array<String> by lazy {
        arrayOf(
            "/api/",
            "/mallapi/",
            "/service/"
        )
    }

    /**
     * 判断是否是api请求
     */
    fun isDefinitelyApiRequest(url: String): Boolean {
        // Lowercased once so the path and extension checks ignore case.
        val u = url.lowercase()

        // 1. 检查 URL 中是否包含 API 路径
        if (apiPathPatterns.any { u.contains(it) }) {
            // For example, "/api/logo.png" is treated as a static file and returns false.
            return (u.contains("?filelink=") && u.contains("/mallapi/")) || !hasStaticExtension(u) // 若带静态后缀则不是 API
        }

        // 2. 检查特殊模式: 文件下载接口
        if (u.contains("?filelink=") && u.contains("/mallapi/")) {
            return true
        }

        // 3. 无扩展名的动态请求
        if (url.contains("?") && !hasStaticExtension(u)) {
            return true
        }

        return false
    }

    /**
     * 判断url 是否有后缀 硬编码清单
     */
    private fun hasStaticExtension(url: String): Boolean {
        val path = url.substringBefore('?')
        val dotIndex = path.lastIndexOf('.')
        // No dot or a trailing dot means no extension. For example, "a." returns false.
        if (dotIndex == -1 || dotIndex == path.length - 1) return false

        // The extension includes the dot and runs to the end of the path before any query, so it must match a
        // whole entry such as ".png".
        val ext = path.substring(dotIndex)
        return staticExtensions.contains(ext)
    }

}
