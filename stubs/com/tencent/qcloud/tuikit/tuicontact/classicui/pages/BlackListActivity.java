// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.pages): the blacklist; a tap opens the profile.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Bundle;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView;

public class BlackListActivity extends GroupListActivity {
    @Override
    protected String pageTitle() {
        return "黑名单";
    }

    @Override
    protected int dataSource() {
        return ContactListView.DataSource.BLACK_LIST;
    }

    @Override
    protected void onContactClick(String id, String name) {
        Bundle param = new Bundle();
        param.putString("chatId", id);
        param.putString("userID", id);
        TUICore.startActivity(this, "FriendProfileActivity", param);
    }
}
