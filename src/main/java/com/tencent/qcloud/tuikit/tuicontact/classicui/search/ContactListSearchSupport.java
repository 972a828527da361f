/*
 * Connects a search input to a ContactListView and filters what the list shows. It keeps its own
 * unfiltered pool of contacts and re-filters it through ContactListSearchMatcher on every text
 * change. The result goes to listView.applyDisplayData with a searching flag and an optional
 * empty-result message. Callers must feed the pool through onSourceDataChanged,
 * onContactItemChanged and onContactItemsRemoved; the instance registers itself with the list when
 * built. Friend remarks and nicknames fetched from the IM SDK widen the match, but only in
 * FRIEND_SELECT scope.
 */
package com.tencent.qcloud.tuikit.tuicontact.classicui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ContactListView 搜索栏与过滤（备注/昵称/userId，支持拼音首字母）。
 * <p>
 * 可通过 {@link #bind(View, ContactListView, String, Scope)} 绑定已有搜索栏，
 * 或通过 {@link #attach(LinearLayout, ContactListView, String, Scope)} 在代码中插入搜索栏。
 */
public class ContactListSearchSupport {

    /**
     * Chooses which items may join a search and whether friend texts are used.
     */
    public enum Scope {
        CONTACT_LIST,
        GROUP_LIST,
        FRIEND_SELECT
    }

    private final ContactListView listView;
    private final Scope scope;
    /**
     * This is the unfiltered pool that every rebuild filters. onSourceDataChanged replaces it, and
     * the item change and removal methods edit it in place.
     */
    private final List<ContactItemBean> sourceData = new ArrayList<>();

    /**
     * Maps userId to friend remark and nickname. It is replaced as a whole by
     * refreshFriendSearchTexts and read only in FRIEND_SELECT scope.
     */
    private Map<String, List<String>> friendSearchTextsByUserId = new HashMap<>();
    /**
     * Holds the trimmed input; an empty value means no search is active.
     */
    private String keyword = "";

    private final EditText searchInput;

    /** 在页面 XML 中已内嵌 {@code contact_list_search_bar} 时使用 */
    public static ContactListSearchSupport bind(View root, ContactListView listView, String hint, Scope scope) {
        // The root must contain the bar's input view, since the constructor calls methods on it
        // directly.
        EditText input = root.findViewById(R.id.contact_list_search_input);
        return new ContactListSearchSupport(listView, input, hint, scope);
    }

    /** 在 {@link LinearLayout} 中通过代码将搜索栏插入到列表之前 */
    public static ContactListSearchSupport attach(LinearLayout container, ContactListView listView, String hint, Scope scope) {
        View searchBar = LayoutInflater.from(container.getContext())
            .inflate(R.layout.contact_list_search_bar, container, false);
        // Inserting at the list's index places the bar right above the list and shifts the list
        // down by one. If the list is not a child, the bar goes first.
        int listIndex = container.indexOfChild(listView);
        if (listIndex < 0) {
            container.addView(searchBar, 0);
        } else {
            container.addView(searchBar, listIndex);
        }
        // Forces the weight only when the list is inside this container or not yet attached.
        if (listView.getParent() == null || listView.getParent() == container) {
            ensureListViewWeighted(container, listView);
        }
        EditText input = searchBar.findViewById(R.id.contact_list_search_input);
        return new ContactListSearchSupport(listView, input, hint, scope);
    }

    /**
     * Height 0 with weight 1 makes the list fill the space left under the bar. Missing params are
     * created at full width.
     */
    private static void ensureListViewWeighted(LinearLayout container, ContactListView listView) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
            );
        } else {
            lp.height = 0;
            lp.weight = 1f;
        }
        listView.setLayoutParams(lp);
    }

    private ContactListSearchSupport(ContactListView listView, EditText searchInput, String hint, Scope scope) {
        this.listView = listView;
        this.scope = scope;
        this.searchInput = searchInput;
        // An empty hint keeps whatever hint the layout already defines.
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every edit, not only when the search key is pressed.
                keyword = s == null ? "" : s.toString().trim();
                rebuildDisplayData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Results are already live, so the search action only drops focus and is consumed.
                searchInput.clearFocus();
                return true;
            }
            return false;
        });

        listView.setSearchSupport(this);
    }

    public boolean isActive() {
        return !TextUtils.isEmpty(keyword);
    }

    /** 列表数据变化时调用，替换搜索数据池并刷新显示 */
    public void onSourceDataChanged(List<ContactItemBean> data) {
        // Copies the bean references into the pool, so later changes to the caller's list do not
        // affect it. A null argument just clears the pool.
        sourceData.clear();
        if (data != null) {
            sourceData.addAll(data);
        }
        rebuildDisplayData();
    }

    public void refreshFriendSearchTexts(Runnable onComplete) {
        // Fetches the friend list asynchronously and keeps only non-empty remark and nickname
        // texts per user ID. A later duplicate ID overwrites an earlier one.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfoList) {
                Map<String, List<String>> map = new HashMap<>();
                if (v2TIMFriendInfoList != null) {
                    for (V2TIMFriendInfo info : v2TIMFriendInfoList) {
                        if (info == null || TextUtils.isEmpty(info.getUserID())) {
                            continue;
                        }
                        List<String> texts = new ArrayList<>();
                        if (!TextUtils.isEmpty(info.getFriendRemark())) {
                            texts.add(info.getFriendRemark());
                        }
                        if (info.getUserProfile() != null && !TextUtils.isEmpty(info.getUserProfile().getNickName())) {
                            texts.add(info.getUserProfile().getNickName());
                        }
                        map.put(info.getUserID(), texts);
                    }
                }
                // Swaps the whole map, then rebuilds so an active search sees the new texts at
                // once.
                friendSearchTextsByUserId = map;
                rebuildDisplayData();
                if (onComplete != null) {
                    onComplete.run();
                }
            }

            @Override
            public void onError(int code, String desc) {
                // On error the previous map stays and nothing is rebuilt, but onComplete still
                // runs.
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
    }

    private void rebuildDisplayData() {
        if (!isActive()) {
            // With no keyword, the list gets a fresh copy of the whole pool, the false flag and no
            // message.
            listView.applyDisplayData(new ArrayList<>(sourceData), false, null);
            return;
        }
        List<ContactItemBean> filtered = new ArrayList<>();
        for (ContactItemBean bean : sourceData) {
            if (!shouldIncludeInSearch(bean)) {
                continue;
            }
            if (ContactListSearchMatcher.matchesContact(bean, keyword, friendSearchTextsForScope())) {
                filtered.add(bean);
            }
        }
        // The no-result message is set only when a search is active and nothing matched.
        String emptyMessage = null;
        if (filtered.isEmpty()) {
            emptyMessage = listView.getContext().getString(R.string.contact_no_search_result);
        }
        listView.applyDisplayData(filtered, true, emptyMessage);
    }

    private Map<String, List<String>> friendSearchTextsForScope() {
        // Other scopes pass null, so only the bean's own fields are searched.
        if (scope == Scope.FRIEND_SELECT) {
            return friendSearchTextsByUserId;
        }
        return null;
    }

    private boolean shouldIncludeInSearch(ContactItemBean bean) {
        if (bean == null) {
            return false;
        }
        // 仅 itemBeanType 为 1 的条目参与搜索
        if (scope == Scope.CONTACT_LIST) {
            // In CONTACT_LIST scope, only type 1 items can appear; all other types vanish while a
            // keyword is set.
            return bean.getItemBeanType() == 1;
        }
        if (scope == Scope.FRIEND_SELECT) {
            // FRIEND_SELECT scope also drops items marked top, even of type 1. GROUP_LIST scope
            // falls through and keeps every non-null item.
            if (bean.isTop()) {
                return false;
            }
            return bean.getItemBeanType() == 1;
        }
        return true;
    }

    /**
     * 增量更新搜索数据池：替换 id 相同的条目。
     * 搜索态下重建搜索结果；否则按条目类型整表刷新或单条通知。
     */
    public void onContactItemChanged(ContactItemBean changed) {
        if (changed == null) {
            return;
        }
        // Only the first item with the same id is replaced. An id missing from the pool is ignored
        // and never added.
        boolean found = false;
        for (int i = 0; i < sourceData.size(); i++) {
            ContactItemBean item = sourceData.get(i);
            if (item != null && TextUtils.equals(item.getId(), changed.getId())) {
                sourceData.set(i, changed);
                found = true;
                break;
            }
        }
        if (!found) {
            return;
        }
        // While searching, the changed item may start or stop matching, so results are rebuilt
        // from the pool.
        if (isActive()) {
            rebuildDisplayData();
            return;
        }
        // A type 2 item redraws the whole list, while any other type gets a single-item
        // notification.
        if (mAdapterNeedsFullRefresh(changed)) {
            listView.applyDisplayData(new ArrayList<>(sourceData), false, null);
            return;
        }
        listView.notifyContactItemChanged(changed);
    }

    private boolean mAdapterNeedsFullRefresh(ContactItemBean item) {
        return item.getItemBeanType() == 2;
    }

    public void onContactItemsRemoved(List<String> removedIds) {
        if (removedIds == null || removedIds.isEmpty()) {
            return;
        }
        // Removes every pool item whose id appears in removedIds. The list is rebuilt even if
        // nothing was removed.
        Iterator<ContactItemBean> it = sourceData.iterator();
        while (it.hasNext()) {
            ContactItemBean bean = it.next();
            for (String id : removedIds) {
                if (TextUtils.equals(id, bean.getId())) {
                    it.remove();
                    break;
                }
            }
        }
        rebuildDisplayData();
    }
}
