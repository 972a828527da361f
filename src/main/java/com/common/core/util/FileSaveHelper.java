/*
 * Copies files and bitmaps into shared media storage so the gallery and other apps can see them.
 * Each public save method takes the instance lock, then a Locked method fills the shared fileName
 * and fileType fields (from the file name, its header bytes, or the bitmap format), picks a path
 * by SDK level, and ends with clearNames. On Q and above, content goes through MediaStore: a row
 * is inserted with IS_PENDING set, the bytes are streamed in, and then the flag is cleared, or the
 * row is deleted on failure. Below Q, files are written into public directories and handed to
 * MediaScannerConnection.
 */
package com.common.core.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.common.core.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Lazily created singleton whose three instance fields are per-call scratch state; the public save
 * methods set and clear them only inside synchronized(this), so concurrent saves cannot mix names.
 */
public class FileSaveHelper {
    private static final String TAG = "FileSaveHelper";
    /**
     * volatile lets the unlocked first check in getIns see a fully constructed instance once
     * another thread has published it.
     */
    private static volatile FileSaveHelper helper;
    /**
     * Base name without its extension; it feeds DISPLAY_NAME and the cache copy's name.
     */
    private String fileName;
    /**
     * Lowercase extension without the dot; it selects the MIME type, the MediaStore collection and
     * the relative folder.
     */
    private String fileType;
    /**
     * Collection Uri set by changeMediaTypePath; it is only meaningful between that call and
     * clearNames.
     */
    private Uri mediaType;
    /**
     * Keys are upper-case hex of a file's leading bytes and values are extensions; because every
     * key is eight hex characters, only a four-byte prefix can match in getFileExtension.
     */
    private static final Map<String, String> FILE_SIGNATURES = new HashMap<>();

    static {
        FILE_SIGNATURES.put("FFD8FFE0", "jpg");
        FILE_SIGNATURES.put("FFD8FFE1", "jpg");
        FILE_SIGNATURES.put("89504E47", "png");
        FILE_SIGNATURES.put("47494638", "gif");
        FILE_SIGNATURES.put("00000020", "mp4");
        FILE_SIGNATURES.put("25504446", "pdf");
        FILE_SIGNATURES.put("504B0304", "zip"); // docx/xlsx/pptx/apk
        FILE_SIGNATURES.put("D0CF11E0", "doc");
        FILE_SIGNATURES.put("52617221", "rar");
        FILE_SIGNATURES.put("377ABCAF", "7z");
    }

    private FileSaveHelper() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FileSaveHelper getIns() {
        if (helper == null) {
            synchronized (FileSaveHelper.class) {
                if (helper == null) {
                    helper = new FileSaveHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 将文件保存到系统相册，返回转换之后的Uri，如果保存失败返回null
     *
     * @param context 上下文
     * @param file    文件
     */
    public Uri saveToUri(Context context, File file) {
        // The lock serializes calls because every save writes the shared name fields; without it a
        // concurrent call could replace fileType between the collection and path lookups.
        synchronized (this) {
            return saveToUriLocked(context, file);
        }
    }

    /**
     * 将文件保存到系统相册，返回转换之后的File对象
     *
     * @param context 上下文
     * @param file    文件
     */
    public File save(Context context, File file) {
        synchronized (this) {
            return saveLocked(context, file);
        }
    }

    /**
     * 将文件保存到系统相册，返回转换之后的Uri
     *
     * @param context 上下文
     * @param file    文件
     */
    private Uri saveToUriLocked(Context context, File file) {
        // Must run first, because both branches read fileName and fileType.
        prepareNames(file);
        Uri result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = saveToGalleryQAndAbove(context, file);
        } else {
            // saveToGalleryBelowQ returns the source file, so this Uri points at the original, not
            // at the copy in Downloads. It returns null when the copy fails.
            File saved = saveToGalleryBelowQ(context, file);
            // A null from the copy stays null instead of being turned into a Uri.
            result = saved != null ? FileProviderUris.forFile(context, saved) : null;
        }
        clearNames();
        return result;
    }

    /**
     * 将文件保存到系统相册，返回转换之后的File对象
     *
     * @param context 上下文
     * @param file    文件
     */
    private File saveLocked(Context context, File file) {
        prepareNames(file);
        File result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = saveToGalleryQAndAbove(context, file);
            // Uses the derived type, so a file named "IMG" whose header sniffs as png lands in the
            // cache as "IMG.png"; if the insert failed, uri is null and copyUriToFile hands back
            // this path without writing it.
            String newFileName = fileName + "." + fileType;
            //将Uri转为File
            result = copyUriToFile(context, uri, new File(AppFiles.cachePath(context) + File.separator + newFileName));
        } else {
            // Below Q the file is copied to Downloads and scanned there; the source file is returned.
            result = saveToGalleryBelowQ(context, file);
        }
        clearNames();
        return result;
    }

    /**
     * 将位图保存到相册并返回Uri，如果保存失败返回null
     *
     * @param context     上下文
     * @param bitmap      图片实体
     * @param format      格式
     * @param albumFolder 文件夹名称,空字符串使用默认名称
     */
    public Uri saveBitmapToUri(Context context, Bitmap bitmap,
                                      Bitmap.CompressFormat format, int quality, String albumFolder) {
        // Bad input returns before the lock is taken, so the shared fields are untouched.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        synchronized (this) {
            return saveBitmapToUriLocked(context, bitmap, format, quality, albumFolder);
        }
    }

    private Uri saveBitmapToUriLocked(Context context, Bitmap bitmap,
                                      Bitmap.CompressFormat format, int quality, String albumFolder) {
        // Any format other than PNG, WEBP included, is named and typed as JPEG.
        String extension = format == Bitmap.CompressFormat.PNG ? "png" : "jpg";
        String mime = format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
        // The name is the current time in milliseconds, so two saves in the same millisecond get
        // the same display name.
        String name = String.valueOf(System.currentTimeMillis());
        // Set even though this method builds its own names, because the below-Q branch's scan
        // reads fileType to pick the MIME type.
        this.fileName = name;
        this.fileType = extension;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // An empty folder means DCIM itself; "Photos" gives "DCIM/Photos", and a separator is
            // appended when RELATIVE_PATH is set.
            String dir = TextUtils.isEmpty(albumFolder)
                    ? Environment.DIRECTORY_DCIM
                    : Environment.DIRECTORY_DCIM + File.separator + albumFolder;
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name + "." + extension);
            values.put(MediaStore.Images.Media.MIME_TYPE, mime);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, dir + File.separator);
            // The row stays hidden from other apps until IS_PENDING is reset to 0 after a
            // successful write.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // No row was created, so there is nothing to delete.
            if (uri == null) {
                clearNames();
                return null;
            }
            try (OutputStream os = resolver.openOutputStream(uri)) {
                // A null stream or a failed compress deletes the row so no empty pending entry is
                // left behind.
                if (os != null && bitmap.compress(format, quality, os)) {
                    ContentValues done = new ContentValues();
                    done.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(uri, done, null, null);
                    clearNames();
                    return uri;
                } else {
                    resolver.delete(uri, null, null);
                    clearNames();
                    return null;
                }
            } catch (Exception e) {
                // Any exception while writing also removes the half-written row.
                resolver.delete(uri, null, null);
                clearNames();
                return null;
            }
        } else {
            // The mkdirs result is not checked; if the folder is still missing, the
            // FileOutputStream below throws and the method returns null.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File imgFile = new File(dir, name + "." + extension);
            try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                boolean ok = bitmap.compress(format, quality, fos);
                if (!ok) {
                    clearNames();
                    return null;
                }
                // Scanning makes the new file visible to the gallery, using the MIME type of the
                // fileType set above.
                saveToGalleryBelow0(context, imgFile);
                clearNames();
                // This path returns a file Uri, while the Q path returns a MediaStore content Uri.
                return Uri.fromFile(imgFile);
            } catch (IOException e) {
                clearNames();
                return null;
            }
        }
    }

    /**
     * 保存位图到相册，成功返回true，失败返回false
     *
     * @param context     上下文
     * @param bitmap      图片实体
     * @param format      格式
     * @param albumFolder 文件夹名称,空字符串使用默认名称
     */
    public boolean saveBitmap(Context context, Bitmap bitmap,
                              Bitmap.CompressFormat format, int quality, String albumFolder) {
        // Invalid input returns false before the lock is taken.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        synchronized (this) {
            return saveBitmapLocked(context, bitmap, format, quality, albumFolder);
        }
    }

    private boolean saveBitmapLocked(Context context, Bitmap bitmap,
                                     Bitmap.CompressFormat format, int quality, String albumFolder) {
        String extension = format == Bitmap.CompressFormat.PNG ? "png" : "jpg";
        String mime = format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
        String name = String.valueOf(System.currentTimeMillis());

        this.fileName = name;
        this.fileType = extension;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Unlike saveBitmapToUri, images go under Pictures, and RELATIVE_PATH is set without a
            // trailing separator.
            String dir = TextUtils.isEmpty(albumFolder)
                    ? Environment.DIRECTORY_PICTURES
                    : Environment.DIRECTORY_PICTURES + File.separator + albumFolder;
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name + "." + extension);
            values.put(MediaStore.Images.Media.MIME_TYPE, mime);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, dir);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                clearNames();
                return false;
            }
            try (OutputStream os = resolver.openOutputStream(uri)) {
                // The failure case comes first here; the row is deleted so no pending entry is
                // left behind.
                if (os == null || !bitmap.compress(format, quality, os)) {
                    resolver.delete(uri, null, null);
                    clearNames();
                    return false;
                }
                ContentValues done = new ContentValues();
                done.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, done, null, null);
                clearNames();
                return true;
            } catch (Exception e) {
                // Exceptions from the stream or compress also remove the inserted row.
                resolver.delete(uri, null, null);
                clearNames();
                return false;
            }
        } else {
            File root = Environment.getExternalStorageDirectory();
            // Below Q the folder sits directly under the external storage root, and a fixed
            // default name is used when albumFolder is empty.
            String sub = TextUtils.isEmpty(albumFolder) ? "体重管家" : albumFolder;
            File dir = new File(root, sub);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File imgFile = new File(dir, name + "." + extension);
            try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                boolean ok = bitmap.compress(format, quality, fos);
                if (!ok) {
                    clearNames();
                    return false;
                }

                // The scan reads the fileType set above to choose the MIME type.
                saveToGalleryBelow0(context, imgFile);
                clearNames();
                return true;
            } catch (IOException e) {
                clearNames();
                return false;
            }
        }
    }


    /**
     * 将Uri的内容复制到指定File，无论成功与否都返回目标文件File
     *
     * @param context    上下文
     * @param uri        图片URI
     * @param targetFile 目标文件
     */
    public static File copyUriToFile(Context context, Uri uri, File targetFile) {
        // The target is returned in every case, so callers cannot tell from the result whether it
        // holds data; with a null uri the target is not even created.
        if (uri == null) {
            return targetFile;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(targetFile)) {
            // The output stream is already open at this point, so a null input leaves the target
            // created but empty.
            if (in == null) {
                return targetFile;
            }
            byte[] buf = new byte[4096];
            int len;
            // Only len bytes are written per pass, so a short final chunk is not padded with stale
            // buffer contents.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            L.e(TAG, "copyUriToFile: " + e.getMessage());
        }
        return targetFile;
    }

    /**
     * Derives the name and type that every later step uses, so it must run before
     * changeMediaTypePath and createContentValues. "a.tar.gz" gives "a.tar" and "gz". "a." gives
     * an empty type, which falls to header sniffing and then to jpg. The type is lowercased, so
     * "a.PNG" gives "png".
     */
    private void prepareNames(File file) {
        String name = file.getName();
        int p = name.lastIndexOf('.');
        if (p != -1) {
            this.fileName = name.substring(0, p);
            this.fileType = name.substring(p + 1).toLowerCase(Locale.ROOT);
        } else {
            this.fileName = name;
            this.fileType = "";
        }
        if (TextUtils.isEmpty(this.fileType)) {
            // getFileExtension does not use its context argument, so null is accepted here.
            this.fileType = getFileExtension(file, null);
        }
        if (TextUtils.isEmpty(this.fileType)) {
            this.fileType = "jpg";
        }
    }

    /**
     * Resets all three fields so stale values from a previous call never reach the next one.
     */
    private void clearNames() {
        this.mediaType = null;
        this.fileName = null;
        this.fileType = null;
    }

    private Uri saveToGalleryQAndAbove(Context context, File file) {
        Uri uri = null;
        try {
            long time = System.currentTimeMillis();
            // Reads fileName and fileType, so it depends on prepareNames having run; it also picks
            // the folder for the row.
            ContentValues values = createContentValues(time);

            ContentResolver resolver = context.getContentResolver();
            // Must run before the insert, because mediaType is the collection the row goes into.
            changeMediaTypePath();
            uri = resolver.insert(mediaType, values);

            if (uri == null) {
                L.e(TAG, "Failed to insert media content");
                return null;
            }

            try (OutputStream outputStream = resolver.openOutputStream(uri);
                 FileInputStream inputStream = new FileInputStream(file)) {

                if (outputStream == null) {
                    L.e(TAG, "Failed to open output stream");
                    return null;
                }

                // The source is streamed in 4096-byte chunks until read returns -1.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                // 标记文件为已完成写入
                ContentValues updateValues = new ContentValues();
                // Clearing IS_PENDING publishes the row; nulling DATE_EXPIRES removes the one-day
                // expiry set by createContentValues.
                updateValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                updateValues.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                resolver.update(uri, updateValues, null, null);
            }

        } catch (IOException e) {
            // Covers a missing source, which throws FileNotFoundException, and write errors; the
            // inserted row is deleted and null is returned.
            L.e(TAG, "saveToGalleryQAndAbove: " + e.getMessage());
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
                uri = null;
            }
        }
        return uri;
    }

    /**
     * 将文件复制到下载目录并通知媒体库更新，成功返回源文件，失败返回null
     *
     * @param context 上下文
     * @param source  源文件
     */
    public File saveToGalleryBelowQ(Context context, File source) {
        try {
            // The source's own name is kept, and FileOutputStream truncates, so a same-named file
            // already in Downloads is overwritten.
            String fileName = source.getName();
            File outputDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            File newFile = new File(outputDir, fileName);

            try (FileOutputStream fos = new FileOutputStream(newFile);
                 FileInputStream fis = new FileInputStream(source)) {
                // 复制文件内容
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
                //通知媒体库更新
                saveToGalleryBelow0(context, newFile);
            }
        } catch (Exception e) {
            // Any exception, including a failed open of either stream, yields null.
            L.e(TAG, "saveToGalleryBelowQ: " + e.getMessage());
            return null;
        }
        return source;
    }

    /**
     * 更新到媒体库
     *
     * @param context 上下文
     * @param file    文件
     */
    public File saveToGalleryBelow0(Context context, File file) {
        // The scan is asynchronous and its callback only logs, so the returned file may not be
        // indexed yet. The MIME type comes from the shared fileType, so the caller must set it
        // first; a null fileType gives application/octet-stream.
        MediaScannerConnection.scanFile(context,
                new String[]{file.getAbsolutePath()},
                new String[]{getMimeType(fileType)},
                (path, uri) -> L.i(TAG, "File scanned: " + path));
        return file;
    }

    // 通过文件头分析文件后缀，如果分析不出来就返回空字符串
    public String getFileExtension(File file, Context context) {
        String ext = null;
        try (FileInputStream is = new FileInputStream(file)) {
            // Up to 8 bytes are read; a shorter file leaves the remaining positions zero, so the
            // hex string is still 16 characters. An empty file makes read return -1, which leaves
            // ext null and returns "".
            byte[] header = new byte[8];
            ext = is.read(header) != -1 ? bytesToHex(header) : null;
        } catch (IOException e) {
            L.d(TAG, "read head: " + e.getMessage());
        }
        String typePara = null;
        if (ext != null) {
            // Tries prefixes of 8, 6 and 4 hex characters, longest first, and stops at the first
            // key found.
            for (int i = 8; i >= 4; i--) {
                if (ext.length() >= i && (typePara = FILE_SIGNATURES.get(ext.substring(0, i))) != null) {
                    break;
                }
            }
            if ("zip".equals(typePara)) {
                // A zip header is refined into docx, xlsx, pptx or apk by looking inside the
                // archive.
                typePara = detectOfficeDocumentType(file);
            }
        }
        return typePara != null ? typePara : "";
    }

    /**
     * 将字节数组转化为16进制字符串
     *
     * @param bytes 字节数组
     * @return 字符串
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02X prints each byte as two upper-case hex digits, treating a negative byte as
            // unsigned, so -1 becomes "FF".
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * zip文件细分类型辩识
     *
     * @param file file
     * @return 类型
     */
    public static String detectOfficeDocumentType(File file) {
        try (ZipFile zipFile = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            // Entries are walked in archive order, and the first decisive entry decides the
            // result.
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();

                // Office Open XML文档含有[Content_Types].xml，再按主文档区分类型
                if (name.equals("[Content_Types].xml")) {
                    // Checks for each main part by direct lookup rather than waiting for it in the
                    // walk; if none is present, the walk continues.
                    if (zipFile.getEntry("word/document.xml") != null) {
                        return "docx";
                    }
                    if (zipFile.getEntry("xl/workbook.xml") != null) {
                        return "xlsx";
                    }
                    if (zipFile.getEntry("ppt/presentation.xml") != null) {
                        return "pptx";
                    }
                    // 都不是则继续检查其余条目
                } else if (name.startsWith("META-INF") ||
                        name.equals("AndroidManifest.xml") ||
                        name.startsWith("res")) {
                    // 检查Android APK特有的条目
                    return "apk";
                }
            }
        } catch (Exception e) {
            // An unreadable or malformed archive falls through to plain "zip".
            L.i(TAG, "zip detect: " + e.getMessage());
        }

        return "zip";
    }

    //根据文件类型选择媒体库的集合Uri
    private void changeMediaTypePath() {
        // Groups match the folder groups in createContentValues: images, mp4 video, document types
        // in the Files collection, and everything else, such as apk, zip or rar, in Downloads.
        switch (fileType) {
            case "mp4":
                mediaType = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                mediaType = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case "txt":
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
            case "pdf":
                mediaType = MediaStore.Files.getContentUri("external");
                break;
            //剩下的文件使用Download路径
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mediaType = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                } else {
                    mediaType = Uri.parse(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                }
        }
    }

    private ContentValues createContentValues(long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + "." + fileType);
        values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(fileType));
        // MediaStore date columns are filled in seconds, so milliseconds are divided by 1000.
        long timestampSeconds = time / 1000;
        values.put(MediaStore.MediaColumns.DATE_ADDED, timestampSeconds);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timestampSeconds);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The expiry is one day later, 86,400,000 ms; for time t it stores t/1000 + 86400
            // seconds, the same as (t + 86,400,000)/1000.
            values.put(MediaStore.MediaColumns.DATE_EXPIRES,
                    (time + 24 * 60 * 60 * 1000) / 1000);
        }
        // For example, "pdf" goes to Documents and "apk" falls to default, which on Q and above
        // goes to Downloads.
        switch (fileType) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                break;
            case "mp4":
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                break;
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
            case "pdf":
            case "txt":
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS);
                break;
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_DOWNLOADS);
                } else {
                    values.put(MediaStore.MediaColumns.DATA,
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                    + File.separator + fileName);
                }
        }
        return values;
    }

    /**
     * 根据不同的type确定mime-type
     *
     * @return mime-type
     */
    private String getMimeType(String type) {
        // A null type gets the same generic binary MIME type as an unknown one.
        if (type == null) {
            return "application/octet-stream";
        }
        // Types without a case here, such as xls, ppt or zip, also fall to
        // application/octet-stream.
        switch (type) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "mp4":
                return "video/mp4";
            case "pdf":
                return "application/pdf";
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "pptx":
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "txt":
                return "text/plain";
            case "apk":
                return "application/vnd.android.package-archive";
            case "rar":
                return "application/x-rar-compressed";
            case "7z":
                return "application/x-7z-compressed";
            default:
                return "application/octet-stream";
        }
    }
}
