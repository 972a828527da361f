// Stand-in for TUICore (com.tencent.qcloud.tuicore.interfaces): click listener of an extension item.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public abstract class TUIExtensionEventListener {
    public void onClicked(Map<String, Object> param) {
    }
}
