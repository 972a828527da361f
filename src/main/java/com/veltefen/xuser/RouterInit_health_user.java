/*
 * Fills RouterRegistry with route paths mapped to activity classes when init is called. Every path
 * starts with /xuser/health_user, and all except the main screen sit under /tim/. The calls carry
 * no logic beyond the pairs, so each new screen needs one more register line.
 */
package com.veltefen.xuser;

import com.common.core.router.IRouterInitializer;
import com.common.core.router.RouterRegistry;
import com.veltefen.xuser.activity.TimFriendComplainRouteActivity;
import com.veltefen.xuser.activity.TimGroupComplainRouteActivity;
import com.veltefen.xuser.contact.activity.AddFriendActivity;
import com.veltefen.xuser.contact.activity.TimAddFriendVerifyRouteActivity;
import com.veltefen.xuser.contact.activity.TimGroupAvatarPickActivity;
import com.veltefen.xuser.contact.activity.TimGroupQRCodeActivity;
import com.veltefen.xuser.contact.activity.TimMemberProfileRouteActivity;
import com.veltefen.xuser.guide.TimQuickRegisterRouteActivity;
import com.veltefen.xuser.im.route.TimC2CChatSettingRouteActivity;
import com.veltefen.xuser.message.activity.DocLibFromChatActivity;
import com.veltefen.xuser.message.activity.QuickReplyActivity;
import com.veltefen.xuser.mine.activity.FavoriteActivity;

/**
 * init must run before any of these paths is resolved, or lookups for them find nothing
 * registered.
 */
public class RouterInit_health_user implements IRouterInitializer {
    @Override
    public void init() {
        RouterRegistry.register("/xuser/health_user/tim/add_friend", AddFriendActivity.class);
        RouterRegistry.register("/xuser/health_user/tim/doc_lib", DocLibFromChatActivity.class);
        RouterRegistry.register("/xuser/health_user/tim/quick_reply", QuickReplyActivity.class);
        // The path says collection_picker while the target is FavoriteActivity; callers use the
        // path string, not the class name.
        RouterRegistry.register("/xuser/health_user/tim/collection_picker", FavoriteActivity.class);
        // The only route outside the tim group, pointing to the main tab screen.
        RouterRegistry.register("/xuser/health_user/main", MainTabActivity.class);
        RouterRegistry.register("/xuser/health_user/tim/quick_register", TimQuickRegisterRouteActivity.class);
        RouterRegistry.register("/xuser/health_user/tim/add_friend_verify", TimAddFriendVerifyRouteActivity.class);
        RouterRegistry.register("/xuser/health_user/tim/member_profile", TimMemberProfileRouteActivity.class);
        RouterRegistry.register("/xuser/health_user/tim/group_avatar_pick", TimGroupAvatarPickActivity.class);
        RouterRegistry.register("/xuser/health_user/tim/group_qrcode", TimGroupQRCodeActivity.class);
        RouterRegistry.register("/xuser/health_user/tim/group_complain", TimGroupComplainRouteActivity.class);
        RouterRegistry.register("/xuser/health_user/tim/friend_complain", TimFriendComplainRouteActivity.class);
        RouterRegistry.register("/xuser/health_user/tim/c2c_chat_setting", TimC2CChatSettingRouteActivity.class);
    }
}
