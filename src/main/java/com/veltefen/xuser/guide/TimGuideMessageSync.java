package com.veltefen.xuser.guide;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.core.im.ImRegistry;
import com.common.core.im.model.TimConversationSnapshot;
import com.common.core.im.model.TimSessionTarget;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Fills the legacy home's message rows (dietitian, service, three-doctors group or doctor) with the last
 * message, its time and the unread count of the matching IM conversation.
 */
public final class TimGuideMessageSync {

    /** Position of the three-doctors group row in the home message list. */
    private static final int GROUP_ROW = 2;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TimGuideMessageSync() {}

    public static void patchSessions(List<MsgDAOImpl.LastMsg> sessions, String groupId, Runnable onDone) {
        List<MsgDAOImpl.LastMsg> rows = new ArrayList<>();
        List<TimSessionTarget> targets = new ArrayList<>();
        for (int i = 0; i < sessions.size(); i++) {
            MsgDAOImpl.LastMsg row = sessions.get(i);
            if (row.uid > 0) {
                rows.add(row);
                targets.add(TimSessionTarget.c2c(String.valueOf(row.uid)));
            } else if (i == GROUP_ROW && !TextUtils.isEmpty(groupId)) {
                rows.add(row);
                targets.add(TimSessionTarget.group(groupId));
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        ImRegistry.conversations().patchGuideMessageSessions(targets, snapshots -> {
            MAIN.post(() -> {
                for (int i = 0; i < targets.size(); i++) {
                    TimSessionTarget target = targets.get(i);
                    for (TimConversationSnapshot snapshot : snapshots) {
                        if (snapshot.isGroup() == target.isGroup() && snapshot.getTargetId().equals(target.getTargetId())) {
                            MsgDAOImpl.LastMsg row = rows.get(i);
                            row.text = snapshot.getLastMessageText();
                            row.ctime = snapshot.getMessageTimeMs();
                            row.timUnreadCount = snapshot.getUnreadCount();
                            break;
                        }
                    }
                }
                onDone.run();
            });
            return Unit.INSTANCE;
        });
    }
}
