/*
 * Adds keyword filtering to a conversation list adapter: each edit of the search box trims its
 * text into the keyword and rebuilds what the adapter shows. The full list arrives through
 * onSourceDataChanged and is kept in sourceData. rebuildDisplayData then hands the adapter either
 * a copy of that list when no keyword is set, or only the conversations the matcher accepts. It
 * also shows the optional empty-tip view when a search finds nothing. The constructor registers
 * the instance with the adapter, so creating one through bind or attach does all the wiring.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConversationForwardSearchSupport {
    private final ConversationListAdapter adapter;
    private final EditText searchInput;
    private final TextView emptyTipView;
    /**
     * Unfiltered list owned here; it is cleared and refilled on each update, so later changes to
     * the caller's list do not reach it.
     */
    private final List<ConversationInfo> sourceData = new ArrayList<>();
    /**
     * Trimmed search text; empty means no filter is active.
     */
    private String keyword = "";

    private ConversationForwardSearchSupport(ConversationListAdapter adapter,
                                             EditText searchInput,
                                             TextView emptyTipView) {
        this.adapter = adapter;
        this.searchInput = searchInput;
        this.emptyTipView = emptyTipView;
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filtering runs on every keystroke, and whitespace-only input counts as no
                // search.
                keyword = charSequence == null ? "" : charSequence.toString().trim();
                rebuildDisplayData();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The search key only drops focus and consumes the action, because the watcher has already
        // updated the results; other actions are left to the default handling.
        this.searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchInput.clearFocus();
                return true;
            }
            return false;
        });
        // The constructor dereferences both adapter and searchInput, so neither may be null.
        adapter.setForwardSearchSupport(this);
    }

    /**
     * Reuses a search input already present in root's layout, so root must contain
     * conversation_list_search_input.
     */
    public static ConversationForwardSearchSupport bind(View root,
                                                        ConversationListAdapter adapter,
                                                        TextView emptyTipView) {
        EditText searchInput = root.findViewById(R.id.conversation_list_search_input);
        return new ConversationForwardSearchSupport(adapter, searchInput, emptyTipView);
    }

    public static ConversationForwardSearchSupport attach(LinearLayout rootContainer,
                                                          ConversationListAdapter adapter,
                                                          TextView emptyTipView,
                                                          String hint) {
        // The bar is inflated without attaching, then inserted at index 0 so it sits above the
        // container's existing children.
        View searchBar = LayoutInflater.from(rootContainer.getContext())
                .inflate(R.layout.conversation_list_search_bar, rootContainer, false);
        rootContainer.addView(searchBar, 0);
        EditText searchInput = searchBar.findViewById(R.id.conversation_list_search_input);
        // A null or empty hint keeps the hint defined in the layout.
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        }
        return new ConversationForwardSearchSupport(adapter, searchInput, emptyTipView);
    }

    public boolean isActive() {
        return !TextUtils.isEmpty(keyword);
    }

    public void onSourceDataChanged(List<ConversationInfo> source) {
        sourceData.clear();
        if (source != null) {
            sourceData.addAll(source);
        }
        rebuildDisplayData();
    }

    private void rebuildDisplayData() {
        if (!isActive()) {
            // A fresh copy is passed so the adapter never holds sourceData itself; false marks the
            // list as unfiltered.
            adapter.applyForwardDisplayData(new ArrayList<>(sourceData), false);
            updateEmptyTip(false);
            return;
        }
        List<ConversationInfo> filtered = new ArrayList<>();
        for (ConversationInfo info : sourceData) {
            if (ConversationForwardSearchMatcher.matches(info, keyword)) {
                filtered.add(info);
            }
        }
        adapter.applyForwardDisplayData(filtered, true);
        // Example: five source conversations with two matches show two rows and hide the tip,
        // while zero matches show the no-result text.
        updateEmptyTip(filtered.isEmpty());
    }

    private void updateEmptyTip(boolean searchEmpty) {
        // The tip view is optional; without it only the adapter is updated.
        if (emptyTipView == null) {
            return;
        }
        if (searchEmpty) {
            emptyTipView.setText(R.string.conversation_no_search_result);
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }
}
