/*
 * Stores, reads and deletes string data as caller-named files in an info subfolder of the app's
 * internal files directory. Each method rebuilds the same folder path from the context, so a name
 * saved by saveArData is read back by readArData and removed by delArData. All I/O errors are
 * swallowed, so a failed read returns an empty string and a failed save or delete reports nothing.
 */
package com.common.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * <p>
 *     file存储JSON文件工具类
 * </p>
 */
public final class FileJsonManager {
    private static final String INFO_DIR = "info";

    /**
     * Private so the class is used only through its static methods.
     */
    private FileJsonManager() {
    }

    /**
     * 保存数据到文件内
     *
     * @param context  上下文信息
     * @param fileName 文件名
     * @param string   字符串
     */
    public static void saveArData(Context context, String fileName, String string) {
        // An empty or null string leaves any existing file untouched, so clearing stored data
        // needs delArData instead.
        if (string == null || string.isEmpty()) {
            return;
        }
        FileChannel fc = null;
        FileOutputStream os = null;
        File tmp = null;
        try {
            String path = context.getFilesDir().getAbsolutePath() + "/" + INFO_DIR;
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String filePath = path + File.separator + fileName;
            // Content goes to a temporary file that replaces the target only once fully written,
            // so each save replaces the whole content and a failed save keeps the old content.
            tmp = new File(filePath + ".tmp");
            os = new FileOutputStream(tmp);
            fc = os.getChannel();
            // Encodes with the platform default charset, the same one readArData's new String
            // decodes with.
            ByteBuffer buf = ByteBuffer.wrap(string.getBytes());
            while (buf.hasRemaining()) {
                fc.write(buf);
            }
            buf.clear();
            // Forces the bytes to storage before the rename makes them visible under the target
            // name.
            os.getFD().sync();
            fc.close();
            os.close();
            // When the rename fails, the temporary file is removed and the caller is not told.
            if (!tmp.renameTo(new File(filePath))) {
                tmp.delete();
            }
        } catch (Exception ignored) {
            if (tmp != null) {
                tmp.delete();
            }
        } finally {
            // The stream and channel may already be closed here; closing them again has no effect.
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 删除
     *
     * @param context  上下文
     * @param fileName 文件名
     */
    public static void delArData(Context context, String fileName) {
        String path = context.getFilesDir().getAbsolutePath() + "/" + INFO_DIR;
        File folder = new File(path);
        if (folder.exists()) {
            String filePath = path + File.separator + fileName;
            File file = new File(filePath);
            // A missing folder or file is not an error, and the result of delete is ignored.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 读取数据
     *
     * @param context  上下文信息
     * @param fileName 文件名字
     * @return 文件的json数据，读取失败时为空字符串
     */
    public static String readArData(Context context, String fileName) {
        String string = "";
        FileChannel fc = null;
        FileInputStream fis = null;
        try {
            String path = context.getFilesDir().getAbsolutePath() + "/" + INFO_DIR;
            File folder = new File(path);
            // Reading also creates the folder as a side effect.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String filePath = path + File.separator + fileName;
            // A missing file throws here and the method returns the empty string.
            fis = new FileInputStream(filePath);
            fc = fis.getChannel();
            // The buffer is sized from the bytes available, so a 12-byte file gives a 12-byte
            // buffer that is decoded whole.
            ByteBuffer bb = ByteBuffer.allocate(fis.available());
            fc.read(bb);
            string = new String(bb.array());
        } catch (Exception ignored) {
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ignored) {
            }
        }
        return string;
    }
}
