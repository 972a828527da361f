/*
 * Locates IM SDK xlog files and either shares them through the system chooser or describes them as
 * text. listXlogFiles feeds both paths. It collects .xlog and .log files from the app's external
 * files directory and from a legacy external-storage directory named after the package,
 * de-duplicates them by absolute path and sorts them newest first. Sharing is gated by
 * AppUiTestMode and by whether the activity is finishing. snapshotText is not gated.
 */
package com.veltefen.xuser.common

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.common.core.application.AppUiTestMode
import java.io.File
import java.util.LinkedHashMap
import java.util.Locale

object ImSdkXlogExport {

    private const val FILE_PROVIDER_AUTHORITY = "com.veltefen.xuser.fileprovider"

    /**
     * 汇总所有可能存放 IMSDK xlog 的路径（含旧版 /sdcard/tencent/imsdklogs/包名），按修改时间倒序。
     */
    @JvmStatic
    fun listXlogFiles(activity: Activity): List<File> {
        // Keyed by absolute path, so a file reached through both directories appears only once;
        // insertion order is discarded by the later sort.
        val found = LinkedHashMap<String, File>()
        // A null external files directory skips the primary location entirely.
        activity.getExternalFilesDir(null)?.let { root ->
            collectLogFiles(File(root, "log/tencent/imsdk"), found)
        }
        collectLogFiles(File(Environment.getExternalStorageDirectory(), "tencent/imsdklogs/${activity.packageName}"), found)
        // Newest first, ordered by lastModified.
        return found.values.sortedByDescending { it.lastModified() }
    }

    @JvmStatic
    fun shareXlogFiles(activity: Activity) {
        if (!AppUiTestMode.isEnabled()) return
        if (activity.isFinishing) return
        val files = listXlogFiles(activity)
        if (files.isEmpty()) {
            Toast.makeText(
                activity,
                "未找到 IM xlog（需先登录 IM 并复现问题后再导出）",
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        // Wrapped in an ArrayList because putParcelableArrayListExtra requires one.
        val uris = ArrayList(
            files.map { file ->
                FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file)
            },
        )
        val send = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "*/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            // Lets the receiving app read the content URIs produced by FileProvider.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(send, "导出 IM xlog"))
    }

    @JvmStatic
    fun snapshotText(activity: Activity): String {
        val files = listXlogFiles(activity)
        val root = activity.getExternalFilesDir(null)
        return buildString {
            append("【IM xlog 路径】")
            append('\n')
            append("包名=${activity.packageName}")
            append('\n')
            append("主路径=${root?.absolutePath}/log/tencent/imsdk/")
            append('\n')
            append("旧路径=/sdcard/tencent/imsdklogs/${activity.packageName}/")
            append('\n')
            append("文件数=${files.size}")
            append('\n')
            files.forEach { f ->
                append("- ${f.name} (${f.length()} bytes) ${f.absolutePath}")
                append('\n')
            }
            if (files.isEmpty()) {
                append("（尚无 xlog，请先登录 IM 并操作后再试）")
                append('\n')
            }
        }
    }

    private fun collectLogFiles(dir: File?, target: LinkedHashMap<String, File>) {
        // A missing or non-directory path, or a null listFiles result, contributes no files.
        if (dir == null || !dir.isDirectory) return
        dir.listFiles()?.forEach { f ->
            if (f.isFile && (f.name.lowercase(Locale.ROOT).endsWith(".xlog") ||
                    f.name.lowercase(Locale.ROOT).endsWith(".log"))
            ) {
                target[f.absolutePath] = f
            }
        }
    }
}
