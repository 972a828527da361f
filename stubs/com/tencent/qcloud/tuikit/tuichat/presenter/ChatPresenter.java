// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.presenter): the data side of a chat page. It loads the
// history, sends messages, receives new/revoked/modified ones through the SDK listener, keeps them in the adapter and
// marks the chat read while it is shown.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUIConstants;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessagePolicyDelegate;
import com.tencent.qcloud.tuikit.tuichat.util.OfflinePushInfoUtils;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ChatPresenter {
    public static final int PAGE_SIZE = 20;
    private static final String MODULE = "TUIChat";
    private static final List<ChatPresenter> livePresenters = new CopyOnWriteArrayList<>();

    /** 1 = the peer is typing, 0 = stopped. */
    public interface TypingListener {
        void onTyping(int status);
    }

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected ChatInfo chatInfo;
    protected MessageAdapter adapter;
    protected final List<TUIMessageBean> loadedMessageList = new ArrayList<>();
    protected boolean chatFragmentShow;
    private boolean deferInitialHistoryLoad;
    private boolean embeddedHistoryLoadEnabled;
    private boolean historyLoaded;
    private boolean hasMoreHistory = true;

    private final V2TIMAdvancedMsgListener messageListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (isForThisChat(msg)) {
                onNewMessage(msg);
            }
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            TUIMessageBean bean = findLoaded(msgID);
            if (bean != null) {
                bean.syncStatus();
                notifyChanged(bean);
            }
        }

        @Override
        public void onRecvMessageModified(V2TIMMessage msg) {
            TUIMessageBean bean = findLoaded(msg.getMsgID());
            if (bean != null) {
                bean.setV2TIMMessage(msg);
                notifyChanged(bean);
            }
        }
    };

    private final ITUINotification messageChangedNotification = (key, subKey, param) -> {
        Object bean = param == null ? null : param.get("messageBean");
        if (bean instanceof TUIMessageBean && loadedMessageList.contains(bean)) {
            notifyChanged((TUIMessageBean) bean);
        }
    };

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setMessageListAdapter(MessageAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setDataSource(loadedMessageList);
        }
    }

    public MessageAdapter getAdapter() {
        return adapter;
    }

    public List<TUIMessageBean> getLoadedMessageList() {
        return loadedMessageList;
    }

    /** Starts receiving messages of this chat. */
    public void attach() {
        if (!livePresenters.contains(this)) {
            livePresenters.add(this);
            V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener);
            TUICore.registerEvent(TUIConstants.EVENT_KEY_MESSAGE_EVENT, TUIConstants.EVENT_SUB_KEY_MESSAGE_INFO_CHANGED,
                    messageChangedNotification);
        }
    }

    public void detach() {
        livePresenters.remove(this);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener);
        TUICore.unRegisterEvent(TUIConstants.EVENT_KEY_MESSAGE_EVENT, TUIConstants.EVENT_SUB_KEY_MESSAGE_INFO_CHANGED,
                messageChangedNotification);
    }

    public void setDeferInitialHistoryLoad(boolean defer) {
        deferInitialHistoryLoad = defer;
    }

    public void setEmbeddedHistoryLoadEnabled(boolean enabled) {
        embeddedHistoryLoadEnabled = enabled;
    }

    /** Loads the history the first time, unless it waits for ensureEmbeddedChatReady. */
    public void loadInitialHistory() {
        if (!deferInitialHistoryLoad) {
            loadMessages();
        }
    }

    /** For an embedded chat: loads the deferred history once the host shows the chat. */
    public void ensureEmbeddedChatReady() {
        attach();
        if (!historyLoaded && (embeddedHistoryLoadEnabled || !deferInitialHistoryLoad)) {
            loadMessages();
        }
        if (chatFragmentShow) {
            markRead();
        }
    }

    public void setChatFragmentShow(boolean show) {
        chatFragmentShow = show;
        if (show) {
            markRead();
        }
    }

    public boolean hasMoreHistory() {
        return hasMoreHistory;
    }

    /** Loads the newest page when nothing is loaded, else the page before the oldest loaded message. */
    public void loadMessages() {
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            return;
        }
        V2TIMMessage oldest = loadedMessageList.isEmpty() ? null : loadedMessageList.get(0).getV2TIMMessage();
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                historyLoaded = true;
                hasMoreHistory = messages.size() >= PAGE_SIZE;
                List<V2TIMMessage> ascending = new ArrayList<>(messages);
                Collections.reverse(ascending);
                List<TUIMessageBean> beans = ChatMessageParser.parseMessageList(ascending);
                loadedMessageList.addAll(0, beans);
                if (adapter != null) {
                    adapter.onDataSourceChanged();
                }
                if (chatFragmentShow) {
                    markRead();
                }
            }

            @Override
            public void onError(int code, String desc) {
                historyLoaded = true;
            }
        };
        if (chatInfo.getType() == ChatInfo.TYPE_GROUP) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), PAGE_SIZE, oldest, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), PAGE_SIZE, oldest, callback);
        }
    }

    protected boolean isForThisChat(V2TIMMessage msg) {
        if (chatInfo == null || msg == null) {
            return false;
        }
        if (chatInfo.getType() == ChatInfo.TYPE_GROUP) {
            return TextUtils.equals(chatInfo.getId(), msg.getGroupID());
        }
        return TextUtils.isEmpty(msg.getGroupID()) && TextUtils.equals(chatInfo.getId(), msg.getUserID());
    }

    /** A message of this chat arrived (from the peer, or inserted locally). */
    protected void onNewMessage(V2TIMMessage msg) {
        if (ChatMessageParser.BUSINESS_ID_TYPING.equals(ChatMessageParser.businessId(msg))) {
            onTypingMessage(msg);
            return;
        }
        if (findLoaded(msg.getMsgID()) != null) {
            return;
        }
        TUIMessageBean bean = ChatMessageParser.parseMessage(msg);
        loadedMessageList.add(bean);
        if (adapter != null) {
            adapter.onItemInserted(loadedMessageList.size() - 1);
            ChatMessagePolicyDelegate.notifyAfterNewMessageSettled(adapter);
        }
        if (chatFragmentShow) {
            markRead();
        }
    }

    protected void onTypingMessage(V2TIMMessage msg) {
    }

    public void markRead() {
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            return;
        }
        String conversationID = (chatInfo.getType() == ChatInfo.TYPE_GROUP ? "group_" : "c2c_") + chatInfo.getId();
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(conversationID, 0, 0, null);
    }

    private TUIMessageBean findLoaded(String msgID) {
        if (msgID == null) {
            return null;
        }
        for (TUIMessageBean bean : loadedMessageList) {
            if (msgID.equals(bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    protected void notifyChanged(TUIMessageBean bean) {
        int index = loadedMessageList.indexOf(bean);
        if (adapter != null && index >= 0) {
            adapter.onItemRefresh(bean);
        }
    }

    /** Sends (or, with retry, re-sends) a message of this chat. */
    public void sendMessage(TUIMessageBean messageBean, boolean retry, boolean isEditMessage, IUIKitCallback<TUIMessageBean> callback) {
        if (messageBean == null || messageBean.getV2TIMMessage() == null || chatInfo == null) {
            TUIChatUtils.callbackOnError(callback, MODULE, -1, "message or chat missing");
            return;
        }
        V2TIMMessage message = messageBean.getV2TIMMessage();
        message.setNeedReadReceipt(TUIChatConfigs.getGeneralConfig().isMsgNeedReadReceipt() && chatInfo.isNeedReadReceipt());
        messageBean.setStatus(TUIMessageBean.MSG_STATUS_SENDING);
        if (!loadedMessageList.contains(messageBean)) {
            loadedMessageList.add(messageBean);
            if (adapter != null) {
                adapter.onItemInserted(loadedMessageList.size() - 1);
            }
        } else {
            notifyChanged(messageBean);
        }
        boolean group = chatInfo.getType() == ChatInfo.TYPE_GROUP;
        V2TIMOfflinePushInfo pushInfo = new V2TIMOfflinePushInfo();
        pushInfo.setTitle(group ? chatInfo.getChatName() : TUILogin.getLoginUser());
        pushInfo.setDesc(messageBean.onGetDisplayString());
        OfflinePushInfoUtils.applyTimVendorOfflinePushFields(pushInfo);
        V2TIMManager.getMessageManager().sendMessage(message, group ? null : chatInfo.getId(), group ? chatInfo.getId() : null,
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, pushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                        TUIChatUtils.callbackOnProgress(callback, progress);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        messageBean.setV2TIMMessage(sent);
                        notifyChanged(messageBean);
                        Map<String, Object> param = new HashMap<>();
                        param.put("v2TIMMessage", sent);
                        param.put("messageBean", messageBean);
                        TUICore.notifyEvent(TUIConstants.EVENT_KEY_MESSAGE_EVENT, TUIConstants.EVENT_SUB_KEY_SEND_MESSAGE_SUCCESS, param);
                        if (adapter != null) {
                            ChatMessagePolicyDelegate.notifyAfterNewMessageSettled(adapter);
                        }
                        TUIChatUtils.callbackOnSuccess(callback, messageBean);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        messageBean.setStatus(TUIMessageBean.MSG_STATUS_SEND_FAIL);
                        notifyChanged(messageBean);
                        TUIChatUtils.callbackOnError(callback, MODULE, code, desc);
                    }
                });
    }

    public void sendMessages(List<TUIMessageBean> messageBeans) {
        if (messageBeans != null) {
            for (TUIMessageBean bean : messageBeans) {
                sendMessage(bean, false, false, null);
            }
        }
    }

    /** Recalls a message for everyone; the fork's server recall takes group messages when it is set. */
    public void revokeMessage(TUIMessageBean messageBean, IUIKitCallback<Void> callback) {
        if (messageBean == null) {
            return;
        }
        boolean routed = ChatMessagePolicyDelegate.tryCgmFriendGroupRecall(messageBean,
                new ChatMessagePolicyDelegate.CgmFriendGroupRecallCallback() {
                    @Override
                    public void onSuccess() {
                        messageBean.syncStatus();
                        notifyChanged(messageBean);
                        TUIChatUtils.callbackOnSuccess(callback, null);
                    }

                    @Override
                    public void onError(String errMsg) {
                        TUIChatUtils.callbackOnError(callback, MODULE, -1, errMsg);
                    }
                });
        if (routed) {
            return;
        }
        V2TIMManager.getMessageManager().revokeMessage(messageBean.getV2TIMMessage(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                messageBean.syncStatus();
                notifyChanged(messageBean);
                TUIChatUtils.callbackOnSuccess(callback, null);
            }

            @Override
            public void onError(int code, String desc) {
                TUIChatUtils.callbackOnError(callback, MODULE, code, desc);
            }
        });
    }

    public void deleteMessages(List<TUIMessageBean> beans) {
        List<V2TIMMessage> messages = new ArrayList<>();
        for (TUIMessageBean bean : beans) {
            if (bean.getV2TIMMessage() != null) {
                messages.add(bean.getV2TIMMessage());
            }
        }
        V2TIMManager.getMessageManager().deleteMessages(messages, null);
        loadedMessageList.removeAll(beans);
        if (adapter != null) {
            adapter.onDataSourceChanged();
        }
    }

    /** Puts a grey tip into the chat with the user or group, for this user only. */
    public static void insertLocalTipsMessage(String content, String chatId, boolean isGroup) {
        try {
            JSONObject json = new JSONObject();
            json.put("businessID", ChatMessageParser.BUSINESS_ID_LOCAL_TIPS);
            json.put("content", content);
            V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8));
            message.setExcludedFromUnreadCount(true);
            V2TIMValueCallback<V2TIMMessage> callback = new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage inserted) {
                    for (ChatPresenter presenter : livePresenters) {
                        if (presenter.isForThisChat(inserted)) {
                            presenter.onNewMessage(inserted);
                        }
                    }
                }

                @Override
                public void onError(int code, String desc) {
                }
            };
            String self = TUILogin.getLoginUser();
            if (isGroup) {
                V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(message, chatId, self, callback);
            } else {
                V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(message, chatId, self, callback);
            }
        } catch (Exception ignored) {
            // A JSON failure inserts nothing.
        }
    }

    /** Plain text of the input, sent as a text message. */
    public void sendText(String text, IUIKitCallback<TUIMessageBean> callback) {
        sendMessage(ChatMessageBuilder.buildTextMessage(text), false, false, callback);
    }
}
