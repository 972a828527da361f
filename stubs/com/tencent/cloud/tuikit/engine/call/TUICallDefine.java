// Stand-in for TUICallEngine (com.tencent.cloud.tuikit.engine.call): call definitions used by observers.
package com.tencent.cloud.tuikit.engine.call;

public class TUICallDefine {
    public enum MediaType {
        Unknown,
        Audio,
        Video
    }

    public enum CallEndReason {
        Unknown,
        Hangup,
        Reject,
        NoResponse,
        Offline,
        LineBusy,
        Canceled
    }

    public static class CallObserverExtraInfo {
        public String chatGroupId = "";
    }
}
