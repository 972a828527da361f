/*
 * Coordinates device push registration with the server through static state. init creates one
 * main-thread handler, schedules the periodic PushInfo report to start after 15 seconds, and
 * installs the adapter. onRegistered, called with the push SDK's ids, fills the token. After
 * login, onUserLogined either asks the adapter for a token and retries every 5 seconds, or runs
 * PushReg on a worker thread. The posting flag blocks a second registration while one is running,
 * and regOk records server success, which onUserLogout needs before it queues an unregister. Calls
 * that touch the handler or adapter first check mSupported, which init sets only after the adapter
 * exists.
 */
package com.veltefen.xuser.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.core.im.ImRegistry;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.NTHttpClient;
import com.veltefen.xuser.network.http.PushRegTask;
import com.veltefen.xuser.network.http.PushUnregTask;
import com.veltefen.xuser.utils.OSChecker;
import com.daltenex.utils.LogUtil;

public class PushManager {

    private static PushManager gManager;
    private static PushInfo mPushInfo;
    /**
     * One-shot instance used by reportStat: it never reschedules itself and skips the foreground
     * check.
     */
    private static PushInfo mPushInfoOnce = new PushInfo(true);
    private static Handler mHandler;

    /**
     * Written by the PushReg worker thread and read by onUserLogined, so it is volatile.
     */
    private static volatile boolean posting;
    private static volatile boolean regOk;
    private static boolean mSupported;
    private static PushAdapter mPushAdapter;
    /**
     * Foreground state at the last periodic report that passed its checks. Example: tick 1 in
     * foreground reports and sets true; tick 2 in background still reports and sets false; tick 3
     * in background is skipped.
     */
    private static boolean mLastCheckIsForeground = false;
    public static boolean mInitCalled = false;

    public static void init(Activity context) {
        mInitCalled = true;

        // Because of this null check, the periodic report chain starts only once, first at 15 s
        // and then every 10 s.
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
            mPushInfo = new PushInfo();
            mHandler.postDelayed(mPushInfo, 15000);
        }
        if (null == gManager) {
            gManager = new PushManager( );
        }
        // Repeated init calls stop here, leaving the existing adapter and mSupported unchanged.
        if (null != mPushAdapter) {
            return;
        }

        String osName = OSChecker.getName();
        // osName is only logged; the same adapter is installed whatever the OS.
        mPushAdapter = new MiPushAdapter( );

        LogUtil.e("PUSH_TRACE", "PushManager.init: osName=" + osName
                + ", adapter=" + mPushAdapter.getClass().getSimpleName());
        mSupported = true;
    }

    public static boolean isSupported() {
        return mSupported;
    }

    public static String token() {
        return null != mPushAdapter ? mPushAdapter.token() : "";
    }

    public static boolean isRegOk() {
        return regOk;
    }

    public static boolean hasReg() {
        // Persisted flag written by onRegistered, so it survives restarts, unlike the in-memory
        // token.
        return PreferenceHelper.getBoolean("has_push_dev_token", false);
     }

    public static void clearNotify() {
        if (null != mPushAdapter) {
            mPushAdapter.clearNotify();
        }
    }

    public static void onRegistered(String[] sId) {
        if (null == mPushAdapter) {
            return;
        }
        // The flag is stored before the adapter reads its token, so it is set even if the token
        // comes back empty.
        PreferenceHelper.putBoolean("has_push_dev_token", true);
        mPushAdapter.onRegistered(sId);
        LogUtil.e("PUSH_TRACE", "PushManager.onRegistered: tokenEmpty="
                + TextUtils.isEmpty(mPushAdapter.mDevToken) + ", token=" + mPushAdapter.mDevToken);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static String getDevToken() {
        return null == mPushAdapter ? "" : mPushAdapter.mDevToken;
    }

    public static void onUserLogined() {
        if (ImRegistry.isInstalled()) {
            return;
        }
        if (!mSupported) {
            return;
        }
        if (posting) {
            return;
        }
        LogUtil.e("PUSH_TRACE", "PushManager.onUserLogined: supported=" + mSupported
                + ", posting=" + posting + ", regOk=" + regOk
                + ", devTokenEmpty=" + TextUtils.isEmpty(mPushAdapter.mDevToken));

        // Cleared so that each login must re-register before a logout can send an unregister.
        regOk = false;
        if (TextUtils.isEmpty(mPushAdapter.mDevToken)) {
            //没有android token, 可能消息推送初始化失败或者本机可能禁止推送
            LogUtil.e("消息报文mi-", "333");
            // No token yet: ask the adapter again, then retry in 5 s while the platform login
            // holds, repeating until a token appears or the user logs out.
            tryRequestToken();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LoginHelper.isPlatformLogined()) {
                        onUserLogined();
                    }
                }
            },5000);
        } else {
            posting = true;
            new Thread(new PushReg()).start();
        }
    }

    public static void onUserLogout() {
        if (ImRegistry.isInstalled()) {
            return;
        }
        // Unregister is only queued after the server has confirmed a registration; it carries the
        // stored login token and the push token.
        if (!regOk) {
            return;
        }
        String token = PreferenceHelper.getString("com.veltefen.xuser.token");
        PushUnregTask task = new PushUnregTask(token, OSChecker.getName(), OSChecker.getVerCode(), mPushAdapter.token());
        HttpTaskQueue.getInstance().addTask(task);
    }

    public static void tryRequestToken() {
        // Short-circuit order matters: when mSupported is false the adapter may be null, so it is
        // not touched.
        if (!mSupported || !TextUtils.isEmpty(mPushAdapter.mDevToken)) {
            return;
        }
        LogUtil.e("PUSH_TRACE", "PushManager.tryRequestToken: adapter="
                + (mPushAdapter != null ? mPushAdapter.getClass().getSimpleName() : "null"));
        mPushAdapter.requestToken();
    }

    public static String getRegData() {
        // Diagnostic strings come first, so callers can tell "not initialised" from "unsupported"
        // before any adapter data is read.
        if (!mInitCalled) {
            return "not_init";
        }
        if (!mSupported) {
            return "push_unsupported";
        }
        return mPushAdapter.getRegData();
    }

    //防止重复统计
    public static void reportStat()
    {
        if (!mSupported) {
            return;
        }
        // Removing and re-posting merges bursts: several calls within 1 s produce a single report.
        mHandler.removeCallbacks(mPushInfoOnce);
        mHandler.postDelayed(mPushInfoOnce, 1000);
    }

    public static class PushReg implements Runnable {
        @Override
        public void run() {
            LogUtil.e("消息报文-", "222");
            PushRegTask task = new PushRegTask(OSChecker.getName(), OSChecker.getVerCode(), mPushAdapter.token());
            boolean result = false;
            try {
                result = new NTHttpClient().execute(task);
            } catch (Exception e) {
                // Ignore.
            }

            HttpTask.ResultCode resultCode = task.getResultCode();
            LogUtil.e("PUSH_TRACE", "PushManager.PushReg result: ret=" + result
                    + ", taskCode=" + task.code() + ", resultCode=" + resultCode);
            // Only network failures schedule a retry after 25 s; a server rejection does not
            // retry.
            if (resultCode == HttpTask.ResultCode.NET_EXCEPTION
                    || resultCode == HttpTask.ResultCode.NO_NET) {
                new Handler(Looper. getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(LoginHelper.isPlatformLogined()){
                            onUserLogined();
                        }
                    }
                }, 25000);
            }

            // Cleared after the retry is posted; the retry runs 25 s later on the main thread, so
            // it finds posting false.
            posting = false;
            // Success needs both a true execute result and a server code of 0.
            if (result && task.code() == 0) {
                regOk = true;
            }
            LogUtil.e("PUSH_TRACE", "PushManager.PushReg finish: regOk=" + regOk
                    + ", posting=" + posting);
        }
    }

    private static class PushInfo implements Runnable
    {
        private boolean mbOnce = false;

        PushInfo()
        {}

        PushInfo(boolean bOnce)
        {
            mbOnce = bOnce;
        }

        @Override
        public void run()
        {
            if (ImRegistry.isInstalled()) {
                return;
            }
            if (!mSupported) {
                return;
            }
            // The periodic instance reschedules before the login and token checks, so the loop
            // keeps ticking while logged out; it stops only on the two returns above.
            if (!mbOnce) {
                mHandler.postDelayed(mPushInfo, 10000);
            }
            if (!LoginHelper.isPlatformLogined()) {
                return;
            }
            if (!PushManager.isSupported()) {
                return;
            }
            if (TextUtils.isEmpty(PushManager.token())) {
                return;
            }
            // The one-shot instance always passes this check.
            if (!mbOnce && !mLastCheckIsForeground && !OSChecker.isForeground()) {
                return;
            }
            mLastCheckIsForeground = OSChecker.isForeground();

            // The result is discarded, so these reports never change regOk or posting.
            new Thread(new Runnable () {
                @Override
                public void run() {
                    PushRegTask task = new PushRegTask(OSChecker.getName(), OSChecker.getVerCode(), PushManager.token());
                    try {
                        new NTHttpClient().execute(task);
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }
}
