/*
 * Appends lines of text to a file and creates empty files, and both first create any missing
 * parent directories. appendFile opens the file in append mode and writes the UTF-8 text followed
 * by CRLF. It then flushes and syncs the descriptor so the bytes reach storage. It never throws:
 * failures are only logged. createFile reports its outcome as a boolean instead.
 */
package com.veltefen.xuser.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class FileHelper {
    private static final String TAG = "FileHelper";

    /**
     * 追加内容到文件（保持格式不变）
     * @param szFile 文件对象
     * @param strContent 要写入的内容
     */
    public static void appendFile(File szFile, String strContent) {
        FileOutputStream fos = null;
        BufferedWriter bufferedWriter = null;

        try {
            // 确保父目录存在
            File parentDir = szFile.getParentFile();
            // A null parent means the path has no directory part, so nothing is created; if mkdirs
            // fails the method returns without writing and without logging success.
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    Log.e(TAG, "无法创建父目录");
                    return;
                }
            }

            // The true flag opens in append mode, so existing content is kept and each call adds
            // one CRLF-terminated line; the file is created if absent.
            fos = new FileOutputStream(szFile, true);
            bufferedWriter = new BufferedWriter(
                    new OutputStreamWriter(fos, StandardCharsets.UTF_8));

            // 直接写入原始内容（保持格式不变）
            bufferedWriter.write(strContent + "\r\n");

            // 确保内容被写入到磁盘
            bufferedWriter.flush(); // 刷新缓冲区
            // flush only hands the bytes to the stream; sync on the descriptor asks the system to
            // push them to storage before success is logged.
            FileDescriptor fd = fos.getFD();
            if (fd != null) {
                fd.sync();     // 同步到磁盘
            }

            Log.i(TAG, "写入成功");

        } catch (Exception e) {
            Log.e(TAG, "写入文件失败" + e.getMessage());
        } finally {
            // 确保资源被释放
            try {
                // Closing the writer also closes the wrapped stream; the separate close of fos
                // covers the case where the writer was never built.
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "关闭流失败" + e.getMessage());
            }
        }
    }

    /**
     * 创建新文件
     * @param file 文件对象
     * @return 创建是否成功
     */
    public static boolean createFile(File file) {
        // 确保父目录存在
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                return false;
            }
        }

        try {
            // createNewFile returns false when the file already exists, so an existing file yields
            // false rather than an error.
            return file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "创建文件失败", e);
            return false;
        }
    }
}
