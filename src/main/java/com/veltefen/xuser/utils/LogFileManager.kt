/*
 * Writes log lines to Logcat and to two file sets, and shares one set through other apps. log
 * sends each line to Logcat by level, then writeLogtoFile appends it right away to a per-day file
 * in a fixed sdcard directory and also queues it in cache. flush empties cache under its lock and,
 * on one background thread, appends the batch to the current file under filesDir/logs. That file
 * is replaced by a new timestamped one once it passes 5 MiB. shareLogs flushes, then builds
 * FileProvider URIs for that directory and opens a chooser, so init must run before flush,
 * getLogUris or shareLogs, since they read the lateinit context.
 */
package com.veltefen.xuser.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Executors

object LogFileManager {
    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * A single thread, so appends from successive flush calls land in the file in the order flush
     * queued them.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Lines from writeLogtoFile waiting for flush; both sides lock on this list itself.
     */
    private val cache = LinkedList<String>()
    private var currentLogFile: File? = null
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; the roll check runs before each append, so a file can go
     * past this by one flush batch.
     */
    private const val MAX_FILE_SIZE = 5 * 1024 * 1024
    private val dateFmt = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US)

    // 日志文件名及格式
    private val myLogSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * SimpleDateFormat is not thread-safe, so each use of this and myLogSdf is wrapped in
     * synchronized on the formatter.
     */
    private val logfile = SimpleDateFormat("yyyy-MM-dd")//日志文件格式
    private const val MYLOGFILEName = "Log.txt"//本类输出的日志文件名称
    private const val MYLOG_SWITCH = true//日志文件总开关
    private const val MYLOG_WRITE_TO_FILE = true//日志写入文件开关
    private const val MYLOG_TYPE = 'v'//输入日志类型  w代表只输出告警信息等，v代表输出所有信息
    private const val SDCARD_LOG_FILE_SAVE_DAYS = 3//sd卡中日志文件的最多保存天数
    private const val MYLOG_PATH_SDCARD_DIR = "/sdcard/kantu/log"//日志文件在sdcard中的路径



    /**
     * Keeps the application context rather than ctx, so a passed Activity is not held by this
     * object.
     */
    fun init(ctx: Context) {
        context = ctx.applicationContext
        val dir = File(context.filesDir, "logs")
        if (!dir.exists()) dir.mkdirs()
        rollLogFileIfNeeded()
    }

    fun flush() {
        val toWrite = synchronized(cache) {
            mutableListOf<String>().also {
                // Removes from the head until empty, keeping queue order; lines added after the
                // lock is released wait for the next flush.
                while (EmptyUtils.isNotEmptyList(cache)) it.add(cache.removeFirst())
            }
        }
        // An empty queue submits no task, so no roll or empty write happens.
        if (toWrite.isEmpty()) return

        executor.execute {
            // The size check runs on the executor, so it sees every append made by earlier flush
            // tasks.
            rollLogFileIfNeeded()
            // Lines "a" and "b" become "a\nb\n"; nothing is written while currentLogFile is null.
            currentLogFile?.appendText(toWrite.joinToString("\n") + "\n")
        }
    }

    fun getLogUris(): List<Uri> {
        val logDir = File(context.filesDir, "logs")
        // Lists every file in filesDir/logs under the authority packageName + ".fileprovider"; a
        // missing directory makes listFiles return null, giving an empty list.
        return logDir.listFiles()?.mapNotNull { file ->
            FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )
        } ?: emptyList()
    }

    fun shareLogs(activity: Activity) {
        flush()
        // Runs on the main thread 200 ms later; the delay does not wait for the flush task queued
        // just before.
        handler.postDelayed({
            val uris = getLogUris()
            if (uris.isEmpty()) {
                Toast.makeText(context, "没有可分享的日志", Toast.LENGTH_SHORT).show()
                return@postDelayed
            }
            val intent = Intent().apply {
                action = Intent.ACTION_SEND_MULTIPLE
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                type = "text/plain"
                // Lets the receiving app read the content URIs.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            activity.startActivity(Intent.createChooser(intent, "分享日志"))
        }, 200L)
    }



    /**
     * Called on the caller's thread from init and on the executor from flush.
     */
    private fun rollLogFileIfNeeded() {
        val logDir = File(context.filesDir, "logs")
        val file = currentLogFile
        if (file == null || file.length() > MAX_FILE_SIZE) {
            currentLogFile = File(logDir, "log_${dateFmt.format(Date())}.txt").apply {
                // createNewFile returns false and leaves the file as is if the name already
                // exists.
                createNewFile()
            }
        }
    }

    //删除SD卡中日志文件的方法
    fun delFile() {
        // Formats with the same day pattern writeLogtoFile uses, so the name matches; only the
        // file from exactly SDCARD_LOG_FILE_SAVE_DAYS days back is removed.
        val needDelFiel = synchronized(logfile) { logfile.format(getDateBefore()) }
        val file = File(MYLOG_PATH_SDCARD_DIR, needDelFiel + MYLOGFILEName)
        if (file.exists()) {
            file.delete()
        }
    }

    private fun writeLogtoFile(mylogtype: String, tag: String, text: String) {//新建或打开日志文件
        val nowtime = Date()
        val needWriteFiel = synchronized(logfile) { logfile.format(nowtime) }
        // Fields are separated by four spaces: time, type, tag, text.
        val needWriteMessage = "${synchronized(myLogSdf) { myLogSdf.format(nowtime) }}    $mylogtype    $tag    $text"
        synchronized(cache) { cache.add(needWriteMessage) }

        Environment.getExternalStorageDirectory()
            val folderDir = File(MYLOG_PATH_SDCARD_DIR)
            if (!folderDir.exists()) {
                folderDir.mkdirs()
            }
            // Day string plus "Log.txt" gives one file per calendar day.
            val file = File(folderDir.toString(), needWriteFiel + MYLOGFILEName)
            if (!file.exists()) {
                try {//在指定的文件夹中创建文件
                    // Creation failures are ignored; FileWriter below then fails with an
                    // IOException, which is printed.
                    file.createNewFile()
                } catch (e: Exception) {
                }
            }
            try {
                val filerWriter = FileWriter(file, true)//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
                val bufWriter = BufferedWriter(filerWriter)
                // Closing the BufferedWriter flushes it and closes the FileWriter.
                bufWriter.use {
                    bufWriter.write(needWriteMessage)
                    bufWriter.newLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
    }

    private fun getDateBefore(): Date {//得到现在时间前的几天日期，用来得到需要删除的日志文件名
        val nowtime = Date()
        val now = Calendar.getInstance()
        now.time = nowtime
        // Relies on lenient Calendar: day 2 minus 3 gives -1, which resolves to the day before the
        // previous month's last day.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS)
        return now.time
    }


    /**
     * Any level other than e, w, d or i goes to Log.v. Every call also writes to the day file on
     * the caller's thread and queues the line for the shared logs, which flush writes.
     */
    fun log(tag: String, msg: String, level: Char) {
        when {

            'e'==(level) ->{
                Log.e(tag, msg)
            }

            'w'==(level) -> {
                Log.w(tag, msg)
            }

            'd'==(level) -> {
                Log.d(tag, msg)
            }

            'i'==(level) -> {
                Log.i(tag, msg)
            }
            else -> {
                Log.v(tag, msg)
            }
        }
        // The raw char is written, so a level such as 'x' goes to Log.v but is stored as "x".
        writeLogtoFile(level.toString(), tag, msg)
    }


}
