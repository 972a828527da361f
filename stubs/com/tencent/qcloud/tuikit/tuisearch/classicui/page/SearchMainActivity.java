// Stand-in for TUIKit TUISearch (com.tencent.qcloud.tuikit.tuisearch.classicui.page): searches the user's friends,
// groups and the text of their chats; a result opens the profile or the chat.
package com.tencent.qcloud.tuikit.tuisearch.classicui.page;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.tuisearch.classicui.nt.NtSearchStatusBar;

import java.util.List;
import java.util.Locale;

public class SearchMainActivity extends BaseLightActivity {
    private static final int HISTORY_LIMIT = 1000;
    private LinearLayout results;
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setHint("搜索");
        root.addView(input);
        ScrollView scroll = new ScrollView(this);
        results = new LinearLayout(this);
        results.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(results);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        NtSearchStatusBar.applySearchMain(this);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private boolean matches(String text) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private void addResult(String text, Runnable open) {
        TextView row = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(text);
        row.setOnClickListener(v -> open.run());
        results.addView(row);
    }

    private void openChat(String id, String name, boolean group) {
        Bundle param = new Bundle();
        param.putString("chatId", id);
        param.putString("chatName", name);
        param.putInt("chatType", group ? 2 : 1);
        TUICore.startActivity(this, group ? "TUIGroupChatActivity" : "TUIC2CChatActivity", param);
    }

    private void search(String text) {
        keyword = text;
        results.removeAllViews();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                for (V2TIMFriendInfo friend : friends) {
                    String nick = friend.getUserProfile() == null ? null : friend.getUserProfile().getNickName();
                    if (matches(friend.getUserID()) || matches(friend.getFriendRemark()) || matches(nick)) {
                        String name = !TextUtils.isEmpty(friend.getFriendRemark()) ? friend.getFriendRemark()
                                : !TextUtils.isEmpty(nick) ? nick : friend.getUserID();
                        addResult("联系人：" + name, () -> {
                            Bundle param = new Bundle();
                            param.putString("chatId", friend.getUserID());
                            param.putString("userID", friend.getUserID());
                            TUICore.startActivity(SearchMainActivity.this, "FriendProfileActivity", param);
                        });
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                for (V2TIMGroupInfo group : groups) {
                    if (matches(group.getGroupID()) || matches(group.getGroupName())) {
                        addResult("群聊：" + group.getGroupName(), () -> openChat(group.getGroupID(), group.getGroupName(), true));
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        V2TIMManager.getConversationManager().getConversationList(0, HISTORY_LIMIT, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation conversation : result.getConversationList()) {
                    searchMessages(conversation);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void searchMessages(V2TIMConversation conversation) {
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        String id = group ? conversation.getGroupID() : conversation.getUserID();
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                int hits = 0;
                for (V2TIMMessage message : messages) {
                    if (message.getTextElem() != null && matches(message.getTextElem().getText())) {
                        hits++;
                    }
                }
                if (hits > 0) {
                    addResult("聊天记录：" + conversation.getShowName() + "（" + hits + "条）",
                            () -> openChat(id, conversation.getShowName(), group));
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        if (group) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(id, HISTORY_LIMIT, null, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(id, HISTORY_LIMIT, null, callback);
        }
    }
}
