// Stand-in for TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation.classicui.widget): the conversation
// list view. Loads more at the end, reloads on request (reporting to ConsultConversationReloadNotifier) and brings a
// conversation that moved to the top into view when the list is shown again.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConsultConversationReloadNotifier;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

public class ConversationListLayout extends RecyclerView {
    private final ConversationListAdapter listAdapter = new ConversationListAdapter();
    private ConversationPresenter presenter;
    private boolean pendingTopReveal;

    public ConversationListLayout(@NonNull Context context) {
        this(context, null);
    }

    public ConversationListLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        super.setAdapter(listAdapter);
        listAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (!isShown()) {
                    pendingTopReveal = true;
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
                    loadConversation();
                }
            }
        });
    }

    @Override
    public ConversationListAdapter getAdapter() {
        return listAdapter;
    }

    public void setPresenter(ConversationPresenter presenter) {
        this.presenter = presenter;
        presenter.setAdapter(listAdapter);
    }

    public void setOnConversationAdapterListener(OnConversationAdapterListener listener) {
        listAdapter.setOnConversationAdapterListener(listener);
    }

    /** Loads the next page of conversations. */
    public void loadConversation() {
        if (presenter != null) {
            presenter.loadMoreConversation(null);
        }
    }

    /** Reloads from the first page; the result goes to ConsultConversationReloadNotifier. */
    public void reLoadConversation() {
        if (presenter == null) {
            ConsultConversationReloadNotifier.onListReloadFinished(false, 0);
            return;
        }
        presenter.reloadConversation(ConsultConversationReloadNotifier::onListReloadFinished);
    }

    public int getLoadedConversationCount() {
        return presenter == null ? 0 : presenter.getLoadedConversationList().size();
    }

    /** Scrolls to the top when the list changed while hidden. */
    public void flushPendingTopReveal() {
        if (pendingTopReveal) {
            pendingTopReveal = false;
            scrollToPosition(0);
        }
    }
}
