package com.lib.web.v2.x5;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.core.L;
import com.common.core.init.AppInitTrace;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

/**
 * X5 本地核兜底：官方下核失败或超时后，安装 files/x5_core 下的本地核
 * （文件名 tbs_core_&lt;版本号&gt;.apk），并记录“下次冷启再加载”的标记。
 * 没有本地核时只记一条 trace，页面继续用系统 WebView。
 */
final class X5LocalCoreInstaller {

    private static final String TAG = "X5LocalCore";
    private static final String PREFS = "x5_local_core";
    private static final String KEY_NEED_NEW_PROCESS = "need_new_process";
    private static final String KEY_REASON = "need_new_process_reason";
    private static final String CORE_DIR = "x5_core";
    private static final String CORE_PREFIX = "tbs_core_";

    private static volatile boolean sInstalledThisProcess;

    private X5LocalCoreInstaller() {
    }

    static boolean isNeedNewProcess(Context app) {
        return prefs(app).getBoolean(KEY_NEED_NEW_PROCESS, false);
    }

    static void markNeedNewProcess(Context app, String reason) {
        prefs(app).edit().putBoolean(KEY_NEED_NEW_PROCESS, true).putString(KEY_REASON, reason).apply();
        AppInitTrace.entry("X5·标记下次冷启加载", "reason=" + reason);
    }

    static void clearNeedNewProcess(Context app) {
        prefs(app).edit().remove(KEY_NEED_NEW_PROCESS).remove(KEY_REASON).apply();
    }

    static boolean installedThisProcess() {
        return sInstalledThisProcess;
    }

    /** 安装回调：200 / 243 视为本进程已装核（同 X5Init.isInstallOk）。 */
    static void onTbsInstallFinish(int stateCode) {
        if (stateCode == 200 || stateCode == 243) {
            sInstalledThisProcess = true;
        }
    }

    /** 有核但被禁用：先 reset 掉坏核，再装本地核。 */
    static void repairIfUnusable(Context app) {
        if (findLocalCore(app) == null) {
            AppInitTrace.warn("X5·本地核修复跳过", "no local core in " + coreDir(app));
            return;
        }
        QbSdk.reset(app);
        ensureInstalled(app);
    }

    static void ensureInstalled(Context app) {
        File core = findLocalCore(app);
        if (core == null) {
            AppInitTrace.warn("X5·无本地核", "dir=" + coreDir(app));
            return;
        }
        int version = versionOf(core);
        L.i(TAG, "installLocalTbsCore " + version + " " + core);
        QbSdk.installLocalTbsCore(app, version, core.getAbsolutePath());
        AppInitTrace.entry("X5·本地核安装", "version=" + version + " path=" + core);
    }

    private static File findLocalCore(Context app) {
        File[] files = coreDir(app).listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(CORE_PREFIX) && versionOf(f) > 0) {
                return f;
            }
        }
        return null;
    }

    private static int versionOf(File core) {
        String name = core.getName().substring(CORE_PREFIX.length());
        int dot = name.indexOf('.');
        try {
            return Integer.parseInt(dot < 0 ? name : name.substring(0, dot));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static File coreDir(Context app) {
        return new File(app.getFilesDir(), CORE_DIR);
    }

    private static SharedPreferences prefs(Context app) {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
