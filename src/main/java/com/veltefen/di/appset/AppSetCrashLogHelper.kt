/*
 * Turns on crash logging only when the "prefs_log_crash" preference is true. In that case it
 * attaches CrashHandler and then runs cleanOldLogs on a new thread. cleanOldLogs keeps the five
 * newest crashlog files, ordered by the timestamp in their names, and deletes the rest.
 */
package com.veltefen.di.appset

import android.app.Application
import android.os.Build
import android.os.Environment
import android.util.Log
import com.common.core.application.appContext
import com.veltefen.xuser.common.CrashHandler
import com.veltefen.xuser.common.PreferenceHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppSetCrashLogHelper {

    fun setupIfEnabled(application: Application) {
        if (!PreferenceHelper.getBoolean("prefs_log_crash", false)) {
            return
        }
        CrashHandler.getInstance().attach(application)
        // Runs the cleanup off the caller's thread and catches any exception, so a failed cleanup
        // is only logged.
        Thread {
            try {
                cleanOldLogs()
            } catch (e: Exception) {
                Log.w("AppSetCrashLog", "cleanOldLogs failed: ${e.message}")
            }
        }.start()
    }

    private fun cleanOldLogs() {
        val logs = ArrayList<CrashLog>()
        // On Android Q and later this uses the app-specific external files directory, and before
        // that the external storage root. If either the directory or its listing is null, the
        // method returns.
        val externalStoragePublicDirectory =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) appContext.getExternalFilesDir("")
            else Environment.getExternalStorageDirectory()
        val externalFilesDir = externalStoragePublicDirectory ?: return
        val listFiles = externalFilesDir.listFiles() ?: return
        for (file in listFiles) {
            // file names look like crashlog_yyyyMMdd_HHmmss.log
            if (file.isFile && file.name.length == 28) {
                if (file.name.startsWith("crashlog_") && file.name.endsWith(".log")) {
                    // Takes the 15 characters after the 9-character prefix, which is the timestamp
                    // part of the 28-character name.
                    val timeStr = file.name.substring("crashlog_".length, "crashlog_".length + "yyyyMMdd_HHmmss".length)
                    val crashLog = CrashLog()
                    var date: Date? = null
                    try {
                        date = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                            .parse(timeStr)
                        if (date != null) {
                            crashLog.id = date.time
                        }
                    } catch (e: Exception) {
                        // A name that does not parse is skipped, so that file is never counted or
                        // deleted.
                        continue
                    }

                    crashLog.file = File(externalFilesDir, file.name)
                    crashLog.title =
                        if (date != null) SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(date) else null
                    logs.add(crashLog)
                }
            }
        }

        val maxCount = 5
        val count = logs.size
        if (count <= maxCount) {
            return
        }

        // newest first, then delete everything past the kept ones
        logs.sortWith { a, b -> (b.id / 1000 - a.id / 1000).toInt() }
        // For example, with 8 logs the indexes 5, 6 and 7 are deleted, which keeps the 5 newest.
        for (i in maxCount..<count) {
            try {
                logs[i].file?.delete()
            } catch (e: Exception) {
                Log.w("AppSetCrashLog", "delete log failed: ${e.message}")
            }
        }
    }

    /**
     * id holds the epoch milliseconds parsed from the file name and is used only for sorting.
     */
    private data class CrashLog(
        var id: Long = 0L,
        var title: String? = null,
        var file: File? = null,
    )
}
