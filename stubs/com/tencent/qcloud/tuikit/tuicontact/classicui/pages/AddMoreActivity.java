// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.pages): finds a user or, with extra
// "isGroup", a group by its id and opens its detail page.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class AddMoreActivity extends ContactPageActivity {
    private boolean isGroup;

    @Override
    protected String pageTitle() {
        return getIntent().getBooleanExtra("isGroup", false) ? "添加群聊" : "添加好友";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        EditText input = new EditText(this);
        input.setHint(isGroup ? "群 ID" : "用户 ID");
        content.addView(input);
        Button search = new Button(this);
        search.setText("搜索");
        search.setOnClickListener(v -> find(input.getText().toString().trim()));
        content.addView(search);
    }

    private void open(Serializable found) {
        startActivity(new Intent(this, AddMoreDetailActivity.class).putExtra("content", found));
    }

    private void find(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (isGroup) {
            V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(id), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> results) {
                    V2TIMGroupInfo info = results.isEmpty() || results.get(0).getResultCode() != 0 ? null : results.get(0).getGroupInfo();
                    if (info == null) {
                        ToastUtil.toastShortMessage("该群聊不存在");
                        return;
                    }
                    GroupInfo group = new GroupInfo();
                    group.setId(info.getGroupID());
                    group.setGroupName(info.getGroupName());
                    group.setFaceUrl(info.getFaceUrl());
                    group.setGroupType(info.getGroupType());
                    group.setNotice(info.getIntroduction());
                    group.setGroupMemberCount(info.getMemberCount());
                    open(group);
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtil.toastShortMessage(desc);
                }
            });
            return;
        }
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(id), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                if (infos.isEmpty()) {
                    ToastUtil.toastShortMessage("该用户不存在");
                    return;
                }
                ContactItemBean bean = new ContactItemBean(infos.get(0).getUserID());
                bean.setNickName(infos.get(0).getNickName());
                bean.setAvatarUrl(infos.get(0).getFaceUrl());
                open(bean);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }
}
