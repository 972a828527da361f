/*
 * Tags home guide popup messages with a shared prefix, writes them to logcat, and also stores them
 * in HomeGuidePopupTrace under "chain" or "home".
 */
package com.veltefen.xuser.common;

import com.common.core.L;
import com.common.core.application.LifeActCallBack;

/**
 * 首页引导弹窗链路日志。
 * logcat 关键字：{@code loginFlow homeGuidePopup}
 */
public final class HomeGuidePopupLog {

    private static final String PREFIX = "homeGuidePopup ";

    private HomeGuidePopupLog() {
    }

    public static void chain(String message) {
        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow " + PREFIX + message);
        HomeGuidePopupTrace.record("chain", message);
    }

    public static void home(String message) {
        // Home messages use their own log tag and omit the "loginFlow " prefix that chain messages
        // carry.
        L.i("LifeActCallBack", PREFIX + message);
        HomeGuidePopupTrace.record("home", message);
    }
}
