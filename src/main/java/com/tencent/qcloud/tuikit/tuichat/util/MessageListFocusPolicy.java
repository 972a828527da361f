/*
 * Returns the focused view it is given, as is, as the child that should keep focus.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class MessageListFocusPolicy {

    private MessageListFocusPolicy() {
    }

    public static View resolveFocusedChild(View focused, LinearLayoutManager layoutManager) {
        return focused;
    }
}
