// Stand-in for TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation.presenter): loads the conversation list
// page by page and keeps it current from the SDK's conversation events (pinned first, then the latest).
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ConversationPresenter {
    public static final int PAGE_SIZE = 100;

    /** Reports the end of a (re)load: success and the number of rows now loaded. */
    public interface LoadCallback {
        void onLoaded(boolean success, int count);
    }

    private final List<ConversationInfo> loaded = new ArrayList<>();
    private ConversationListAdapter adapter;
    private boolean focus;
    private int showType;
    private long nextSeq;
    private boolean finished;
    private boolean listening;

    private final V2TIMConversationListener conversationListener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            ConversationPresenter.this.onNewConversation(convert(conversationList), false);
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            ConversationPresenter.this.onConversationChanged(convert(conversationList));
        }

        @Override
        public void onConversationDeleted(List<String> conversationIDList) {
            for (Iterator<ConversationInfo> it = loaded.iterator(); it.hasNext(); ) {
                if (conversationIDList.contains(it.next().getConversationId())) {
                    it.remove();
                }
            }
            publish();
        }
    };

    private static List<ConversationInfo> convert(List<V2TIMConversation> conversations) {
        List<ConversationInfo> result = new ArrayList<>();
        if (conversations != null) {
            for (V2TIMConversation conversation : conversations) {
                result.add(ConversationInfo.from(conversation));
            }
        }
        return result;
    }

    public void setConversationListener() {
        if (!listening) {
            listening = true;
            V2TIMManager.getConversationManager().addConversationListener(conversationListener);
        }
    }

    public void removeConversationListener() {
        listening = false;
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
    }

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        publish();
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean isFocus() {
        return focus;
    }

    public boolean isLoadFinished() {
        return finished;
    }

    public List<ConversationInfo> getLoadedConversationList() {
        return loaded;
    }

    /** Loads the next page. */
    public void loadMoreConversation(LoadCallback callback) {
        if (finished) {
            if (callback != null) {
                callback.onLoaded(true, loaded.size());
            }
            return;
        }
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE_SIZE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                nextSeq = result.getNextSeq();
                finished = result.isFinished();
                onNewConversation(convert(result.getConversationList()), false);
                if (callback != null) {
                    callback.onLoaded(true, loaded.size());
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onLoaded(false, loaded.size());
                }
            }
        });
    }

    /** Drops what is loaded and loads the first page again. */
    public void reloadConversation(LoadCallback callback) {
        loaded.clear();
        nextSeq = 0;
        finished = false;
        loadMoreConversation(callback);
    }

    public void onNewConversation(List<? extends ConversationInfo> conversationInfoList, boolean showFoldItem) {
        merge(conversationInfoList);
    }

    public void onConversationChanged(List<? extends ConversationInfo> conversationInfoList) {
        merge(conversationInfoList);
    }

    private void merge(List<? extends ConversationInfo> infos) {
        if (infos == null) {
            return;
        }
        for (ConversationInfo info : infos) {
            for (Iterator<ConversationInfo> it = loaded.iterator(); it.hasNext(); ) {
                if (TextUtils.equals(it.next().getConversationId(), info.getConversationId())) {
                    it.remove();
                }
            }
            loaded.add(info);
        }
        Collections.sort(loaded, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getOrderKey(), a.getOrderKey());
        });
        publish();
    }

    private void publish() {
        if (adapter != null) {
            adapter.setDataSource(new ArrayList<>(loaded));
        }
    }

    /** Clears the unread count of the folded conversations. */
    public void clearFoldMarkAndUnread() {
        for (ConversationInfo info : new ArrayList<>(loaded)) {
            if (info.isMarkFold() && info.getConversationId() != null) {
                V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(info.getConversationId(), 0, 0, null);
            }
        }
    }
}
