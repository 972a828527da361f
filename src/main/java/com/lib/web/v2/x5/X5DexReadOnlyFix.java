/*
 * Before the X5 web engine starts on Android 14 or later, walks several tbs-related directories
 * under the app's data and files areas and sets code files inside them read-only. hardenBeforeInit
 * picks the root directories, markTreeReadOnly recurses through each one, and markIfCodeBlob
 * filters by file extension and updates one Stats object shared across the whole pass. The totals
 * and one sample path are then written to the init trace.
 */
package com.lib.web.v2.x5;

import android.content.Context;
import android.os.Build;

import com.common.core.L;
import com.common.core.init.AppInitTrace;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

/**
 * 在 Android 14+ 上，于 X5 初始化前把 tbs 相关目录下的代码文件
 * （.jar / .dex / .tbs / .apk / .so）标记为只读，并记录统计结果。
 */
final class X5DexReadOnlyFix {

    private static final String TAG = "X5DexReadOnly";

    private X5DexReadOnlyFix() {
    }

    static void hardenBeforeInit(Context context) {
        // Only API 34 and above continue; older versions return without writing any trace entry.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return;
        }
        Stats stats = new Stats();
        // Any failure from the SDK lookup is caught, so the data-directory scan still runs.
        try {
            markTreeReadOnly(QbSdk.getTbsFolderDir(context), stats);
        } catch (Throwable e) {
            L.w(TAG, "getTbsFolderDir: " + e);
        }
        File dataDir = context.getDataDir();
        if (dataDir != null && dataDir.isDirectory()) {
            File[] topChildren = dataDir.listFiles();
            if (topChildren != null) {
                for (File child : topChildren) {
                    if (child == null || !child.isDirectory()) {
                        continue;
                    }
                    // Lowercasing makes the match case-insensitive, so "app_TBS_64" is walked.
                    String name = child.getName().toLowerCase();
                    if (name.contains("tbs")) {
                        markTreeReadOnly(child, stats);
                    }
                }
            }
            // These names also contain "tbs", so an existing one was already walked by the loop;
            // on this second visit its files are counted in seen again and land in alreadyRo.
            markTreeReadOnly(new File(dataDir, "app_tbs"), stats);
            markTreeReadOnly(new File(dataDir, "app_tbs_64"), stats);
            markTreeReadOnly(new File(dataDir, "app_tbs_32"), stats);
        }
        markTreeReadOnly(new File(context.getFilesDir(), "tbs"), stats);
        String sampleNote = stats.samplePath != null ? " sample=" + stats.samplePath : "";
        AppInitTrace.entry("X5·dex只读加固",
                "sdk=" + Build.VERSION.SDK_INT
                        + " seen=" + stats.seen
                        + " alreadyRo=" + stats.alreadyRo
                        + " marked=" + stats.marked
                        + sampleNote);
    }

    private static void markTreeReadOnly(File target, Stats stats) {
        if (target == null || !target.exists()) {
            return;
        }
        File[] children = target.listFiles();
        // listFiles gives null for a plain file or an unlistable directory, so the target is
        // handled as a single file.
        if (children == null) {
            markIfCodeBlob(target, stats);
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                markTreeReadOnly(child, stats);
            } else {
                markIfCodeBlob(child, stats);
            }
        }
    }

    private static void markIfCodeBlob(File file, Stats stats) {
        if (file == null || !file.isFile()) {
            return;
        }
        String name = file.getName().toLowerCase();
        // 跳过下载/安装过程中的临时包
        if (name.endsWith(".pkg") || name.endsWith(".partial") || name.endsWith(".install")) {
            return;
        }
        // For example, "core.DEX" matches after lowercasing, while "core.dex.partial" was already
        // skipped above.
        if (!(name.endsWith(".jar") || name.endsWith(".dex") || name.endsWith(".tbs")
                || name.endsWith(".apk") || name.endsWith(".so"))) {
            return;
        }
        stats.seen++;
        if (stats.samplePath == null) {
            stats.samplePath = file.getAbsolutePath();
        }
        if (!file.canWrite()) {
            stats.alreadyRo++;
            return;
        }
        // A failed setReadOnly is only logged, so marked can end up below seen minus alreadyRo.
        if (file.setReadOnly()) {
            stats.marked++;
        } else {
            L.w(TAG, "setReadOnly fail: " + file.getAbsolutePath());
        }
    }

    /**
     * samplePath keeps the first matching file found.
     */
    private static final class Stats {
        int seen;
        int alreadyRo;
        int marked;
        String samplePath;
    }
}
