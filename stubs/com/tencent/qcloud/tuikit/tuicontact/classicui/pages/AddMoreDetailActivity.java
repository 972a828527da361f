// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.pages): detail of a found user or
// group (extra "content": ContactItemBean or GroupInfo) with a request message, to add the friend or join the group.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.bean.GroupInfo;

public class AddMoreDetailActivity extends ContactPageActivity {
    @Override
    protected String pageTitle() {
        return getIntent().getSerializableExtra("content") instanceof GroupInfo ? "加入群聊" : "添加好友";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object found = getIntent().getSerializableExtra("content");
        TextView name = new TextView(this);
        content.addView(name);
        EditText wording = new EditText(this);
        wording.setHint("验证消息");
        content.addView(wording);
        Button action = new Button(this);
        content.addView(action);
        if (found instanceof GroupInfo) {
            GroupInfo group = (GroupInfo) found;
            name.setText((group.getGroupName() == null ? group.getId() : group.getGroupName()) + "\nID：" + group.getId()
                    + (group.getNotice() == null || group.getNotice().isEmpty() ? "" : "\n" + group.getNotice()));
            action.setText("申请加入");
            action.setOnClickListener(v -> V2TIMManager.getInstance().joinGroup(group.getId(), wording.getText().toString(), new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.toastShortMessage("已发送加群申请");
                    finish();
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtil.toastShortMessage(ErrorMessageConverter.convertIMError(code, desc));
                }
            }));
        } else if (found instanceof ContactItemBean) {
            ContactItemBean user = (ContactItemBean) found;
            name.setText(user.getDisplayName() + "\nID：" + user.getId());
            action.setText("发送好友申请");
            action.setOnClickListener(v -> {
                V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(user.getId());
                application.setAddWording(wording.getText().toString());
                application.setAddType(V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH);
                V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendOperationResult result) {
                        int code = result.getResultCode();
                        ToastUtil.toastShortMessage(code == 0 ? "添加成功" : code == 30539 ? "已发送好友申请"
                                : ErrorMessageConverter.convertIMError(code, result.getResultInfo()));
                        if (code == 0 || code == 30539) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(ErrorMessageConverter.convertIMError(code, desc));
                    }
                });
            });
        } else {
            finish();
        }
    }
}
