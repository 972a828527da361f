package com.talmeria.xlib.util

import java.io.File

object FileUtils {

    /**
     * Deletes everything directly under rootPath except the entries named in keep.
     */
    fun delete(rootPath: String, keep: Set<String>) {
        File(rootPath).listFiles()?.forEach {
            if (it.name !in keep) it.deleteRecursively()
        }
    }
}
