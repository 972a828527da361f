// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.component.progress): upload progress of messages being sent.
package com.tencent.qcloud.tuikit.tuichat.component.progress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProgressPresenter {
    private static final Map<String, Integer> progressById = new ConcurrentHashMap<>();

    public static void updateProgress(String msgId, int progress) {
        if (msgId != null) {
            progressById.put(msgId, progress);
        }
    }

    public static int getProgress(String msgId) {
        Integer progress = msgId == null ? null : progressById.get(msgId);
        return progress == null ? 0 : progress;
    }
}
