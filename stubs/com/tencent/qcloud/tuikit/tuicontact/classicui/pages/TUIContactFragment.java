// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.pages): the contacts page. Entries for
// new friend requests (with their unread count), groups, group join requests and the blacklist, then the friend list
// with search; a friend opens the profile.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuicontact.classicui.search.ContactListSearchSupport;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.List;

public class TUIContactFragment extends Fragment {
    private ContactListView listView;
    private ContactPresenter presenter;
    private TextView newFriendEntry;

    private final V2TIMFriendshipListener applicationListener = new V2TIMFriendshipListener() {
        @Override
        public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
            refreshApplicationCount();
        }

        @Override
        public void onFriendApplicationListDeleted(List<String> userIDList) {
            refreshApplicationCount();
        }

        @Override
        public void onFriendApplicationListRead() {
            refreshApplicationCount();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        newFriendEntry = entry(root, "新的朋友", () -> startActivity(new Intent(requireContext(), NewFriendActivity.class)));
        entry(root, "群聊", () -> startActivity(new Intent(requireContext(), GroupListActivity.class)));
        entry(root, "群申请", () -> startActivity(new Intent().setClassName(requireContext(),
                "com.tencent.qcloud.tuikit.tuicontact.classicui.pages.GroupApplyManagerActivity")
                .putExtra("all_applications", true)));
        entry(root, "黑名单", () -> startActivity(new Intent(requireContext(), BlackListActivity.class)));
        listView = new ContactListView(requireContext());
        root.addView(listView);
        ContactListSearchSupport.attach(root, listView, "搜索", ContactListSearchSupport.Scope.CONTACT_LIST);
        presenter = new ContactPresenter();
        presenter.setContactListView(listView);
        presenter.setFriendListListener();
        listView.setPresenter(presenter);
        listView.setNotFoundTip("暂无好友");
        listView.setOnItemClickListener((position, contact) -> {
            Bundle param = new Bundle();
            param.putString("chatId", contact.getId());
            param.putString("userID", contact.getId());
            TUICore.startActivity(requireContext(), "FriendProfileActivity", param);
        });
        V2TIMManager.getFriendshipManager().addFriendListener(applicationListener);
        return root;
    }

    private TextView entry(LinearLayout root, String text, Runnable action) {
        TextView view = new TextView(requireContext());
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setOnClickListener(v -> action.run());
        root.addView(view);
        return view;
    }

    private void refreshApplicationCount() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                if (newFriendEntry != null) {
                    newFriendEntry.setText(result.getUnreadCount() > 0 ? "新的朋友 (" + result.getUnreadCount() + ")" : "新的朋友");
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
        refreshApplicationCount();
    }

    @Override
    public void onDestroyView() {
        presenter.removeFriendListListener();
        V2TIMManager.getFriendshipManager().removeFriendListener(applicationListener);
        super.onDestroyView();
    }
}
