// Stand-in for TUIKit AtomicXCore (io.trtc.tuikit.atomicxcore.api.call): the current call (id, inviter, invitees, group).
package io.trtc.tuikit.atomicxcore.api.call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallInfo {
    private final String callId;
    private final String inviterId;
    private final List<String> inviteeIds;
    private final String chatGroupId;
    private final CallMediaType mediaType;

    public CallInfo(String callId, String inviterId, List<String> inviteeIds, String chatGroupId, CallMediaType mediaType) {
        this.callId = callId == null ? "" : callId;
        this.inviterId = inviterId == null ? "" : inviterId;
        this.inviteeIds = inviteeIds == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(inviteeIds));
        this.chatGroupId = chatGroupId == null ? "" : chatGroupId;
        this.mediaType = mediaType == null ? CallMediaType.Audio : mediaType;
    }

    public String getCallId() {
        return callId;
    }

    public String getInviterId() {
        return inviterId;
    }

    public List<String> getInviteeIds() {
        return inviteeIds;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public CallMediaType getMediaType() {
        return mediaType;
    }
}
