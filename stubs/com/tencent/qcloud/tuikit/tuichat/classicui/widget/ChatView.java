// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget): the chat page body. Title bar, top
// extension area, message list, shortcut bar, input bar and the multi-select bars, wired to the chat presenter.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import com.tencent.qcloud.tuikit.timcommon.util.KitViewIds;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnChatPopActionClickListener;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.timcommon.nt.util.NtC2CChatInfoNavigator;
import com.tencent.qcloud.tuikit.timcommon.nt.util.NtUserProfileNavigator;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.nt.NtChatInterventionRecordEntry;
import com.tencent.qcloud.tuikit.tuichat.classicui.nt.NtChatTitleBarStyle;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.GroupInfoActivity;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.config.ShortcutMenuConfig;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatView extends LinearLayout {
    public static final String TOP_AREA_EXTENSION_ID = "TUIChatTopAreaExtension";
    public static final String NAVIGATION_MORE_EXTENSION_ID = "ChatNavigationMoreItemExtensionClassicID";

    public interface OnMultiSelectModeChangedListener {
        void onMultiSelectModeChanged(boolean selecting);
    }

    public ChatPresenter.TypingListener mTypingListener;
    private ChatPresenter presenter;
    private final MessageAdapter mAdapter = new MessageAdapter();
    private final TitleBarLayout titleBar;
    private final FrameLayout topExtensionLayout;
    private final MessageRecyclerView messageLayout;
    private final LinearLayout shortcutContainer;
    private final InputView inputLayout;
    private final LinearLayout forwardLayout;
    private final LinearLayout embeddedMultiSelectBar;
    private final FrameLayout inputFloat;
    private ChatInfo chatInfo;
    private OnMultiSelectModeChangedListener multiSelectModeChangedListener;

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F3F5"));

        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setId(KitViewIds.id(context, "view_line"));
        line.setBackgroundColor(Color.LTGRAY);
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        topExtensionLayout = new FrameLayout(context);
        topExtensionLayout.setId(KitViewIds.id(context, "chat_top_extension_layout"));
        addView(topExtensionLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout body = new RelativeLayout(context);
        addView(body, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        inputFloat = new FrameLayout(context);
        inputFloat.setId(KitViewIds.id(context, "fl_input_float"));
        inputLayout = new InputView(context);
        inputFloat.addView(inputLayout);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        body.addView(inputFloat, inputParams);

        shortcutContainer = new LinearLayout(context);
        shortcutContainer.setId(KitViewIds.id(context, "shortcut_container"));
        shortcutContainer.setVisibility(GONE);
        RelativeLayout.LayoutParams shortcutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shortcutParams.addRule(RelativeLayout.ABOVE, inputFloat.getId());
        body.addView(shortcutContainer, shortcutParams);

        messageLayout = new MessageRecyclerView(context);
        messageLayout.setId(KitViewIds.id(context, "chat_message_layout"));
        messageLayout.setAdapter(mAdapter);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.ABOVE, inputFloat.getId());
        body.addView(messageLayout, listParams);

        forwardLayout = new LinearLayout(context);
        forwardLayout.setGravity(Gravity.CENTER);
        forwardLayout.setBackgroundColor(Color.WHITE);
        forwardLayout.setVisibility(GONE);
        Button deleteButton = new Button(context);
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.deleteMessages(mAdapter.getSelectedItem());
            }
            exitMultiSelectMode();
        });
        forwardLayout.addView(deleteButton);
        Button collectButton = new Button(context);
        collectButton.setId(KitViewIds.id(context, "collect_button"));
        collectButton.setText("收藏");
        collectButton.setVisibility(GONE);
        forwardLayout.addView(collectButton);
        RelativeLayout.LayoutParams forwardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        forwardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        body.addView(forwardLayout, forwardParams);

        embeddedMultiSelectBar = new LinearLayout(context);
        embeddedMultiSelectBar.setId(KitViewIds.id(context, "embedded_multi_select_bar"));
        embeddedMultiSelectBar.setVisibility(GONE);
        embeddedMultiSelectBar.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setId(KitViewIds.id(context, "embedded_multi_select_cancel"));
        cancel.setText("取消");
        embeddedMultiSelectBar.addView(cancel);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        body.addView(embeddedMultiSelectBar, barParams);

        messageLayout.setPopActionClickListener(new DefaultPopActions());
        mAdapter.setOnItemClickListener(new ItemClicks());
        messageLayout.setLoadMoreMessageHandler(() -> {
            if (presenter != null && presenter.hasMoreHistory()) {
                presenter.loadMessages();
            }
        });
        inputLayout.setMessageHandler(new InputView.MessageHandler() {
            @Override
            public void sendMessage(TUIMessageBean msg) {
                ChatView.this.sendMessage(msg, false);
            }

            @Override
            public void sendMessages(List<TUIMessageBean> messageBeans) {
                if (presenter != null) {
                    presenter.sendMessages(messageBeans);
                }
            }

            @Override
            public void scrollToEnd() {
                ChatView.this.scrollToEnd();
            }
        });
        NtChatTitleBarStyle.apply(titleBar);
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
        presenter.setMessageListAdapter(mAdapter);
        inputLayout.setPresenter(presenter);
    }

    public ChatPresenter getPresenter() {
        return presenter;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        inputLayout.setChatInfo(chatInfo);
        if (chatInfo == null) {
            return;
        }
        titleBar.setTitle(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName(),
                ITitleBarLayout.Position.MIDDLE);
        boolean group = chatInfo.getType() == ChatInfo.TYPE_GROUP;
        // the app's fork hook, once the bar is on screen (the entry drops a record that comes before):
        // the profile icon opens the chat's info, the intervention record sits beside it
        titleBar.post(() -> NtChatInterventionRecordEntry.bindProfileClick(titleBar, group ? NtChatInterventionRecordEntry.IM_TYPE_GROUP
                : NtChatInterventionRecordEntry.IM_TYPE_C2C, chatInfo.getId(), v -> openChatInfo()));
        Map<String, Object> param = new HashMap<>();
        param.put("chatId", chatInfo.getId());
        param.put("isGroup", group);
        topExtensionLayout.removeAllViews();
        TUICore.raiseExtension(TOP_AREA_EXTENSION_ID, topExtensionLayout, param);
        refreshShortcuts();
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /** Right side of the title bar: the registered navigation item, else the chat or group profile. */
    private void openChatInfo() {
        if (chatInfo == null) {
            return;
        }
        boolean group = chatInfo.getType() == ChatInfo.TYPE_GROUP;
        Map<String, Object> param = new HashMap<>();
        param.put(group ? "ChatGroupID" : "ChatUserID", chatInfo.getId());
        List<TUIExtensionInfo> items = TUICore.getExtensionList(NAVIGATION_MORE_EXTENSION_ID, param);
        if (!items.isEmpty() && items.get(0).getExtensionListener() != null) {
            items.get(0).getExtensionListener().onClicked(param);
        } else if (group) {
            getContext().startActivity(new android.content.Intent(getContext(), GroupInfoActivity.class)
                    .putExtra("group_id", chatInfo.getId()));
        } else {
            NtC2CChatInfoNavigator.openC2CChatInfo(getContext(), chatInfo.getId());
        }
    }

    private void refreshShortcuts() {
        shortcutContainer.removeAllViews();
        ShortcutMenuConfig.ChatShortcutViewDataSource source = ShortcutMenuConfig.getShortcutViewDataSource();
        List<ShortcutMenuConfig.TUIChatShortcutMenuData> items = source == null || chatInfo == null ? null
                : source.itemsInShortcutViewOfInfo(chatInfo);
        if (items == null || items.isEmpty()) {
            shortcutContainer.setVisibility(GONE);
            return;
        }
        if (source.shortcutViewBackgroundOfInfo(chatInfo) != null) {
            shortcutContainer.setBackground(source.shortcutViewBackgroundOfInfo(chatInfo));
        }
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (ShortcutMenuConfig.TUIChatShortcutMenuData data : items) {
            TextView item = new TextView(getContext());
            item.setText(data.text);
            if (data.textColor != 0) {
                item.setTextColor(data.textColor);
            }
            if (data.textFontSize > 0) {
                item.setTextSize(data.textFontSize);
            }
            if (data.background != null) {
                item.setBackground(data.background);
            }
            item.setCompoundDrawablesWithIntrinsicBounds(data.icon, null, null, null);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(data.onClickListener);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(pad, pad, 0, pad);
            shortcutContainer.addView(item, params);
        }
        shortcutContainer.setVisibility(VISIBLE);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public InputView getInputLayout() {
        return inputLayout;
    }

    public MessageRecyclerView getMessageLayout() {
        return messageLayout;
    }

    public View getForwardLayout() {
        return forwardLayout;
    }

    public void sendMessage(TUIMessageBean msg, boolean retry) {
        if (presenter == null || msg == null) {
            return;
        }
        presenter.sendMessage(msg, retry, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                scrollToEnd();
            }
        });
        scrollToEnd();
    }

    public void scrollToEnd() {
        messageLayout.scrollToEnd();
    }

    public boolean isInMultiSelectMode() {
        return mAdapter.isShowMultiSelectCheckBox();
    }

    public void enterMultiSelectMode(TUIMessageBean first) {
        mAdapter.setShowMultiSelectCheckBox(true);
        if (first != null) {
            mAdapter.setItemChecked(first, true);
        }
        inputFloat.setVisibility(INVISIBLE);
        forwardLayout.setVisibility(VISIBLE);
        if (multiSelectModeChangedListener != null) {
            multiSelectModeChangedListener.onMultiSelectModeChanged(true);
        }
    }

    public void exitMultiSelectMode() {
        mAdapter.setShowMultiSelectCheckBox(false);
        inputFloat.setVisibility(VISIBLE);
        forwardLayout.setVisibility(GONE);
        if (multiSelectModeChangedListener != null) {
            multiSelectModeChangedListener.onMultiSelectModeChanged(false);
        }
    }

    public void setOnMultiSelectModeChangedListener(OnMultiSelectModeChangedListener listener) {
        multiSelectModeChangedListener = listener;
    }

    /** The menu actions the list offers by default. */
    private final class DefaultPopActions extends OnChatPopActionClickListener {
        @Override
        public void onCopyClick(TUIMessageBean msg) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            String text = !TextUtils.isEmpty(msg.getSelectText()) ? msg.getSelectText() : msg.getExtra();
            if (clipboard != null && text != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
            }
        }

        @Override
        public void onSendMessageClick(TUIMessageBean msg, boolean retry) {
            sendMessage(msg, retry);
        }

        @Override
        public void onDeleteMessageClick(TUIMessageBean msg) {
            if (presenter != null) {
                List<TUIMessageBean> list = new ArrayList<>();
                list.add(msg);
                presenter.deleteMessages(list);
            }
        }

        @Override
        public void onRevokeMessageClick(TUIMessageBean msg) {
            if (presenter != null) {
                presenter.revokeMessage(msg, null);
            }
        }

        @Override
        public void onMultiSelectMessageClick(TUIMessageBean msg) {
            enterMultiSelectMode(msg);
        }
    }

    /** Clicks on rows: menu, profile, resend, multi-select choice. */
    private final class ItemClicks implements OnItemClickListener {
        @Override
        public void onMessageLongClick(View view, TUIMessageBean messageInfo) {
            messageLayout.showItemPopMenu(messageInfo);
        }

        @Override
        public void onTextSelected(View view, int position, TUIMessageBean messageInfo) {
            messageLayout.showItemPopMenu(messageInfo);
        }

        @Override
        public void onMessageClick(View view, TUIMessageBean messageInfo) {
            if (isInMultiSelectMode()) {
                mAdapter.setItemChecked(messageInfo, !mAdapter.isItemChecked(messageInfo));
            }
        }

        @Override
        public void onUserIconClick(View view, TUIMessageBean messageInfo) {
            // the app's fork: the avatar's person (as NtUserProfileNavigator resolves it) on the app's member profile
            if (chatInfo == null) {
                return;
            }
            String groupId = chatInfo.getType() == ChatInfo.TYPE_GROUP ? chatInfo.getId() : null;
            NtUserProfileNavigator.openUserProfile(getContext(), NtUserProfileNavigator.resolveTimUserIdForAvatarClick(
                    messageInfo, chatInfo.getId(), chatInfo.getType()), groupId);
        }

        @Override
        public void onSendFailBtnClick(View view, TUIMessageBean messageInfo) {
            OnChatPopActionClickListener listener = messageLayout.getPopActionClickListener();
            if (listener != null) {
                listener.onSendMessageClick(messageInfo, true);
            }
        }
    }
}
