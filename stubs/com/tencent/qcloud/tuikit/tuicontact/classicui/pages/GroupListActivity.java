// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.pages): the groups the user is in;
// a tap opens the group chat.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Bundle;

import com.tencent.qcloud.tuikit.tuicontact.classicui.search.ContactListSearchSupport;
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ClassicUIUtils;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

public class GroupListActivity extends ContactPageActivity {
    protected ContactListView listView;
    protected ContactPresenter presenter;

    @Override
    protected String pageTitle() {
        return "群聊";
    }

    protected int dataSource() {
        return ContactListView.DataSource.GROUP_LIST;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ContactListView(this);
        content.addView(listView);
        ContactListSearchSupport.attach(content, listView, "搜索", ContactListSearchSupport.Scope.GROUP_LIST);
        presenter = new ContactPresenter();
        presenter.setContactListView(listView);
        presenter.setFriendListListener();
        listView.setPresenter(presenter);
        listView.setIsGroupList(dataSource() == ContactListView.DataSource.GROUP_LIST);
        listView.setNotFoundTip("暂无");
        listView.setOnItemClickListener((position, contact) -> onContactClick(contact.getId(), contact.getDisplayName()));
    }

    protected void onContactClick(String id, String name) {
        ClassicUIUtils.startChatActivity(id, 2, name, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.loadDataSource(dataSource());
    }

    @Override
    protected void onDestroy() {
        presenter.removeFriendListListener();
        super.onDestroy();
    }
}
