// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message): the message list. A long
// press opens the message menu (built-in actions plus the "ChatMessagePopMenuExtensionClassicID" extensions); reaching
// the top asks for older messages.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.SelectionHelper;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnChatPopActionClickListener;
import com.tencent.qcloud.tuikit.tuichat.bean.message.FaceMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessagePolicyDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRecyclerView extends RecyclerView {
    public static final String POP_MENU_EXTENSION_ID = "ChatMessagePopMenuExtensionClassicID";

    public interface OnLoadMoreHandler {
        void loadMore();
    }

    private OnChatPopActionClickListener mOnPopActionClickListener;
    private OnLoadMoreHandler loadMoreHandler;

    public MessageRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MessageRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && !canScrollVertically(-1) && loadMoreHandler != null) {
                    loadMoreHandler.loadMore();
                }
            }
        });
    }

    public void setPopActionClickListener(OnChatPopActionClickListener listener) {
        mOnPopActionClickListener = listener;
    }

    public OnChatPopActionClickListener getPopActionClickListener() {
        return mOnPopActionClickListener;
    }

    public void setLoadMoreMessageHandler(OnLoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    public void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    private static boolean isBuiltInType(TUIMessageBean msg) {
        return msg instanceof TextMessageBean || msg instanceof ImageMessageBean || msg instanceof SoundMessageBean
                || msg instanceof VideoMessageBean || msg instanceof FileMessageBean || msg instanceof FaceMessageBean;
    }

    /** Shows the actions for the message; the choice goes to the pop-action listener or the extension. */
    public void showItemPopMenu(TUIMessageBean msg) {
        if (msg == null) {
            return;
        }
        OnChatPopActionClickListener listener = mOnPopActionClickListener;
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        boolean standard = isBuiltInType(msg) || ChatMessagePolicyDelegate.treatAsDefaultPopMenu(msg);
        if (msg.getStatus() == TUIMessageBean.MSG_STATUS_SEND_FAIL && msg.isSelf()) {
            labels.add("重发");
            actions.add(() -> listener.onSendMessageClick(msg, true));
        }
        if (standard && msg instanceof TextMessageBean && TUIChatConfigClassic.isLongPressItemVisible(TUIChatConfigClassic.COPY)) {
            labels.add("复制");
            actions.add(() -> listener.onCopyClick(msg));
        }
        boolean canRevoke = (msg.isSelf() && msg.getStatus() == TUIMessageBean.MSG_STATUS_SEND_SUCCESS)
                || ChatMessagePolicyDelegate.canStaffRevokeXiaoNuoMessage(msg);
        if (canRevoke && TUIChatConfigClassic.isLongPressItemVisible(TUIChatConfigClassic.RECALL)) {
            labels.add("撤回");
            actions.add(() -> listener.onRevokeMessageClick(msg));
        }
        if (TUIChatConfigClassic.isLongPressItemVisible(TUIChatConfigClassic.MULTI_SELECT)) {
            labels.add("多选");
            actions.add(() -> listener.onMultiSelectMessageClick(msg));
        }
        if (TUIChatConfigClassic.isLongPressItemVisible(TUIChatConfigClassic.DELETE)) {
            labels.add("删除");
            actions.add(() -> listener.onDeleteMessageClick(msg));
        }
        Map<String, Object> param = new HashMap<>();
        param.put("ChatMessageBean", msg);
        for (TUIExtensionInfo info : TUICore.getExtensionList(POP_MENU_EXTENSION_ID, param)) {
            labels.add(info.getText());
            actions.add(() -> {
                if (info.getExtensionListener() != null) {
                    info.getExtensionListener().onClicked(param);
                }
            });
        }
        if (listener == null && actions.isEmpty()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setItems(labels.toArray(new String[0]), (d, which) -> actions.get(which).run())
                .create();
        dialog.setOnDismissListener(d -> SelectionHelper.resetSelected());
        dialog.show();
    }
}
