// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.pages): a user's profile (extras
// "chatId"/"userID"). Name and remark, the chat's settings, send message, add or delete the friend, blacklist.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.core.router.RoutePaths;
import com.common.core.router.RouterRegistry;
import com.common.core.router.TimRouteExtras;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ClassicUIUtils;

import java.util.Collections;
import java.util.List;

public class FriendProfileActivity extends ContactPageActivity {
    private String userId;
    private String displayName;

    @Override
    protected String pageTitle() {
        return "详细资料";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userID");
        if (TextUtils.isEmpty(userId)) {
            userId = getIntent().getStringExtra("chatId");
        }
        if (TextUtils.isEmpty(userId)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        V2TIMManager.getFriendshipManager().getFriendsInfo(Collections.singletonList(userId), new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> results) {
                V2TIMFriendInfoResult result = results.isEmpty() ? null : results.get(0);
                int relation = result == null ? V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_NONE : result.getRelation();
                boolean friend = relation == V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST
                        || relation == V2TIMFriendInfo.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY;
                show(result == null ? null : result.getFriendInfo(), friend);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    private void row(String text, Runnable action) {
        TextView view = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        if (action != null) {
            view.setOnClickListener(v -> action.run());
        }
        content.addView(view);
    }

    private void button(String text, Runnable action) {
        Button view = new Button(this);
        view.setText(text);
        view.setOnClickListener(v -> action.run());
        content.addView(view);
    }

    private void show(V2TIMFriendInfo info, boolean friend) {
        content.removeAllViews();
        V2TIMUserFullInfo profile = info == null ? null : info.getUserProfile();
        String nick = profile == null ? null : profile.getNickName();
        String remark = info == null ? null : info.getFriendRemark();
        displayName = !TextUtils.isEmpty(remark) ? remark : !TextUtils.isEmpty(nick) ? nick : userId;
        row(displayName, null);
        row("ID：" + userId, null);
        boolean self = TextUtils.equals(userId, TUILogin.getLoginUser());
        if (self) {
            return;
        }
        if (friend) {
            row("备注名：" + (TextUtils.isEmpty(remark) ? "未设置" : remark), () -> editRemark(remark));
        }
        // the chat's settings (mute, pin): the app's page, where it has one
        Class<? extends android.app.Activity> settings = RouterRegistry.get(RoutePaths.TIM_C2C_CHAT_SETTING);
        if (settings != null) row("聊天设置", () -> startActivity(new Intent(this, settings)
                .putExtra(TimRouteExtras.EXTRA_TIM_USER_ID, userId)));
        button("发送消息", () -> ClassicUIUtils.startChatActivity(userId, 1, displayName, ""));
        if (friend) {
            button("删除好友", this::confirmDelete);
        } else {
            button("加为好友", () -> {
                ContactItemBean bean = new ContactItemBean(userId);
                bean.setNickName(nick);
                startActivity(new Intent(this, AddMoreDetailActivity.class).putExtra("content", bean));
            });
        }
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                boolean blocked = false;
                for (V2TIMFriendInfo item : list) {
                    blocked |= TextUtils.equals(item.getUserID(), userId);
                }
                boolean inBlacklist = blocked;
                button(inBlacklist ? "移出黑名单" : "加入黑名单", () -> setBlacklisted(!inBlacklist));
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private final V2TIMCallback reloadOnSuccess = new V2TIMCallback() {
        @Override
        public void onSuccess() {
            load();
        }

        @Override
        public void onError(int code, String desc) {
            ToastUtil.toastShortMessage(desc);
        }
    };

    private void editRemark(String current) {
        EditText input = new EditText(this);
        input.setText(current);
        new AlertDialog.Builder(this)
                .setTitle("备注名")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    V2TIMFriendInfo changes = new V2TIMFriendInfo();
                    changes.setUserID(userId);
                    changes.setFriendRemark(input.getText().toString());
                    V2TIMManager.getFriendshipManager().setFriendInfo(changes, reloadOnSuccess);
                })
                .show();
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setMessage("确定删除该好友？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> V2TIMManager.getFriendshipManager().deleteFromFriendList(
                        Collections.singletonList(userId), V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                        new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                            @Override
                            public void onSuccess(List<V2TIMFriendOperationResult> results) {
                                V2TIMManager.getConversationManager().deleteConversation("c2c_" + userId, null);
                                finish();
                            }

                            @Override
                            public void onError(int code, String desc) {
                                ToastUtil.toastShortMessage(desc);
                            }
                        }))
                .show();
    }

    private void setBlacklisted(boolean blacklisted) {
        V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback = new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> results) {
                load();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        };
        if (blacklisted) {
            V2TIMManager.getFriendshipManager().addToBlackList(Collections.singletonList(userId), callback);
        } else {
            V2TIMManager.getFriendshipManager().deleteFromBlackList(Collections.singletonList(userId), callback);
        }
    }
}
