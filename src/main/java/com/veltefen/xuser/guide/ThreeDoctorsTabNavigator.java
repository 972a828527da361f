package com.veltefen.xuser.guide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.core.eventbus.EventBusRegistry;
import com.common.core.im.model.ImIdentifier;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ThreeManageGroupHelper;
import com.veltefen.xuser.eventbus.MainJumpEvent;
import com.veltefen.xuser.model.User;

/**
 * The three-doctors co-management group lives in its own tab (page 1) of the follow-me main layout, so its
 * group chat is shown there instead of in a separate chat screen.
 */
public final class ThreeDoctorsTabNavigator {

    private ThreeDoctorsTabNavigator() {}

    /** True when the group is the stored three-doctors group and the main screen has that tab. */
    public static boolean shouldJumpToThreeDoctorsTab(String groupId) {
        String threeDoctorsGroupId = ThreeManageGroupHelper.getGroupIdString();
        if (TextUtils.isEmpty(threeDoctorsGroupId)
                || !threeDoctorsGroupId.equals(ImIdentifier.normalizedTimGroupId(groupId))) {
            return false;
        }
        MainTabActivity main = MainTabActivity.instance();
        if (main != null) {
            return main.isUsingFollowMeHomeLayout();
        }
        // No main screen yet: it will be built in the layout that the role and the stored switch give.
        User self = CommonUtils.getSelfInfo();
        return self != null && self.userRole == 3 && PreferenceHelper.getInt("isOpenFollowMe") == 1;
    }

    /** Opens the main screen and selects the three-doctors page. */
    public static void jump(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        EventBusRegistry.sendSticky(new MainJumpEvent(1));
    }
}
