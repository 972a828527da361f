// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat): the chat module's entry (its application context).
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUIConfig;

public class TUIChatService {
    private static final TUIChatService INSTANCE = new TUIChatService();

    public static TUIChatService getInstance() {
        return INSTANCE;
    }

    public static Context getAppContext() {
        return TUIConfig.getAppContext();
    }
}
