// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.pages): incoming friend requests with
// accept (both ways) and refuse.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;

public class NewFriendActivity extends ContactPageActivity {
    @Override
    protected String pageTitle() {
        return "新的朋友";
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
        V2TIMManager.getFriendshipManager().setFriendApplicationRead(null);
    }

    private void load() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                content.removeAllViews();
                for (V2TIMFriendApplication app : result.getFriendApplicationList()) {
                    if (app.getType() == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) {
                        addRow(app);
                    }
                }
                if (content.getChildCount() == 0) {
                    TextView empty = new TextView(NewFriendActivity.this);
                    empty.setText("暂无新的好友申请");
                    content.addView(empty);
                }
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    private void addRow(V2TIMFriendApplication app) {
        LinearLayout row = new LinearLayout(this);
        TextView text = new TextView(this);
        String name = app.getNickname() == null || app.getNickname().isEmpty() ? app.getUserID() : app.getNickname();
        text.setText(name + (app.getAddWording() == null ? "" : "\n" + app.getAddWording()));
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        V2TIMValueCallback<V2TIMFriendOperationResult> done = new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult result) {
                load();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        };
        Button accept = new Button(this);
        accept.setText("同意");
        accept.setOnClickListener(v -> V2TIMManager.getFriendshipManager().acceptFriendApplication(app,
                V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, done));
        row.addView(accept);
        Button refuse = new Button(this);
        refuse.setText("拒绝");
        refuse.setOnClickListener(v -> V2TIMManager.getFriendshipManager().refuseFriendApplication(app, done));
        row.addView(refuse);
        content.addView(row);
    }
}
