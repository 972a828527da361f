/*
 * File helpers for SDK config text: a fixed file at qnSDK/sdk.txt in the app's internal files
 * directory, arbitrary readable files, and app assets named by an asset URI prefix. readContent
 * picks the asset reader or the plain-file reader from that prefix. Both readers join lines
 * without separators and return null on failure, and the checks return false instead of throwing.
 */
package com.yolanda.health.qnblesdk.util;

import android.content.Context;

import com.dravanex.qnble.utils.QNLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils2 {

    public static boolean isSdkFileExists(Context context) {
        File file = new File(getSdkFilePath(context));
        return canReadFile(file);
    }

    public static boolean writeToSdkFile(Context context, String data) {
        return writeStringToFile(data, getSdkFilePath(context));
    }

    public static boolean canReadFile(File file) {
        if (file.exists() && file.canRead()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAssetPath(String assetPath) {
        // The prefix test is case-sensitive, and a null path counts as not an asset.
        if (assetPath != null && assetPath.startsWith("file:///android_asset/")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean writeStringToFile(String data, String path) {
        File file = new File(path);
        boolean flag = false;
        try {
            if (!file.exists()) {
                // Missing parent directories are created first; the stream then truncates any
                // existing file, so the call replaces the content rather than appending to it.
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }

            FileOutputStream fout = new FileOutputStream(file);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = data.getBytes();
            fout.write(bytes);
            fout.close();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("写数据到指定的文件异常:" + e.getLocalizedMessage());
        }
        return flag;
    }

    public static String getSdkFilePath(Context context) {
        // getFilesDir is the app's private internal storage, so this path needs no storage
        // permission.
        return context.getFilesDir() + "/" + "qnSDK/sdk.txt";
    }

    public static String readFileContent(File file) {
        try {
            if (file.exists() && file.canRead()) {
                String ret = null;
                BufferedReader reader = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                String str = null;
                // readLine drops line terminators and lines are appended directly, so "a" and "b"
                // on two lines come back as "ab".
                while ((str = reader.readLine()) != null) {
                    sb.append(str);
                }
                reader.close();
                ret = sb.toString();
                return ret;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("读取指定地址的文件数据异常:" + e.getLocalizedMessage());
            return null;
        }
    }

    public static boolean isFileAvailable(Context context, String fileName) {
        // Assets are checked first; anything else, including an asset URI whose asset is missing,
        // is tried as a plain file path.
        if (isAssetExists(context, fileName)) {
            return true;
        } else if (canReadFile(new File(fileName))) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isAssetExists(Context context, String assetUri) {
        if (isAssetPath(assetUri)) {
            // The prefix is cut off to leave a name relative to the assets root, which
            // AssetManager.open expects.
            String assetName = assetUri.substring("file:///android_asset/".length());
            try {
                // The asset is opened only to prove it exists and is closed at once; opening
                // throws when it is missing, which yields false.
                InputStream inputStream = context.getAssets().open(assetName);
                if (inputStream != null) {
                    inputStream.close();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public static String readAssetContent(Context context, String assetPath) {
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
            reader.close();
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("读取assets目录下文件数据异常:" + e.getLocalizedMessage());
            return null;
        }
    }

    public static String readContent(Context context, String fileUri) {
        String ret = null;
        try {
            // A null URI skips the asset branch, and new File(null) then throws, which the catch
            // turns into a null result.
            if (fileUri != null && fileUri.startsWith("file:///android_asset/")) {
                String assetPath = fileUri.replace("file:///android_asset/", "");
                ret = readAssetContent(context, assetPath);
            } else {
                File file = new File(fileUri);
                ret = readFileContent(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("同步读取文件数据异常：" + e.getLocalizedMessage());
        }
        return ret;
    }

}
