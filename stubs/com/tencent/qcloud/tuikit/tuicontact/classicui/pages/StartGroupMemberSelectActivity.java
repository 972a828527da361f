// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.pages): chooses people. With
// "ContactGroupMemberSelectGroupID" it lists the group's members (for a call, up to
// "ContactGroupMemberSelectMemberLimit", result "ContactGroupMemberSelectDataList"); with
// "ContactGroupMemberSelectFriends" it lists friends ("ContactGroupMemberSelectedList" preselected; result ids and names).
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.search.ContactListSearchSupport;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.ArrayList;
import java.util.List;

public class StartGroupMemberSelectActivity extends ContactPageActivity {
    private ContactListView listView;
    private String groupId;
    private int limit;

    @Override
    protected String pageTitle() {
        return "选择联系人";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("ContactGroupMemberSelectGroupID");
        limit = getIntent().getIntExtra("ContactGroupMemberSelectMemberLimit", Integer.MAX_VALUE);
        List<String> preselected = getIntent().getStringArrayListExtra("ContactGroupMemberSelectedList");
        listView = new ContactListView(this);
        content.addView(listView);
        ContactListSearchSupport.attach(content, listView, "搜索", ContactListSearchSupport.Scope.FRIEND_SELECT);
        ContactPresenter presenter = new ContactPresenter();
        presenter.setGroupId(groupId);
        presenter.setContactListView(listView);
        listView.setPresenter(presenter);
        listView.setSelectMode(true);
        listView.setOnSelectChangeListener((contact, selected) -> {
            if (selected && listView.getSelectedItems().size() > limit) {
                contact.setSelected(false);
                listView.notifyContactItemChanged(contact);
                ToastUtil.toastShortMessage("最多选择" + limit + "人");
            }
        });
        boolean members = !TextUtils.isEmpty(groupId);
        listView.loadDataSource(members ? ContactListView.DataSource.GROUP_MEMBER_LIST : ContactListView.DataSource.FRIEND_LIST);
        if (preselected != null) {
            for (ContactItemBean bean : listView.getSourceData()) {
                bean.setSelected(preselected.contains(bean.getId()));
            }
        }
        if (members) {
            String self = TUILogin.getLoginUser();
            for (ContactItemBean bean : listView.getSourceData()) {
                bean.setEnable(!TextUtils.equals(bean.getId(), self));
            }
        }
        showRightAction("确定", this::finishWithSelection);
    }

    private void finishWithSelection() {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (ContactItemBean bean : listView.getSelectedItems()) {
            ids.add(bean.getId());
            names.add(bean.getDisplayName());
        }
        Intent result = new Intent();
        result.putStringArrayListExtra("ContactGroupMemberSelectDataList", ids);
        result.putStringArrayListExtra("user_id_select", ids);
        result.putStringArrayListExtra("user_namecard_select", names);
        setResult(RESULT_OK, result);
        finish();
    }
}
