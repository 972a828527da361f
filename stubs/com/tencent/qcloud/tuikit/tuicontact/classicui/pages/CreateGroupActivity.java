// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.pages): starts a group chat with chosen
// friends (named after its first members; a work group, or a public group that others may ask to join) and opens it.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.search.ContactListSearchSupport;
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ClassicUIUtils;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends ContactPageActivity {
    private ContactListView listView;
    private EditText nameInput;
    private String groupType = V2TIMManager.GROUP_TYPE_WORK;

    @Override
    protected String pageTitle() {
        return "发起群聊";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameInput = new EditText(this);
        nameInput.setHint("群名称（可不填）");
        content.addView(nameInput);
        TextView type = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        type.setPadding(pad, pad, pad, pad);
        type.setText("群类型：好友工作群");
        String[] names = {"好友工作群", "陌生人社交群"};
        String[] types = {V2TIMManager.GROUP_TYPE_WORK, V2TIMManager.GROUP_TYPE_PUBLIC};
        type.setOnClickListener(v -> new AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            groupType = types[which];
            type.setText("群类型：" + names[which]);
        }).show());
        content.addView(type);
        listView = new ContactListView(this);
        content.addView(listView);
        ContactListSearchSupport.attach(content, listView, "搜索", ContactListSearchSupport.Scope.FRIEND_SELECT);
        ContactPresenter presenter = new ContactPresenter();
        presenter.setContactListView(listView);
        listView.setPresenter(presenter);
        listView.setSelectMode(true);
        listView.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
        showRightAction("确定", this::create);
    }

    private void create() {
        List<ContactItemBean> chosen = listView.getSelectedItems();
        if (chosen.isEmpty()) {
            ToastUtil.toastShortMessage("请选择群成员");
            return;
        }
        List<V2TIMCreateGroupMemberInfo> members = new ArrayList<>();
        StringBuilder defaultName = new StringBuilder(TUILogin.getLoginUser() == null ? "" : TUILogin.getLoginUser());
        for (ContactItemBean bean : chosen) {
            V2TIMCreateGroupMemberInfo member = new V2TIMCreateGroupMemberInfo();
            member.setUserID(bean.getId());
            members.add(member);
            if (defaultName.length() < 20) {
                defaultName.append("、").append(bean.getDisplayName());
            }
        }
        String name = nameInput.getText().toString().trim();
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupType(groupType);
        info.setGroupName(TextUtils.isEmpty(name) ? defaultName.toString() : name);
        V2TIMManager.getGroupManager().createGroup(info, members, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupID) {
                ClassicUIUtils.startChatActivity(groupID, 2, info.getGroupName(), "");
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }
}
