// Stand-in for TUICallKit (com.tencent.qcloud.tuikit.tuicallkit.view): the call page. The callee can answer or decline;
// otherwise the page shows the state and a hang-up button. It closes when the call ends.
package com.tencent.qcloud.tuikit.tuicallkit.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuicallkit.manager.CallManager;
import com.tencent.qcloud.tuikit.tuicallkit.state.ViewState;

import io.trtc.tuikit.atomicxcore.api.call.CallInfo;
import io.trtc.tuikit.atomicxcore.api.call.CallMediaType;
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantStatus;
import io.trtc.tuikit.atomicxcore.api.call.CallStore;

public class CallMainActivity extends Activity {
    public static final String ACTION_ACCEPT = "accept_call_action";
    private static boolean launching;
    private static CallMainActivity active;

    private final CallStore.StateListener stateListener = this::refresh;
    private TextView statusText;
    private FrameLayout controls;

    public static synchronized boolean tryBeginLaunch() {
        if (launching || active != null) {
            return false;
        }
        launching = true;
        return true;
    }

    public static synchronized void cancelPendingLaunch() {
        launching = false;
    }

    public static synchronized boolean isCallMainLaunchingOrActive() {
        return launching || active != null;
    }

    /** Closes the call page; false when none is open. */
    public static synchronized boolean finishActiveForSessionLoss() {
        if (active == null) {
            return false;
        }
        active.finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (CallMainActivity.class) {
            launching = false;
            active = this;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        statusText = new TextView(this);
        statusText.setTextColor(Color.WHITE);
        statusText.setGravity(Gravity.CENTER);
        root.addView(statusText);
        controls = new FrameLayout(this);
        root.addView(controls, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        CallManager.instance.getViewState().getRouter().set(ViewState.ViewRouter.FullView);
        CallStore.shared.addStateListener(stateListener);
        if (ACTION_ACCEPT.equals(getIntent().getAction())) {
            CallStore.shared.accept(null);
        }
        refresh();
    }

    private void refresh() {
        CallParticipantStatus status = CallStore.shared.getObserverState().getSelfInfo().getValue().getStatus();
        CallInfo call = CallStore.shared.getObserverState().getActiveCall().getValue();
        if (status == CallParticipantStatus.None) {
            finish();
            return;
        }
        boolean caller = call.getInviterId().equals(V2TIMManager.getInstance().getLoginUser());
        String kind = call.getMediaType() == CallMediaType.Video ? "视频" : "语音";
        controls.removeAllViews();
        if (status == CallParticipantStatus.Waiting && !caller) {
            statusText.setText(call.getInviterId() + " 邀请你进行" + kind + "通话");
            LinearLayout answerRow = new LinearLayout(this);
            answerRow.setGravity(Gravity.CENTER);
            Button decline = new Button(this);
            decline.setText("拒绝");
            decline.setOnClickListener(v -> CallStore.shared.reject(null));
            answerRow.addView(decline);
            Button answer = new Button(this);
            answer.setText("接听");
            answer.setOnClickListener(v -> CallStore.shared.accept(null));
            answerRow.addView(answer);
            controls.addView(answerRow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return;
        }
        statusText.setText(status == CallParticipantStatus.Waiting ? "等待对方接受邀请" : kind + "通话中");
        Button hangup = new Button(this);
        hangup.setText("挂断");
        hangup.setOnClickListener(v -> CallStore.shared.hangup(null));
        controls.addView(hangup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onDestroy() {
        CallStore.shared.removeStateListener(stateListener);
        synchronized (CallMainActivity.class) {
            if (active == this) {
                active = null;
            }
        }
        CallManager.instance.getViewState().getRouter().compareAndSet(ViewState.ViewRouter.FullView, ViewState.ViewRouter.None);
        super.onDestroy();
    }
}
