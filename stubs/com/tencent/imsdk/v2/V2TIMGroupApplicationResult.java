// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): the join-request list of the groups one manages.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupApplicationResult {
    private final int unreadCount;
    private final List<V2TIMGroupApplication> groupApplicationList;

    V2TIMGroupApplicationResult(int unreadCount, List<V2TIMGroupApplication> groupApplicationList) {
        this.unreadCount = unreadCount;
        this.groupApplicationList = groupApplicationList;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public List<V2TIMGroupApplication> getGroupApplicationList() {
        return groupApplicationList;
    }
}
