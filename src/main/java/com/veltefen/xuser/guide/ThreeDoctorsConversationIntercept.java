package com.veltefen.xuser.guide;

import android.content.Context;

import com.common.core.im.model.ImConversationClickPayload;

/**
 * Conversation-list click interceptor: a tap on the three-doctors group opens its tab in the main screen.
 */
public final class ThreeDoctorsConversationIntercept {

    private ThreeDoctorsConversationIntercept() {}

    /** @return true when the click was handled here */
    public static boolean invoke(Context context, ImConversationClickPayload payload) {
        if (!payload.isGroup() || !ThreeDoctorsTabNavigator.shouldJumpToThreeDoctorsTab(payload.getChatId())) {
            return false;
        }
        ThreeDoctorsTabNavigator.jump(context);
        return true;
    }
}
