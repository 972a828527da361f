// Stand-in for TUICore (com.tencent.qcloud.tuicore.interfaces): receiver of TUICore events.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUINotification {
    void onNotifyEvent(String key, String subKey, Map<String, Object> param);
}
