// Stand-in for TUICore (com.tencent.qcloud.tuicore): initialises the Chat SDK stand-in and logs the user in, and
// forwards connection/session events to TUILoginListener and to TUICore events.
package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUILogin {
    private static final List<TUILoginListener> listeners = new CopyOnWriteArrayList<>();
    private static int sdkAppId;
    private static Context appContext;
    private static boolean sdkListenerAdded;

    private static final V2TIMSDKListener sdkListener = new V2TIMSDKListener() {
        @Override
        public void onConnecting() {
            for (TUILoginListener listener : listeners) {
                listener.onConnecting();
            }
        }

        @Override
        public void onConnectSuccess() {
            for (TUILoginListener listener : listeners) {
                listener.onConnectSuccess();
            }
        }

        @Override
        public void onConnectFailed(int code, String error) {
            for (TUILoginListener listener : listeners) {
                listener.onConnectFailed(code, error);
            }
        }

        @Override
        public void onKickedOffline() {
            for (TUILoginListener listener : listeners) {
                listener.onKickedOffline();
            }
            TUICore.notifyEvent(TUIConstants.EVENT_LOGIN_STATE_CHANGED, TUIConstants.EVENT_SUB_KEY_USER_KICKED_OFFLINE, null);
        }

        @Override
        public void onUserSigExpired() {
            for (TUILoginListener listener : listeners) {
                listener.onUserSigExpired();
            }
            TUICore.notifyEvent(TUIConstants.EVENT_LOGIN_STATE_CHANGED, TUIConstants.EVENT_SUB_KEY_USER_SIG_EXPIRED, null);
        }

        @Override
        public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
            TUIConfig.setSelfNickName(info.getNickName());
            TUIConfig.setSelfFaceUrl(info.getFaceUrl());
        }
    };

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            TUIConfig.setAppContext(appContext);
        }
        V2TIMManager manager = V2TIMManager.getInstance();
        if (!sdkListenerAdded) {
            manager.addIMSDKListener(sdkListener);
            sdkListenerAdded = true;
        }
        if (TUILogin.sdkAppId != sdkAppId || manager.getSDKAppID() != sdkAppId) {
            TUICore.notifyEvent(TUIConstants.EVENT_IMSDK_INIT_STATE_CHANGED, TUIConstants.EVENT_SUB_KEY_START_INIT, null);
            if (!manager.initSDK(appContext, sdkAppId)) {
                TUICallback.onError(callback, 6013, "init sdk failed");
                return;
            }
            TUILogin.sdkAppId = sdkAppId;
            TUICore.notifyEvent(TUIConstants.EVENT_IMSDK_INIT_STATE_CHANGED, TUIConstants.EVENT_SUB_KEY_INIT_SUCCESS, null);
        }
        manager.login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                manager.getUsersInfo(Collections.singletonList(userId), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> infos) {
                        if (!infos.isEmpty()) {
                            TUIConfig.setSelfNickName(infos.get(0).getNickName());
                            TUIConfig.setSelfFaceUrl(infos.get(0).getFaceUrl());
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
                TUICore.notifyEvent(TUIConstants.EVENT_LOGIN_STATE_CHANGED, TUIConstants.EVENT_SUB_KEY_USER_LOGIN_SUCCESS, null);
                TUICallback.onSuccess(callback);
            }

            @Override
            public void onError(int code, String desc) {
                TUICallback.onError(callback, code, desc);
            }
        });
    }

    public static void logout(TUICallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TUIConfig.setSelfNickName(null);
                TUIConfig.setSelfFaceUrl(null);
                TUICore.notifyEvent(TUIConstants.EVENT_LOGIN_STATE_CHANGED, TUIConstants.EVENT_SUB_KEY_USER_LOGOUT_SUCCESS, null);
                TUICallback.onSuccess(callback);
            }

            @Override
            public void onError(int code, String desc) {
                TUICallback.onError(callback, code, desc);
            }
        });
    }

    public static boolean isUserLogined() {
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    public static String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public static int getSdkAppId() {
        return sdkAppId;
    }

    public static Context getAppContext() {
        return TUIConfig.getAppContext();
    }

    public static void addLoginListener(TUILoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeLoginListener(TUILoginListener listener) {
        listeners.remove(listener);
    }
}
