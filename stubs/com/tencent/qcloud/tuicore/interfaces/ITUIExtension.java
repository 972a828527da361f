// Stand-in for TUICore (com.tencent.qcloud.tuicore.interfaces): a component that adds items or views to a UI kit page.
package com.tencent.qcloud.tuicore.interfaces;

import android.view.View;

import java.util.List;
import java.util.Map;

public interface ITUIExtension {
    default List<TUIExtensionInfo> onGetExtension(String extensionID, Map<String, Object> param) {
        return null;
    }

    default boolean onRaiseExtension(String extensionID, View parentView, Map<String, Object> param) {
        return false;
    }
}
