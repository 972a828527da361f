// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api.call): observable state of the call store.
package io.trtc.tuikit.atomicxcore.api.call;

import java.util.Collections;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public class CallState {
    final MutableStateFlow<CallParticipantInfo> selfInfo =
            StateFlowKt.MutableStateFlow(new CallParticipantInfo("", CallParticipantStatus.None));
    final MutableStateFlow<CallInfo> activeCall =
            StateFlowKt.MutableStateFlow(new CallInfo("", "", Collections.emptyList(), "", CallMediaType.Audio));

    public StateFlow<CallParticipantInfo> getSelfInfo() {
        return selfInfo;
    }

    public StateFlow<CallInfo> getActiveCall() {
        return activeCall;
    }
}
