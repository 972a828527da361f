// Stand-in for TUICallKit (com.tencent.qcloud.tuikit.tuicallkit): places calls through the call store stand-in and shows
// the call page for outgoing and incoming calls.
package com.tencent.qcloud.tuikit.tuicallkit;

import android.content.Context;
import android.content.Intent;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuikit.tuicallkit.manager.feature.CallOfflinePushConfigurer;
import com.tencent.qcloud.tuikit.tuicallkit.view.CallMainActivity;

import java.util.List;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;
import io.trtc.tuikit.atomicxcore.api.call.CallMediaType;
import io.trtc.tuikit.atomicxcore.api.call.CallParams;
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantStatus;
import io.trtc.tuikit.atomicxcore.api.call.CallStore;

public class TUICallKit {
    private static TUICallKit instance;
    private final Context context;
    private boolean incomingBanner;
    private boolean floatWindow;
    private boolean aiTranscriber;
    private boolean mediaPermissionBeforeCallActivity;

    private TUICallKit(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CallStore.shared.ensureListening();
        CallStore.shared.addStateListener(this::onCallStateChanged);
    }

    public static synchronized TUICallKit createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallKit(context);
        }
        return instance;
    }

    public void enableAITranscriber(boolean enable) {
        aiTranscriber = enable;
    }

    public void enableIncomingBanner(boolean enable) {
        incomingBanner = enable;
    }

    public void enableFloatWindow(boolean enable) {
        floatWindow = enable;
    }

    public void enableMediaPermissionBeforeCallActivity(boolean enable) {
        mediaPermissionBeforeCallActivity = enable;
    }

    /** Updates the nickname and avatar others see on the call page. */
    public void setSelfInfo(String nickname, String avatar, CompletionHandler completion) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        if (nickname != null) {
            info.setNickname(nickname);
        }
        if (avatar != null) {
            info.setFaceUrl(avatar);
        }
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (completion != null) {
                    completion.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (completion != null) {
                    completion.onFailure(code, desc);
                }
            }
        });
    }

    public void calls(List<String> userIdList, CallMediaType mediaType, CallParams params, CompletionHandler completion) {
        CallParams resolved = CallOfflinePushConfigurer.INSTANCE.ensure(params, mediaType);
        CallStore.shared.calls(userIdList, mediaType, resolved, new CompletionHandler() {
            @Override
            public void onSuccess() {
                showCallPage(false);
                if (completion != null) {
                    completion.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (completion != null) {
                    completion.onFailure(code, desc);
                }
            }
        });
    }

    /** Shows the page of a call still ringing for this user (after the app was woken up). */
    public void queryOfflineCall() {
        if (CallStore.shared.getObserverState().getSelfInfo().getValue().getStatus() == CallParticipantStatus.Waiting) {
            showCallPage(false);
        }
    }

    /** The app's main screen is up: a call still ringing for this user gets its page now. */
    public void onHostMainUiReady() {
        queryOfflineCall();
    }

    private void onCallStateChanged() {
        CallParticipantStatus status = CallStore.shared.getObserverState().getSelfInfo().getValue().getStatus();
        String inviter = CallStore.shared.getObserverState().getActiveCall().getValue().getInviterId();
        boolean incoming = status == CallParticipantStatus.Waiting && !inviter.equals(V2TIMManager.getInstance().getLoginUser());
        if (incoming) {
            showCallPage(false);
        }
    }

    private void showCallPage(boolean accept) {
        if (!CallMainActivity.tryBeginLaunch()) {
            return;
        }
        Intent intent = new Intent(context, CallMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (accept) {
            intent.setAction(CallMainActivity.ACTION_ACCEPT);
        }
        context.startActivity(intent);
    }
}
