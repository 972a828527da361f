package com.veltefen.xuser.mine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.common.core.util.CoreFileUtils;
import com.common.core.util.FileProviderUris;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Local file helpers of the file screens: sizes, type by extension, copy, rename, delete, open, and the path
 * behind a content:// uri.
 */
public class FileUtils {

    /** The file path that a content:// (or file://) uri stands for; the uri's text when none is known. */
    public static String getFilePathByUri_BELOWAPI11(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.toString();
    }

    public static String formatFileSize(long size) {
        return CoreFileUtils.formatFileSize(size);
    }

    /** The length of a file (0 when it is missing). */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    /** The total size of a folder and everything under it. */
    public static long getFileSizes(File dir) {
        return CoreFileUtils.getFileSize(dir);
    }

    /** The extension in lower case ("pdf" of "/a/b.PDF"), or "" when there is none. */
    public static String getFileType(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }

    /** Copies the file at sourcePath into the folder destDir under fileName. */
    public static boolean copyFile(String fileName, String sourcePath, String destDir) {
        createDir(destDir);
        try (InputStream in = new FileInputStream(sourcePath);
             OutputStream out = new FileOutputStream(new File(destDir, fileName))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Renames the file at path to newName in the same folder. */
    public static boolean chageFileName(String path, String newName) {
        File file = new File(path);
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    /** Deletes a file, or a folder with everything under it. */
    public static boolean deleteFolder(String path) {
        return CoreFileUtils.deleteFile(path);
    }

    /** A view intent for the file, typed by its extension. */
    public static Intent openFile(Context context, File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(file.getAbsolutePath()));
        Uri uri;
        try {
            uri = FileProviderUris.forFile(context, file);
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
