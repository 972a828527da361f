/*
 * When offline-push navigation asks for a cold trampoline, tryEnter sends the MainTab activity
 * back to the splash screen with its task cleared. The switch runs at most once, guarded by an
 * AtomicBoolean: either when the Umeng offline-click bridge reports a click, after stashing its
 * payload, or after the fallback delay, whichever comes first. Host supplies the activity and
 * receives the bridge.
 */
package com.veltefen.xuser.push;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.common.core.L;
import com.common.core.application.LifeActCallBack;
import com.common.core.session.AgreementReadyColdTrampoline;
import com.common.core.umeng.IPushOfflineActivityHandler;
import com.common.core.umeng.IPushOfflineClickBridge;
import com.common.core.umeng.UmengOfflinePushNav;
import com.common.core.umeng.UmengPushRegistry;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * MainTab 在协议页就绪前检测到冷启动离线点击 → 清空 task 回到 Logo 页续接。
 */
public final class UmengMainTabColdTrampoline {

    /** 未收到离线点击回调时的兜底延迟。 */
    private static final long FALLBACK_RELAUNCH_MS = 250L;

    private UmengMainTabColdTrampoline() {
    }

    /**
     * @return 已触发续接或进入等待；false 表示不应走 MainTab 续接（调用方应继续原流程）
     */
    public static boolean tryEnter(Host host) {
        if (!UmengOfflinePushNav.shouldEnterColdTrampoline()) {
            return false;
        }
        final Activity activity = host.activity();
        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow MainTab coldTrampoline enter reason=AgreementReady_not_done");

        // Shared by both triggers, so whichever fires second returns without clearing the task
        // again.
        final AtomicBoolean done = new AtomicBoolean(false);
        final Runnable goSplash = () -> {
            if (!done.compareAndSet(false, true)) {
                return;
            }
            // If the activity is already finishing, nothing happens, but done stays set, so the
            // other trigger will not try again.
            if (!activity.isFinishing()) {
                L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow MainTab coldTrampoline → Logo CLEAR_TASK");
                AgreementReadyColdTrampoline.clearTaskToSplash(activity);
            }
        };

        // Without the Umeng module only the fallback runs, and no payload is stashed.
        if (UmengPushRegistry.isInstalled()) {
            IPushOfflineClickBridge bridge = UmengPushRegistry.push().offlineClickBridge();
            // The host receives the bridge before onCreate runs on it.
            host.onOfflineBridgeCreated(bridge);
            bridge.onCreate(activity, activity.getIntent(), new IPushOfflineActivityHandler() {
                @Override
                public void onOfflinePushClick(JSONObject payload) {
                    UmengOfflinePushNav.stashPayload(payload != null ? payload.toString() : null);
                    goSplash.run();
                }
            });
        }
        // Posted even when the bridge exists; a click reported within 250 ms wins, and this run
        // then does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(goSplash, FALLBACK_RELAUNCH_MS);
        return true;
    }

    public interface Host {

        Activity activity();

        void onOfflineBridgeCreated(IPushOfflineClickBridge bridge);
    }
}
