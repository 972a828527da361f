// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api.call): the call store. Audio/video media is a host
// that is not rebuilt; the call itself is signalled between local users through the Chat SDK stand-in (online-only
// custom messages, businessID "av_call": invite, accept, reject, hangup, cancel), so a call can be placed, rung,
// answered and hung up, and the engine's observers and the room's listeners hear about it.
package io.trtc.tuikit.atomicxcore.api.call;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.cloud.tuikit.engine.call.TUICallDefine;
import com.tencent.cloud.tuikit.engine.call.TUICallEngine;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.trtc.tuikit.atomicxcore.api.CompletionHandler;

public class CallStore {
    public static final CallStore shared = new CallStore();
    static final String BUSINESS_ID = "av_call";

    /** Told when the call starts ringing, connects or ends, so the call page can follow. */
    public interface StateListener {
        void onCallStateChanged();
    }

    private final CallState observerState = new CallState();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<StateListener> stateListeners = new ArrayList<>();
    private final List<String> pendingInvitees = new ArrayList<>();
    private boolean listening;
    private long connectedAt;
    private final Runnable timeout = () -> endCall(TUICallDefine.CallEndReason.NoResponse, true, "cancel");

    private final V2TIMAdvancedMsgListener signalListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            JSONObject signal = parse(msg);
            if (signal != null) {
                onSignal(msg.getSender(), signal);
            }
        }
    };

    private CallStore() {
    }

    public CallState getObserverState() {
        return observerState;
    }

    public void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /** Starts hearing call signals addressed to the logged-in user. */
    public void ensureListening() {
        if (!listening) {
            listening = true;
            V2TIMManager.getMessageManager().addAdvancedMsgListener(signalListener);
        }
    }

    private static JSONObject parse(V2TIMMessage msg) {
        if (msg == null || msg.getCustomElem() == null || msg.getCustomElem().getData() == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8));
            return BUSINESS_ID.equals(json.optString("businessID")) ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    private String self() {
        String user = V2TIMManager.getInstance().getLoginUser();
        return user == null ? "" : user;
    }

    private void setState(CallParticipantStatus status, CallInfo call) {
        observerState.selfInfo.setValue(new CallParticipantInfo(status == CallParticipantStatus.None ? "" : self(), status));
        observerState.activeCall.setValue(call);
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.onCallStateChanged();
        }
    }

    private void signal(String action, List<String> targets) {
        CallInfo call = observerState.activeCall.getValue();
        try {
            JSONObject json = new JSONObject();
            json.put("businessID", BUSINESS_ID);
            json.put("action", action);
            json.put("callId", call.getCallId());
            json.put("inviter", call.getInviterId());
            json.put("invitees", new JSONArray(call.getInviteeIds()));
            json.put("groupId", call.getChatGroupId());
            json.put("mediaType", call.getMediaType().name());
            for (String target : targets) {
                if (TextUtils.isEmpty(target) || target.equals(self())) {
                    continue;
                }
                V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8));
                message.setExcludedFromUnreadCount(true);
                message.setExcludedFromLastMessage(true);
                V2TIMManager.getMessageManager().sendMessage(message, target, null, V2TIMMessage.V2TIM_PRIORITY_HIGH, true, null,
                        (V2TIMSendCallback<V2TIMMessage>) null);
            }
        } catch (Exception ignored) {
            // A JSON failure sends nothing.
        }
    }

    /** Rings the invitees; fails when a call is already going on or nobody is logged in. */
    public void calls(List<String> userIdList, CallMediaType mediaType, CallParams params, CompletionHandler completion) {
        ensureListening();
        if (TextUtils.isEmpty(self())) {
            fail(completion, -1, "not logged in");
            return;
        }
        if (observerState.selfInfo.getValue().getStatus() != CallParticipantStatus.None) {
            fail(completion, -2, "already in a call");
            return;
        }
        List<String> invitees = new ArrayList<>();
        if (userIdList != null) {
            for (String id : userIdList) {
                if (!TextUtils.isEmpty(id) && !id.equals(self()) && !invitees.contains(id)) {
                    invitees.add(id);
                }
            }
        }
        if (invitees.isEmpty()) {
            fail(completion, -3, "no callee");
            return;
        }
        CallInfo call = new CallInfo(UUID.randomUUID().toString(), self(), invitees,
                params == null ? null : params.getChatGroupId(), mediaType);
        pendingInvitees.clear();
        pendingInvitees.addAll(invitees);
        setState(CallParticipantStatus.Waiting, call);
        signal("invite", invitees);
        handler.postDelayed(timeout, (params == null ? 30 : Math.max(1, params.getTimeout())) * 1000L);
        if (completion != null) {
            completion.onSuccess();
        }
    }

    public void accept(CompletionHandler completion) {
        CallInfo call = observerState.activeCall.getValue();
        if (observerState.selfInfo.getValue().getStatus() != CallParticipantStatus.Waiting || self().equals(call.getInviterId())) {
            fail(completion, -1, "no incoming call");
            return;
        }
        signal("accept", Collections.singletonList(call.getInviterId()));
        connect(call);
        if (completion != null) {
            completion.onSuccess();
        }
    }

    public void reject(CompletionHandler completion) {
        CallInfo call = observerState.activeCall.getValue();
        if (observerState.selfInfo.getValue().getStatus() != CallParticipantStatus.Waiting || self().equals(call.getInviterId())) {
            fail(completion, -1, "no incoming call");
            return;
        }
        signal("reject", Collections.singletonList(call.getInviterId()));
        notConnected(TUICallDefine.CallEndReason.Reject, self());
        if (completion != null) {
            completion.onSuccess();
        }
    }

    /** Ends the call: a caller still ringing cancels, a connected side leaves. */
    public void hangup(CompletionHandler completion) {
        CallParticipantStatus status = observerState.selfInfo.getValue().getStatus();
        if (status == CallParticipantStatus.None) {
            fail(completion, -1, "no call");
            return;
        }
        CallInfo call = observerState.activeCall.getValue();
        boolean caller = self().equals(call.getInviterId());
        if (status == CallParticipantStatus.Waiting && !caller) {
            reject(completion);
            return;
        }
        endCall(TUICallDefine.CallEndReason.Hangup, caller, status == CallParticipantStatus.Waiting ? "cancel" : "hangup");
        if (completion != null) {
            completion.onSuccess();
        }
    }

    private void endCall(TUICallDefine.CallEndReason reason, boolean caller, String action) {
        CallInfo call = observerState.activeCall.getValue();
        List<String> others = new ArrayList<>(call.getInviteeIds());
        others.add(call.getInviterId());
        signal(action, others);
        if (observerState.selfInfo.getValue().getStatus() == CallParticipantStatus.Accept) {
            ended(reason, self());
        } else {
            notConnected(reason, self());
        }
    }

    private void connect(CallInfo call) {
        handler.removeCallbacks(timeout);
        connectedAt = SystemClock.elapsedRealtime();
        setState(CallParticipantStatus.Accept, call);
        TUICallEngine engine = TUICallEngine.instance();
        engine.getTrtcCloudInstance().enterRoom();
        engine.notifyCallBegin(call.getCallId(), mediaType(call));
    }

    private void ended(TUICallDefine.CallEndReason reason, String userId) {
        CallInfo call = observerState.activeCall.getValue();
        handler.removeCallbacks(timeout);
        long total = (SystemClock.elapsedRealtime() - connectedAt) / 1000;
        setState(CallParticipantStatus.None, new CallInfo("", "", Collections.emptyList(), "", CallMediaType.Audio));
        TUICallEngine engine = TUICallEngine.instance();
        engine.getTrtcCloudInstance().exitRoom();
        engine.notifyCallEnd(call.getCallId(), mediaType(call), reason, userId, total, call.getChatGroupId());
    }

    private void notConnected(TUICallDefine.CallEndReason reason, String userId) {
        CallInfo call = observerState.activeCall.getValue();
        handler.removeCallbacks(timeout);
        setState(CallParticipantStatus.None, new CallInfo("", "", Collections.emptyList(), "", CallMediaType.Audio));
        TUICallEngine.instance().notifyCallNotConnected(call.getCallId(), mediaType(call), reason, userId, call.getChatGroupId());
    }

    private static TUICallDefine.MediaType mediaType(CallInfo call) {
        return call.getMediaType() == CallMediaType.Video ? TUICallDefine.MediaType.Video : TUICallDefine.MediaType.Audio;
    }

    private void onSignal(String from, JSONObject signal) {
        String action = signal.optString("action");
        String callId = signal.optString("callId");
        CallInfo current = observerState.activeCall.getValue();
        CallParticipantStatus status = observerState.selfInfo.getValue().getStatus();
        if ("invite".equals(action)) {
            if (status != CallParticipantStatus.None) {
                return;
            }
            List<String> invitees = new ArrayList<>();
            JSONArray array = signal.optJSONArray("invitees");
            for (int i = 0; array != null && i < array.length(); i++) {
                invitees.add(array.optString(i));
            }
            CallMediaType mediaType = "Video".equals(signal.optString("mediaType")) ? CallMediaType.Video : CallMediaType.Audio;
            CallInfo call = new CallInfo(callId, signal.optString("inviter", from), invitees, signal.optString("groupId"), mediaType);
            setState(CallParticipantStatus.Waiting, call);
            TUICallEngine.instance().notifyCallReceived(callId, call.getInviterId(), invitees, mediaType(call));
            return;
        }
        if (!TextUtils.equals(callId, current.getCallId()) || status == CallParticipantStatus.None) {
            return;
        }
        boolean caller = self().equals(current.getInviterId());
        switch (action) {
            case "accept":
                if (caller && status == CallParticipantStatus.Waiting) {
                    connect(current);
                }
                break;
            case "reject":
                if (caller && status == CallParticipantStatus.Waiting) {
                    pendingInvitees.remove(from);
                    if (pendingInvitees.isEmpty()) {
                        notConnected(TUICallDefine.CallEndReason.Reject, from);
                    }
                }
                break;
            case "cancel":
                if (status == CallParticipantStatus.Waiting) {
                    notConnected(TUICallDefine.CallEndReason.Canceled, from);
                }
                break;
            case "hangup":
                if (status == CallParticipantStatus.Accept) {
                    TUICallEngine.instance().notifyUserLeave(from);
                    TUICallEngine.instance().getTrtcCloudInstance().remoteUserLeft(from, 0);
                    if (current.getInviteeIds().size() <= 1) {
                        ended(TUICallDefine.CallEndReason.Hangup, from);
                    }
                }
                break;
            default:
                break;
        }
    }

    private static void fail(CompletionHandler completion, int code, String desc) {
        if (completion != null) {
            completion.onFailure(code, desc);
        }
    }
}
