// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): local "upload/download" of media files.
// A sent file keeps its local path; its URL is the file URI, and a download copies the file.
package com.tencent.imsdk.v2;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class V2TIMMediaFiles {
    private V2TIMMediaFiles() {
    }

    static String urlOf(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }

    static String uuidOf(String path) {
        return TextUtils.isEmpty(path) ? null : Integer.toHexString(path.hashCode()) + "_" + new File(path).getName();
    }

    static long sizeOf(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    static void giveUrl(String path, V2TIMValueCallback<String> callback) {
        if (callback == null) {
            return;
        }
        String url = urlOf(path);
        if (url == null) {
            callback.onError(6013, "file not found");
        } else {
            callback.onSuccess(url);
        }
    }

    static void download(String source, String target, V2TIMDownloadCallback callback) {
        File from = source == null ? null : new File(source.startsWith("file://") ? Uri.parse(source).getPath() : source);
        if (from == null || !from.isFile() || TextUtils.isEmpty(target)) {
            if (callback != null) {
                callback.onError(6013, "file not found");
            }
            return;
        }
        File to = new File(target);
        if (!from.getAbsolutePath().equals(to.getAbsolutePath())) {
            File parent = to.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                if (callback != null) {
                    callback.onError(6014, e.getMessage());
                }
                return;
            }
        }
        if (callback != null) {
            V2TIMElem.V2ProgressInfo info = new V2TIMElem.V2ProgressInfo(from.length(), from.length());
            callback.onProgress(info);
            callback.onSuccess();
        }
    }
}
