// Stand-in for TUICore (com.tencent.qcloud.tuicore): app context, self profile cache, folders and custom data of the UI kit.
package com.tencent.qcloud.tuicore;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TUIConfig {
    private static Context appContext;
    private static String selfNickName;
    private static String selfFaceUrl;
    private static final Map<String, Object> customData = new HashMap<>();

    /** The process's application: one a process, but a newer one (set up again in the same process) replaces the kept one. */
    public static Context getAppContext() {
        Context current = android.app.ActivityThread.currentApplication();
        return current != null ? current : appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getSelfNickName() {
        return selfNickName;
    }

    public static void setSelfNickName(String nickName) {
        selfNickName = nickName;
    }

    public static String getSelfFaceUrl() {
        return selfFaceUrl;
    }

    public static void setSelfFaceUrl(String faceUrl) {
        selfFaceUrl = faceUrl;
    }

    /** Folder (ending with a separator) where voice recordings go. */
    public static String getRecordDir() {
        return dir("record");
    }

    public static String getImageDownloadDir() {
        return dir("image");
    }

    public static String getFileDownloadDir() {
        return dir("file");
    }

    private static String dir(String name) {
        Context context = getAppContext();
        File base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
        File folder = new File(base, "tuikit/" + name);
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    public static Object getCustomData(String key) {
        synchronized (customData) {
            return customData.get(key);
        }
    }

    public static void setCustomData(String key, Object value) {
        synchronized (customData) {
            customData.put(key, value);
        }
    }
}
