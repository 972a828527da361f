/*
 * Starts the X5 web engine (the TBS SDK) and, if it cannot load, falls back to installing a core
 * from a local or CDN source. init resets all static state, applies SDK settings, and registers a
 * download/install listener. It then hardens the core dex on a worker thread and posts the
 * official initX5Environment to the main thread. When view init fails and no core is on disk, a
 * main-thread timer waits 60s for the official download, extended once by 90s. After that,
 * maybeFallbackToLocalCore installs a core on another thread and runs init again. One-shot static
 * flags make at most one second-init or fallback path proceed.
 */
package com.lib.web.v2.x5;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.common.core.L;
import com.common.core.init.AppInitTrace;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsCommonCode;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class X5Init {
    private static final String TAG = "X5Init";

    /** 官方无核时先等官方下核；超时再 CDN/本地核 */
    private static final long OFFICIAL_DOWNLOAD_WAIT_MS = 60_000L;
    /** 官方下核进度仍在 0~100% 之间时再补 90s */
    private static final long OFFICIAL_DOWNLOAD_EXTEND_MS = 90_000L;

    /**
     * Set only by a successful onViewInitFinished; every timer, second-init and fallback path
     * checks it first and stops, so once true nothing further starts.
     */
    private static boolean sX5Enabled;
    /**
     * One-shot guard claimed by maybeFallbackToLocalCore; once set, both wait timers and the
     * official second init stand down.
     */
    private static boolean sCdnFallbackStarted;
    /**
     * Stops the official second init from running twice; the fallback's main-thread step also
     * claims it, but may still run init after an official second init if the installer reports an
     * install in this process.
     */
    private static boolean sSecondInitStarted;
    /**
     * Limits the failure warnings from onViewInitFinished to the first failure after each init
     * call.
     */
    private static boolean sOfficialFailLogged;
    /**
     * Ensures the 90s wait extension is granted at most once per init call.
     */
    private static boolean sOfficialWaitExtended;

    /**
     * Null means that listener callback has not arrived yet; shouldStartCdnFallback treats a null
     * download code as "no decision yet" and returns false.
     */
    private static Integer sLastDownloadCode;
    private static Integer sLastInstallCode;
    /**
     * -1 means no progress was reported; buildResultDetail then omits it, and the wait extension
     * needs a value strictly between 0 and 100.
     */
    private static int sLastDownloadProgress = -1;

    /**
     * Holds the single pending wait runnable so cancelOfficialWaitTimeout can remove it; each
     * runnable nulls it when it fires.
     */
    private static Runnable sOfficialWaitTimeout;
    /**
     * Main-looper handler, so every delayed timeout and every posted init runs on the main thread.
     */
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    /**
     * 启动顺序：加固 → 官方 TBS init(带回调) → 无核失败/超时 → CDN/本地核兜底
     */
    public static void init(Context context) {
        // The application context is kept by listeners, timers and worker threads that outlive the
        // caller.
        final Context app = context.getApplicationContext();

        // Resetting every field lets a repeated init start a fresh sequence; cancelling the
        // pending timer keeps a timeout from an earlier call from firing into this one.
        sLastDownloadCode = null;
        sLastInstallCode = null;
        sLastDownloadProgress = -1;
        sX5Enabled = false;
        sCdnFallbackStarted = false;
        sSecondInitStarted = false;
        sOfficialFailLogged = false;
        sOfficialWaitExtended = false;
        cancelOfficialWaitTimeout();

        AppInitTrace.entry("X5·开始初始化",
                "order=官方优先→失败无核再CDN allowMobileDownload=true"
                        + " canLoadX5=" + safeCanLoadX5(app)
                        + " x5Disabled=" + safeX5Disabled(app)
                        + " tbsVer=" + safeTbsVersion(app)
                        + " needNewProcess=" + X5LocalCoreInstaller.isNeedNewProcess(app)
                        + " minCore=CORE_VER_ENABLE_202207");

        // Settings and flags are applied here, before the worker thread posts initX5Environment,
        // so the SDK sees them at init.
        applyTbsCoreSettings();
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.canLoadVideo(app);
        QbSdk.canOpenWebPlus(app);
        QbSdk.setCoreMinVersion(46110);

        // Registered before any init so the first download/install results are captured. The
        // listener's trigger calls need opposite states: second init needs canLoadX5, fallback
        // needs no core. So at most one of them acts on a given callback.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int stateCode) {
                sLastDownloadCode = stateCode;
                L.i(TAG, "onDownloadFinished: " + stateCode);
                logDownloadFinish(stateCode);
                maybeSecondInitAfterOfficialCore(app, "onDownloadFinish");
                maybeFallbackToLocalCore(app, "onDownloadFinish:" + stateCode);
            }

            @Override
            public void onInstallFinish(int stateCode) {
                sLastInstallCode = stateCode;
                L.i(TAG, "onInstallFinished: " + stateCode);
                X5LocalCoreInstaller.onTbsInstallFinish(stateCode);
                String detail = "stateCode=" + stateCode
                        + " meaning=" + describeInstallCode(stateCode);
                // On an accepted install code the dex is hardened again before the second init,
                // because new core files were just written.
                if (isInstallOk(stateCode)) {
                    AppInitTrace.success("X5·内核安装结束", detail);
                    X5DexReadOnlyFix.hardenBeforeInit(app);
                    maybeSecondInitAfterOfficialCore(app, "onInstallFinish");
                } else {
                    AppInitTrace.warn("X5·内核安装异常", detail);
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                sLastDownloadProgress = progress;
                L.i(TAG, "Core Downloading: " + progress);
                // Only 0, 50 and 100+ are traced to keep the log short; every value is still
                // stored for the wait extension.
                if (progress == 0 || progress == 50 || progress >= 100) {
                    AppInitTrace.entry("X5·内核下载进度", progress + "%");
                }
            }
        });

        // 后台先加固 dex，再回主线程走官方 init
        new Thread(() -> {
            // The try covers only the checks and hardening; whatever it throws, the post below
            // still runs, so the official init is always attempted.
            try {
                int tbsVer = safeTbsVersion(app);

                // These branches only choose which trace line to write; all of them continue to
                // the same hardening step.
                if (tbsVer > 0 && !safeCanLoadX5(app)) {
                    if (X5LocalCoreInstaller.isNeedNewProcess(app)) {
                        AppInitTrace.entry("X5·按标记冷启加载",
                                "tbsVer=" + tbsVer + " needNewProcess=true sdk=" + Build.VERSION.SDK_INT);
                    } else if (safeX5Disabled(app)) {
                        AppInitTrace.entry("X5·有核但禁用",
                                "tbsVer=" + tbsVer + " 先官方 init；仍失败再考虑本地重装");
                    } else {
                        AppInitTrace.entry("X5·有核待加载",
                                "tbsVer=" + tbsVer + " 先官方 init，不打 CDN");
                    }
                } else {
                    AppInitTrace.entry("X5·官方预初始化", "先 initX5Environment，无核失败后再 CDN");
                }

                X5DexReadOnlyFix.hardenBeforeInit(app);
            } catch (Throwable e) {
                L.e(TAG, "pre-official harden failed: " + e);
                AppInitTrace.warn("X5·官方前加固异常", String.valueOf(e.getMessage()));
            }

            // Official init runs on the main thread with afterLocalInstall=false.
            sMain.post(() -> startInitEnvironment(app, false));
        }, "x5-official-first").start();
    }

    /**
     * A non-ok code is logged as a plain, ignorable entry when a core was installed in this
     * process, X5 is already enabled, or the code is -124 or -128. Only other codes become a
     * warning.
     */
    private static void logDownloadFinish(int stateCode) {
        String detail = "stateCode=" + stateCode
                + " meaning=" + describeDownloadCode(stateCode);
        if (isDownloadOk(stateCode)) {
            AppInitTrace.success("X5·内核下载结束", detail);
            return;
        }
        if (X5LocalCoreInstaller.installedThisProcess() || sX5Enabled
                || isBenignSpuriousDownload(stateCode)) {
            AppInitTrace.entry("X5·官方下载回调(可忽略)", detail);
            return;
        }
        AppInitTrace.warn("X5·内核下载异常", detail);
    }

    /**
     * A failure here is only logged, so init continues with SDK defaults.
     */
    private static void applyTbsCoreSettings() {
        try {
            HashMap<String, Object> settings = new HashMap<>();
            settings.put("use_speedy_classloader", true);
            settings.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(settings);
            AppInitTrace.entry("X5·TbsCoreSettings", "USE_SPEEDY_CLASSLOADER+USE_DEXLOADER_SERVICE");
        } catch (Throwable t) {
            AppInitTrace.warn("X5·TbsCoreSettings 异常", String.valueOf(t.getMessage()));
        }
    }

    /**
     * afterLocalInstall only labels trace output. onViewInitFinished decides the next step.
     * Success enables X5 and stops timers. Failure with a core on disk marks a cold-start reload
     * and ends there, with no CDN. Failure with no core starts the wait and tries an immediate
     * fallback.
     */
    private static void startInitEnvironment(Context app, boolean afterLocalInstall) {
        QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                AppInitTrace.entry("X5·onCoreInitFinished",
                        "tbsCoreInited=" + QbSdk.isTbsCoreInited()
                                + " tbsCore=" + WebView.getTbsCoreVersion(app)
                                + " afterLocal=" + afterLocalInstall);
            }

            @Override
            public void onViewInitFinished(boolean success) {
                L.i(TAG, "onViewInitFinished: " + success
                        + " afterLocal=" + afterLocalInstall);
                if (success) {
                    sX5Enabled = true;
                    cancelOfficialWaitTimeout();
                    // The core loaded in this process, so any pending cold-start flag is no longer
                    // needed.
                    X5LocalCoreInstaller.clearNeedNewProcess(app);
                    AppInitTrace.success("X5内核已启用",
                            buildResultDetail(app, true));
                    return;
                }

                String detail = buildResultDetail(app, false);
                int tbsVer = safeTbsVersion(app);
                // safeTbsVersion returns -1 when the SDK throws, so that case and a version of 0
                // both take the no-core path below.
                if (tbsVer > 0) {
                    maybeMarkNeedNewProcessAfterFail(app, detail);
                    if (!sOfficialFailLogged) {
                        sOfficialFailLogged = true;
                        AppInitTrace.warn("X5内核未启用·回落系统WebView", detail);
                        AppInitTrace.warn("X5·排障提示", describeFailHint(detail, true));
                    }
                    return;
                }
                if (!sOfficialFailLogged) {
                    sOfficialFailLogged = true;
                    AppInitTrace.warn("X5·官方未启用(尚无核)", detail);
                }
                // The wait is scheduled first; if the fallback then proceeds (a bad download code
                // already arrived), it cancels the timer that was just set.
                scheduleOfficialWaitThenFallback(app);
                maybeFallbackToLocalCore(app, "onViewInitFinished_no_core");
            }
        });
    }

    /** 官方 60s 内下核则第二次 init；超时再 CDN/本地核兜底 */
    private static void scheduleOfficialWaitThenFallback(Context app) {
        // No new wait starts once fallback is running or X5 is enabled; the cancel below replaces
        // any earlier timer so only one is pending.
        if (sCdnFallbackStarted || sX5Enabled) {
            return;
        }
        cancelOfficialWaitTimeout();
        sOfficialWaitTimeout = () -> {
            sOfficialWaitTimeout = null;
            if (sX5Enabled || sCdnFallbackStarted) {
                return;
            }
            // At 60s a loadable core gets a second init, and a core on disk that is not loadable
            // stops here without CDN. Only when no core exists does the code go on to the
            // extension or fallback.
            if (safeCanLoadX5(app)) {
                maybeSecondInitAfterOfficialCore(app, "official_wait_core_visible");
                return;
            }
            if (safeTbsVersion(app) > 0) {
                return;
            }
            // 官方汇报仍在拉核时补一段，避免过早 CDN
            if (!sOfficialWaitExtended && sLastDownloadCode == null
                    && sLastDownloadProgress > 0 && sLastDownloadProgress < 100) {
                // Reached only with no download-finish code and progress strictly between 0 and
                // 100. For example, progress 40 at 60s buys one 90s extension, so fallback comes
                // no earlier than 150s. Progress 0 or 100 falls through to immediate fallback.
                sOfficialWaitExtended = true;
                AppInitTrace.entry("X5·官方下核仍在进行",
                        "progress=" + sLastDownloadProgress + "% 再等 90s");
                // Repeats the same core checks but grants no further extension; storing it in
                // sOfficialWaitTimeout keeps it cancellable.
                sOfficialWaitTimeout = () -> {
                    sOfficialWaitTimeout = null;
                    if (sX5Enabled || sCdnFallbackStarted) {
                        return;
                    }
                    if (safeCanLoadX5(app)) {
                        maybeSecondInitAfterOfficialCore(app, "official_extend_core_visible");
                        return;
                    }
                    if (safeTbsVersion(app) > 0) {
                        return;
                    }
                    AppInitTrace.entry("X5·官方下核等待超时",
                            "extended=true 转 CDN/本地核");
                    maybeFallbackToLocalCore(app, "official_wait_timeout");
                };
                sMain.postDelayed(sOfficialWaitTimeout, OFFICIAL_DOWNLOAD_EXTEND_MS);
                return;
            }
            AppInitTrace.entry("X5·官方下核等待超时",
                    "waitMs=" + OFFICIAL_DOWNLOAD_WAIT_MS + " 转 CDN/本地核");
            // The reason starts with "official_wait_timeout", which shouldStartCdnFallback accepts
            // without checking any download code.
            maybeFallbackToLocalCore(app, "official_wait_timeout");
        };
        sMain.postDelayed(sOfficialWaitTimeout, OFFICIAL_DOWNLOAD_WAIT_MS);
        // 60_000 / 1000 gives the "60" shown in the trace.
        AppInitTrace.entry("X5·等待官方下核", "最多 " + (OFFICIAL_DOWNLOAD_WAIT_MS / 1000) + "s；失败/冷却/超时再 CDN");
    }

    private static void cancelOfficialWaitTimeout() {
        if (sOfficialWaitTimeout != null) {
            sMain.removeCallbacks(sOfficialWaitTimeout);
            sOfficialWaitTimeout = null;
        }
    }

    /**
     * Requires a loadable core and no earlier second init or fallback. The timer is cancelled
     * before the flag is claimed. Hardening and init are posted so they run on the main thread
     * whichever thread the listener calls from.
     */
    private static void maybeSecondInitAfterOfficialCore(Context app, String reason) {
        if (sX5Enabled || sCdnFallbackStarted || sSecondInitStarted) {
            return;
        }
        if (!safeCanLoadX5(app)) {
            return;
        }
        cancelOfficialWaitTimeout();
        sSecondInitStarted = true;
        AppInitTrace.entry("X5·官方核就绪后二次 init",
                reason + " tbsVer=" + safeTbsVersion(app) + " canLoadX5=true");
        sMain.post(() -> {
            X5DexReadOnlyFix.hardenBeforeInit(app);
            startInitEnvironment(app, false);
        });
    }

    /**
     * 官方无核且下载失败/等待超时时：
     * 本地核安装或修复 → 加固 → 二次 init
     */
    private static void maybeFallbackToLocalCore(Context app, String reason) {
        if (sX5Enabled || sCdnFallbackStarted) {
            return;
        }
        // A core already on disk (tbsVer > 0) keeps the official path in charge even if it cannot
        // load yet.
        if (safeCanLoadX5(app) || safeTbsVersion(app) > 0) {
            return;
        }
        if (!shouldStartCdnFallback(app, reason)) {
            return;
        }
        // The flag is claimed and the timer cancelled before the thread starts, so timers and the
        // official second init stop at once.
        sCdnFallbackStarted = true;
        cancelOfficialWaitTimeout();

        AppInitTrace.entry("X5·官方失败转本地核",
                "reason=" + reason
                        + " downloadCode=" + sLastDownloadCode
                        + " x5Disabled=" + safeX5Disabled(app)
                        + " tbsVer=" + safeTbsVersion(app));

        // Repairs the core when X5 is reported disabled, otherwise ensures one is installed;
        // errors are logged and the main-thread step below still runs.
        new Thread(() -> {
            try {
                if (safeX5Disabled(app)) {
                    X5LocalCoreInstaller.repairIfUnusable(app);
                } else {
                    X5LocalCoreInstaller.ensureInstalled(app);
                }
                X5DexReadOnlyFix.hardenBeforeInit(app);
            } catch (Throwable t) {
                L.e(TAG, "cdn fallback failed: " + t);
                AppInitTrace.warn("X5·本地核流程异常", String.valueOf(t.getMessage()));
            }
            sMain.post(() -> {
                if (sX5Enabled) {
                    return;
                }
                // If an official second init already began and the installer did not install a
                // core in this process, this step skips to avoid a duplicate init.
                if (sSecondInitStarted && !X5LocalCoreInstaller.installedThisProcess()) {
                    return;
                }
                sSecondInitStarted = true;
                int tbsVer = safeTbsVersion(app);
                // Still no core after install: trace the failure and stay on the system WebView.
                if (tbsVer <= 0 && !safeCanLoadX5(app)) {
                    AppInitTrace.warn("X5内核未启用·回落系统WebView",
                            buildResultDetail(app, false));
                    AppInitTrace.warn("X5·排障提示",
                            "官方与 CDN/本地核均未得到可 load 内核。系统 WebView 可继续用。");
                    return;
                }
                AppInitTrace.entry("X5·本地核后二次 init",
                        "tbsVer=" + tbsVer + " canLoadX5=" + safeCanLoadX5(app));
                // afterLocalInstall=true only marks the trace lines of this init.
                startInitEnvironment(app, true);
            });
        }, "x5-cdn-fallback").start();
    }

    /**
     * A timeout reason always returns true, and a null code returns false so the wait continues.
     * Success returns false. DOWNLOAD_NO_NEED_REQUEST returns true, because its check comes before
     * isDownloadOk, which counts it as ok. Both ok codes are handled above, so the last line
     * returns true for every other code.
     */
    private static boolean shouldStartCdnFallback(Context app, String reason) {
        if (reason != null && reason.startsWith("official_wait_timeout")) {
            return true;
        }
        Integer code = sLastDownloadCode;
        if (code == null) {
            return false;
        }
        if (code == TbsListener.ErrorCode.DOWNLOAD_SUCCESS) {
            return false;
        }
        if (code == TbsCommonCode.DOWNLOAD_NO_NEED_REQUEST || code == TbsListener.ErrorCode.STARTDOWNLOAD_OUT_OF_MAXTIME || code == TbsListener.ErrorCode.NETWORK_UNAVAILABLE || code == TbsListener.ErrorCode.NETWORK_NOT_WIFI_ERROR) {
            return true;
        }
        if (code == TbsCommonCode.DOWNLOAD_FLOW_CANCEL || code == TbsListener.ErrorCode.DOWNLOAD_CANCEL_REQUESTING || code == TbsListener.ErrorCode.USING_PRIVATE_CDN) {
            return true;
        }
        return !isDownloadOk(code);
    }

    private static void maybeMarkNeedNewProcessAfterFail(Context app, String detail) {
        // Null detail is treated as empty, and lowercasing lets "Error Code: 404" match the hints.
        String lower = detail == null ? "" : detail.toLowerCase();
        int coreVer = 0;
        try {
            coreVer = WebView.getTbsCoreVersion(app);
        } catch (Throwable ignored) {
        }
        // A core counts as present if either the TBS version or the loaded core version is
        // positive.
        boolean coreExists = safeTbsVersion(app) > 0 || coreVer > 0;
        boolean hint404 = lower.contains("error code: 404") || lower.contains("error code:404")
                || lower.contains("restart your app");
        boolean hint410 = lower.contains("error code: 410") || lower.contains("error code:410");
        // UPSIDE_DOWN_CAKE is API 34, so on Android 14+ any existing core is marked for a
        // cold-start load. The reason prefers 404, then 410, then the generic label.
        if (coreExists && (hint404 || hint410 || X5LocalCoreInstaller.installedThisProcess()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            X5LocalCoreInstaller.markNeedNewProcess(app,
                    hint404 ? "onViewInit_404"
                            : hint410 ? "onViewInit_410" : "onViewInit_core_exists_high_api");
        }
    }

    /**
     * Its only caller passes official=true, so unless the dex/306 hint matches, the second message
     * is returned.
     */
    private static String describeFailHint(String detail, boolean official) {
        String lower = detail == null ? "" : detail.toLowerCase();
        if (lower.contains("writable dex") || lower.contains("error code: 306")
                || lower.contains("error code:306")) {
            return "Android14+ W^X：核 dex 不可写。已尝试 setReadOnly；仍失败请杀进程再冷启一次（勿依赖 debugtbs）。";
        }
        if (official
                || lower.contains("error code: 410") || lower.contains("error code:410")
                || lower.contains("error code: 404") || lower.contains("error code:404")
                || lower.contains("restart your app")) {
            return "核已落盘但本进程加载失败(404/410，高 API 常见)。已标记下次冷启加载；请杀进程再进一次。系统 WebView 本进程可继续用。";
        }
        return "已先官方 init；无核时再 CDN/本地核。仍失败可看下载/install 码。 正式包勿依赖 debugtbs。";
    }

    /**
     * Builds one key=value line for the trace; the load-help text is added only for a failure,
     * only if non-empty, and its exceptions are swallowed.
     */
    private static String buildResultDetail(Context app, boolean isX5) {
        int coreVer = WebView.getTbsCoreVersion(app);
        int sdkVer = WebView.getTbsSDKVersion(app);
        int metaVer = safeTbsVersion(app);
        StringBuilder sb = new StringBuilder();
        sb.append("isX5=").append(isX5);
        sb.append(" QbSdk.isX5Core=").append(QbSdk.isX5Core());
        sb.append(" canLoadX5=").append(safeCanLoadX5(app));
        sb.append(" x5Disabled=").append(safeX5Disabled(app));
        sb.append(" tbsCore=").append(coreVer);
        sb.append(" tbsSdk=").append(sdkVer);
        sb.append(" tbsVer=").append(metaVer);
        sb.append(" tbsCoreInited=").append(QbSdk.isTbsCoreInited());
        if (sLastDownloadProgress >= 0) {
            sb.append(" lastDownloadProgress=").append(sLastDownloadProgress).append("%");
        }
        if (sLastDownloadCode != null) {
            sb.append(" lastDownloadCode=").append(sLastDownloadCode)
                    .append("(").append(describeDownloadCode(sLastDownloadCode)).append(")");
        } else {
            sb.append(" lastDownloadCode=未回调");
        }
        if (sLastInstallCode != null) {
            sb.append(" lastInstallCode=").append(sLastInstallCode)
                    .append("(").append(describeInstallCode(sLastInstallCode)).append(")");
        } else {
            sb.append(" lastInstallCode=未回调");
        }
        if (!isX5) {
            try {
                String help = QbSdk.getX5CoreLoadHelp(app);
                if (help != null && !help.isEmpty()) {
                    sb.append(" help=").append(help);
                }
            } catch (Throwable ignored) {
            }
        }
        return sb.toString();
    }

    /**
     * Any throwable counts as "cannot load", so callers fall to the no-core or wait paths rather
     * than crash.
     */
    private static boolean safeCanLoadX5(Context app) {
        try {
            return QbSdk.canLoadX5(app);
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean safeX5Disabled(Context app) {
        try {
            return QbSdk.isX5DisabledSync(app);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * -1 on failure falls into every "<= 0" no-core check.
     */
    private static int safeTbsVersion(Context app) {
        try {
            return QbSdk.getTbsVersion(app);
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Maps codes to short trace labels; -124 and -128 match the same pair that
     * isBenignSpuriousDownload treats as ignorable.
     */
    private static String describeDownloadCode(int code) {
        if (code == TbsListener.ErrorCode.DOWNLOAD_SUCCESS) {
            return "下载成功";
        }
        if (code == TbsCommonCode.DOWNLOAD_NO_NEED_REQUEST) {
            return "无需再请求下载(本地可能已有/策略跳过)";
        }
        if (code == TbsListener.ErrorCode.NETWORK_UNAVAILABLE) {
            return "网络不可用";
        }
        if (code == TbsListener.ErrorCode.NETWORK_NOT_WIFI_ERROR) {
            return "非WiFi取消下载(若仍出现请查 setDownloadWithoutWifi)";
        }
        if (code == TbsListener.ErrorCode.STARTDOWNLOAD_OUT_OF_MAXTIME) {
            return "下载次数超限(常见24h间隔)";
        }
        if (code == TbsCommonCode.DOWNLOAD_FLOW_CANCEL) {
            return "流程取消";
        }
        if (code == TbsListener.ErrorCode.DOWNLOAD_CANCEL_REQUESTING) {
            return "请求中被取消";
        }
        if (code == TbsListener.ErrorCode.USING_PRIVATE_CDN) {
            return "私有CDN模式取消";
        }
        if (code == -124 || code == -128) {
            return "官方杂音码(本地装核后常见，可忽略)";
        }
        return "未知下载码(查TbsCommonCode/腾讯TBS文档)";
    }

    private static String describeInstallCode(int code) {
        if (code == TbsListener.ErrorCode.DOWNLOAD_INSTALL_SUCCESS) {
            return "安装成功";
        }
        if (code == TbsListener.ErrorCode.DOWNLOAD_FAILED_FOR_PREINIT_CALLBACK) {
            return "预初始化安装回调";
        }
        return "未知安装码(查TbsCommonCode/腾讯TBS文档)";
    }

    /**
     * Exactly two codes count as a good download.
     */
    private static boolean isDownloadOk(int code) {
        return code == TbsListener.ErrorCode.DOWNLOAD_SUCCESS || code == TbsCommonCode.DOWNLOAD_NO_NEED_REQUEST;
    }

    private static boolean isBenignSpuriousDownload(int code) {
        return code == -124 || code == -128;
    }

    /**
     * The preinit-callback code is accepted as a successful install alongside the install-success
     * code.
     */
    private static boolean isInstallOk(int code) {
        return code == TbsListener.ErrorCode.DOWNLOAD_INSTALL_SUCCESS || code == TbsListener.ErrorCode.DOWNLOAD_FAILED_FOR_PREINIT_CALLBACK;
    }
}
