/*
 * Keeps one process-wide login state for the platform account: a status that moves between
 * not-logged-in, logging-in and logged-in, plus an in-memory token, both guarded by one lock. The
 * manual, activity, retry and auto-login entry points claim the logging-in state under that lock
 * and store the credentials in fields. Each then starts a worker thread that runs startLogin,
 * which calls AutoLoginCoordinator and records the outcome. dispatchLoginResult then drains the
 * queued one-shot callbacks and posts them, this helper's own hooks and every registered platform
 * listener onto the main thread. logout and invalidatePlatformSessionLocally clear stored
 * credentials and reset the status. logout also blocks auto and retry logins until a manual or
 * activity login clears that flag.
 */
package com.veltefen.xuser.network.http;

import android.app.job.JobScheduler;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.core.application.KtxKt;
import com.common.core.im.ImRegistry;
import com.common.core.im.session.ImKickedOfflineGate;
import com.common.core.session.PlatformSessionHub;
import com.veltefen.xuser.MyService;
import com.veltefen.xuser.account.activity.SetUserDataActivity;
import com.veltefen.xuser.common.AccountSessionCleanup;
import com.veltefen.xuser.common.LoginSessionTraceSupport;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.im.sync.ImPlatformAuthSync;
import com.veltefen.xuser.message.badge.ImMainTabBadgeSync;
import com.veltefen.xuser.network.session.AutoLoginCoordinator;
import com.veltefen.xuser.network.transport.LogoutTransport;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginHelper implements LoginTask.OnLoginEnd {
    /**
     * Credentials for the next startLogin run. The entry points write them under the lock, and the
     * worker thread reads them.
     */
    private String mAccount;
    private String mPwd;
    /**
     * Starts empty. Only loginManual, beginManualLogin and the activity path change it, so a retry
     * or auto-login reuses the last value.
     */
    private String mPromoCode = "";
    /**
     * Set only by a successful login, and reset to empty on failure, logout or local invalidation.
     * Restoring the status from a stored session leaves it empty.
     */
    private String token = "";

    /** Single login lock for [beginManualLogin] / [startLogin] / [logout] / auto-login. */
    private final Object lock = new Object();

    /**
     * One-shot callbacks for the login in flight. Guarded by the lock and emptied by each
     * dispatchLoginResult.
     */
    private final java.util.ArrayList<LoginTask.OnLoginEnd> pendingLoginCallbacks = new java.util.ArrayList<>();
    /**
     * Listeners told about every login outcome. The list is copy-on-write, so dispatch can iterate
     * while listeners are added or removed.
     */
    private final CopyOnWriteArrayList<IPlatformLoginListener> platformLoginListeners = new CopyOnWriteArrayList<>();

    /** Guarded by [lock]. */
    protected int mPlatformStatus = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by logout and cleared by the manual and activity entry points. While it is set, auto and
     * retry logins are skipped, and a login that finishes counts as failed.
     */
    private boolean mbLogout = false;
    /**
     * Start time of the last auto or retry attempt; both paths share this 5000 ms throttle.
     */
    private long mLastLoginTime = 0;

    private static final LoginHelper gInstance = new LoginHelper();

    public static final int PLATFORM_NOT_LOGIN = 1;
    public static final int PLATFORM_LOGING = 2;
    public static final int PLATFORM_LOGINED = 3;

    /** @deprecated */
    @Deprecated public static final int IMSVR_NOT_CONN = 1;
    /** @deprecated */
    @Deprecated public static final int IMSVR_CONNING = 2;
    /** @deprecated */
    @Deprecated public static final int IMSVR_CONNECTED = 3;

    private LoginHelper() {
    }

    /**
     * Ignores null and duplicates, so a listener gets one post per result.
     */
    public void addPlatformLoginListener(IPlatformLoginListener listener) {
        if (listener != null && !platformLoginListeners.contains(listener)) {
            platformLoginListeners.add(listener);
        }
    }

    public void removePlatformLoginListener(IPlatformLoginListener listener) {
        platformLoginListeners.remove(listener);
    }

    public static LoginHelper instance() {
        return gInstance;
    }

    public static String getToken() {
        return gInstance.token;
    }

    public static int getPlatformStat() {
        return gInstance.mPlatformStatus;
    }

    /** @deprecated Use [getPlatformStat] only. */
    @Deprecated
    public static int getIMSvrStat() {
        // Derived only from whether ImRegistry is installed.
        return ImRegistry.isInstalled() ? IMSVR_CONNECTED : IMSVR_NOT_CONN;
    }

    /** @deprecated Always returns 0. */
    @Deprecated
    public static int getLastSessionId() {
        return 0;
    }

    public static boolean isLogout() {
        return gInstance.mbLogout;
    }

    public static boolean isPlatformLogined() {
        return gInstance.mPlatformStatus == PLATFORM_LOGINED;
    }

    public static boolean hasLocalPlatformSession() {
        // Any non-empty stored token counts as a session; the token is not checked here.
        return !TextUtils.isEmpty(PreferenceHelper.getString("com.veltefen.xuser.token"));
    }

    /**
     * Returns true if already logged in, or if a stored token exists, in which case it also
     * promotes the status to logged-in without loading the token into memory.
     */
    public static boolean restorePlatformStatusFromLocalSessionIfNeeded() {
        LoginHelper h = gInstance;
        synchronized (h.lock) {
            if (h.mPlatformStatus == PLATFORM_LOGINED) {
                return true;
            }
            if (!hasLocalPlatformSession()) {
                return false;
            }
            h.mPlatformStatus = PLATFORM_LOGINED;
            return true;
        }
    }

    /**
     * Invalidates the local login state by clearing the stored token and password.
     *
     * This is **not** a full logout.
     */
    public static void invalidatePlatformSessionLocally() {
        // Unlike logout, this leaves the logout flag false and keeps the stored account and other
        // preferences; only the token, the password, the status and the in-memory token are reset.
        LoginSessionTraceSupport.beginLogoutSection("invalidatePlatformSessionLocally");
        AccountSessionCleanup.onLogout();
        LoginHelper h = gInstance;
        synchronized (h.lock) {
            PreferenceHelper.remove("com.veltefen.xuser.token");
            PreferenceHelper.remove("password");
            h.mPlatformStatus = PLATFORM_NOT_LOGIN;
            h.token = "";
        }
        LoginSessionTraceSupport.recordPlatformAndTokenCleanup(false);
    }

    /** @deprecated No-op. */
    @Deprecated
    public static void checkIMConn(int sessionId) {
    }

    /** @deprecated No-op. */
    @Deprecated
    public void checkIMConn() {
    }

    /**
     * Marks a manual login as in-flight; coordinates with auto-login.
     */
    public void beginManualLogin(String account, String password, String promoCode) {
        // Clear any IM kick-out marker before the new login.
        ImKickedOfflineGate.clear();
        synchronized (lock) {
            // A second call while a login is in flight keeps the first call's credentials.
            if (mPlatformStatus == PLATFORM_LOGING) {
                return;
            }
            // No thread is started here. The caller must finish with completeManualLoginSuccess or
            // completeManualLoginFailed, otherwise the status stays logging-in and the other entry
            // points return early.
            mPlatformStatus = PLATFORM_LOGING;
            mAccount = account;
            mPwd = password;
            mPromoCode = promoCode != null ? promoCode : "";
            // A new manual login lifts the block that logout set.
            mbLogout = false;
        }
    }

    /** Stores the in-memory token and marks the platform as logged in. */
    public void completeManualLoginSuccess(String platformToken) {
        // Changes only the in-memory token and status, not stored preferences.
        synchronized (lock) {
            mPlatformStatus = PLATFORM_LOGINED;
            token = platformToken != null ? platformToken : "";
        }
    }

    /** Rolls back to not-logged-in. */
    public void completeManualLoginFailed() {
        synchronized (lock) {
            mPlatformStatus = PLATFORM_NOT_LOGIN;
            token = "";
        }
    }

    /** Starts an auto-login with cached credentials. */
    public void login() {
        synchronized (lock) {
            // onAutoLogin expects its caller to hold the lock.
            onAutoLogin();
        }
    }

    /**
     * Legacy entrypoint: re-login for a failed [PlatformTask], login from [SetUserDataActivity],
     * or auto-login for [MyService]. New code should use [loginManual].
     */
    public void login(Object param, LoginTask.OnLoginEnd callback) {
        synchronized (lock) {
            // Dispatches on the runtime type of param; any other type is ignored.
            if (param instanceof PlatformTask) {
                // After logout, failed requests do not trigger a new login.
                if (mbLogout) {
                    return;
                }
                // The retry takes the stored account and password, not the in-memory fields.
                onPlatformTaskCallLogin((PlatformTask) param, PreferenceHelper.getString("account"),
                        PreferenceHelper.getString("password"), callback);
            } else if (param instanceof SetUserDataActivity) {
                onLoginActivityCallLogin((SetUserDataActivity) param, callback);
            } else if (param instanceof MyService) {
                onAutoLogin();
            }
        }
    }

    /** Clears local credentials and sends the logout request on a worker thread. */
    public void logout() {
        // Session observers and cleanup run first, outside the lock; credentials are cleared
        // afterwards under it.
        LoginSessionTraceSupport.beginLogoutSection();
        ImMainTabBadgeSync.detach();
        PlatformSessionHub.notifyCleared(null);
        ImPlatformAuthSync.onPlatformLocalCleanup();
        AccountSessionCleanup.onLogout();
        final String logoutToken;
        synchronized (lock) {
            mbLogout = true;
            // The stored token is read before it is removed, so the worker thread can still send
            // it to the server.
            logoutToken = PreferenceHelper.getString("com.veltefen.xuser.token");
            PreferenceHelper.remove("com.veltefen.xuser.token");
            PreferenceHelper.remove("password");
            PreferenceHelper.remove("com.veltefen.wx.open.id");
            PreferenceHelper.remove("bind.phone");
            PreferenceHelper.remove("bind.phone.remind");
            // These two values are blanked rather than removed.
            PreferenceHelper.putString("prefs_exprience_project_url", "");
            PreferenceHelper.putString("customer.logo", "");
            mPlatformStatus = PLATFORM_NOT_LOGIN;
            token = "";
        }
        LoginSessionTraceSupport.recordPlatformAndTokenCleanup();
        try {
            // Cancels every scheduled job of the app. Any exception, including a missing service,
            // is swallowed so logout carries on.
            JobScheduler js = (JobScheduler) KtxKt.getAppContext().getSystemService("jobscheduler");
            js.cancelAll();
        } catch (Exception ignored) {
        }
        // The request runs off the main thread. Even when it throws, the task still goes to
        // HttpTaskObserver.notifyUI.
        new Thread(() -> {
            LogoutTask task = new LogoutTask(logoutToken);
            try {
                LogoutTransport.logoutViaNetClient(task, logoutToken);
            } catch (Exception ignored) {
            }
            HttpTaskObserver.notifyUI(task);
        }).start();
    }

    /**
     * Caller holds the lock. It acts only on the main thread, never after logout, and at most once
     * per 5000 ms; e.g. calls at t=0 and t=3000 start one attempt, and a call at t=5000 may start
     * another.
     */
    private void onAutoLogin() {
        if (mbLogout) {
            return;
        }
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - mLastLoginTime < 5000) {
            return;
        }
        mLastLoginTime = now;
        // A stored token turns the status into logged-in, so the check below skips the network
        // login.
        restorePlatformStatusFromLocalSessionIfNeeded();
        if (mPlatformStatus == PLATFORM_NOT_LOGIN) {
            mAccount = PreferenceHelper.getString("account");
            mPwd = PreferenceHelper.getString("password");
            // Both the account and the password must be stored; otherwise the status stays
            // not-logged-in.
            if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPwd)) {
                mPlatformStatus = PLATFORM_LOGING;
                new Thread(this::startLogin).start();
            }
        }
    }

    /**
     * Username/password entry. If a login is already in-flight, returns without changing callbacks.
     */
    public void loginManual(String account, String password, String promoCode, LoginTask.OnLoginEnd callback) {
        synchronized (lock) {
            if (mPlatformStatus == PLATFORM_LOGING) {
                return;
            }
            mPlatformStatus = PLATFORM_LOGING;
            // Null arguments become empty strings.
            mAccount = account != null ? account : "";
            mPwd = password != null ? password : "";
            mPromoCode = promoCode != null ? promoCode : "";
            mbLogout = false;
            // A call rejected by the in-flight check above never has its callback queued, so it is
            // never called.
            if (callback != null) {
                pendingLoginCallbacks.add(callback);
            }
            new Thread(this::startLogin).start();
        }
    }

    /**
     * Caller holds the lock. Uses the stored account and password together with the activity's
     * promo code.
     */
    private void onLoginActivityCallLogin(SetUserDataActivity act, LoginTask.OnLoginEnd task) {
        if (mPlatformStatus == PLATFORM_LOGING) {
            return;
        }
        mPlatformStatus = PLATFORM_LOGING;
        mAccount = PreferenceHelper.getString("account");
        mPwd = PreferenceHelper.getString("password");
        mPromoCode = act.getPromoCode();
        mbLogout = false;
        if (task != null) {
            pendingLoginCallbacks.add(task);
        }
        new Thread(this::startLogin).start();
    }

    /**
     * Caller holds the lock. Re-login after a failed request runs only for result code 1, within
     * the shared 5000 ms throttle. It also needs the failed request to have used the current
     * token, or no token to be held, so a request made with an old token does not start a login.
     */
    private void onPlatformTaskCallLogin(PlatformTask task, String account, String pwd,
                                         LoginTask.OnLoginEnd callback) {
        long now = System.currentTimeMillis();
        if (now - mLastLoginTime < 5000) {
            return;
        }
        mLastLoginTime = now;

        if (task.getCode() != 1) {
            return;
        }
        if (!TextUtils.isEmpty(token) && !token.equals(task.getUseToken())) {
            return;
        }

        // The callback is queued before the in-flight check, so a retry that arrives during a
        // running login joins it and hears that login's result.
        if (callback != null) {
            pendingLoginCallbacks.add(callback);
        }

        if (mPlatformStatus == PLATFORM_LOGING) {
            return;
        }
        mPlatformStatus = PLATFORM_LOGING;
        mAccount = account;
        mPwd = pwd;
        new Thread(this::startLogin).start();
    }

    private void startLogin() {
        // Only runs off the main thread; every entry point starts it on a new Thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            WLog.debug("thread debug LoginHelper.startLogin must run off main thread");
            return;
        }
        // The returned task's rspCode and useToken decide the outcome below.
        LoginTask task = AutoLoginCoordinator.loginAndFillTask(mAccount, mPwd, mPromoCode);

        boolean success;
        final String err;
        synchronized (lock) {
            // rspCode 0 means success unless a logout happened meanwhile; otherwise the token is
            // cleared and status returns to NOT_LOGIN.
            if (task.rspCode == 0 && !mbLogout) {
                mPlatformStatus = PLATFORM_LOGINED;
                token = task.useToken;
                success = true;
                err = "";
            } else {
                mPlatformStatus = PLATFORM_NOT_LOGIN;
                success = false;
                err = task.getErrorMsg();
                token = "";
            }
        }

        // Dispatch runs outside the lock.
        dispatchLoginResult(task, success, err);
    }

    private void dispatchLoginResult(LoginTask task, boolean success, String err) {
        final ArrayList<LoginTask.OnLoginEnd> callbacksCopy;
        synchronized (lock) {
            // Copy and clear under the lock so each queued callback is called at most once;
            // callbacks added later wait for the next login.
            callbacksCopy = new ArrayList<>(pendingLoginCallbacks);
            pendingLoginCallbacks.clear();
        }
        for (LoginTask.OnLoginEnd c : callbacksCopy) {
            // Each call is its own main-thread post, in this order: queued callbacks, this helper,
            // then platform listeners. All of them use the captured success flag, not the current
            // status.
            handler.post(() -> {
                if (success) {
                    c.onSuccess(task);
                } else {
                    c.onFailed(task);
                }
            });
        }

        handler.post(() -> {
            if (success) {
                this.onSuccess(task);
            } else {
                this.onFailed(task);
            }
        });

        for (IPlatformLoginListener listener : platformLoginListeners) {
            handler.post(() -> {
                if (success) {
                    listener.onPlatformLoginSuccess();
                } else {
                    // err is the task's error message, or empty on success.
                    listener.onPlatformLoginFailed(err);
                }
            });
        }
    }

    @Override
    public void onSuccess(LoginTask task) {
        // Internal listener is intentionally empty.
    }

    @Override
    public void onFailed(LoginTask task) {
    }
}
