/*
 * Filters the locally stored friends or groups as the user types, with searchType "1" selecting
 * friends and any other value, including a missing extra, selecting groups. onCreate loads the
 * full list once from the DAO into datas or groupList. Each text change rebuilds queryList or
 * queryGroupList from that list and switches between the list and the empty view. Tapping a friend
 * opens a profile chosen by role, or in check mode returns RESULT_OK. Tapping a group opens its
 * chat.
 */
package com.veltefen.xuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.contact.adapter.GroupAdapter;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.GroupDAOImpl;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ImageDisplay;

import java.util.ArrayList;

public class SearchActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    private ListView listView;
    private EditText searchEdit;
    private View cancel;
    private View noData;
    private GroupAdapter groupAdapter;

    private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
    /**
     * Filtered friends shown by UserAdapter, rebuilt on every edit from datas, which holds all
     * friends.
     */
    private ArrayList<User> queryList = new ArrayList<>();
    private ArrayList<Group> queryGroupList = new ArrayList<>();
    private ArrayList<User> datas = new ArrayList<>();

    private UserAdapter userAdapter = new UserAdapter();

    /**
     * Check mode comes from the isCheck extra and applies only to the friend search. It shows
     * checkboxes and makes a tap return a result instead of opening a profile.
     */
    private boolean isCheck = false;
    /**
     * The default is replaced in onCreate by the intent extra. A null extra fails the "1".equals
     * test and leads to the group search.
     */
    private String mSearchType = "1";

    private ArrayList<Group> groupList = new ArrayList<>();
    private GroupDAOImpl groupDAO = DAOFactory.getInstance().getGroupDAO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.view_search_layer);
        mSearchType = getIntent().getStringExtra("searchType");

        listView = findViewById(R.id.listview);
        searchEdit = findViewById(R.id.searchEdit);
        if ("1".equals(mSearchType)) {
            datas.clear();
            datas = userDAO.getMyFriends();
            isCheck = getIntent().getBooleanExtra("isCheck", false);
            listView.setAdapter(userAdapter);
        } else {
            groupList.clear();
            groupList = groupDAO.getGroupList(null);
            groupAdapter = new GroupAdapter(mContext);
            listView.setAdapter(groupAdapter);
            // Positions index queryGroupList, which is the same list handed to GroupAdapter in
            // refreshGroupData, so a row and its group stay in step.
            listView.setOnItemClickListener((thisView, view, position, id) -> {
                Group group = queryGroupList.get(position);
                VeltefenImNav.openGroupChat(mContext, group);
            });
        }
        noData = findViewById(R.id.noData);
        cancel = findViewById(R.id.cancelSearch);
        cancel.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit triggers a full rescan of the loaded list; nothing is queried from the
            // database again.
            @Override
            public void afterTextChanged(Editable s) {
                if ("1".equals(mSearchType)) {
                    refreshData(s.toString());
                } else {
                    refreshGroupData(s.toString());
                }
            }
        });
    }

    /**
     * Matches friends against the query. An empty query leaves queryList empty, so clearing the
     * box shows the no-data view rather than all friends. For example, the query "wa" adds a user
     * whose search string contains ",wa", contains "wa,", or whose display name contains "wa".
     */
    private void refreshData(String string) {
        queryList.clear();

        if (datas != null && string.length() > 0) {
            for (User user : datas) {
                String str = user.getSearchString();
                // A single ASCII character is matched against the initial letter only
                if (string.charAt(0) < 128 && string.length() == 1) {
                    if (string.charAt(0) == str.charAt(1)) {
                        queryList.add(user);
                    }
                } else {
                    // The tests are chained with else-if, so a user is added at most once per
                    // refresh.
                    if (str.indexOf("," + string) >= 0) {
                        queryList.add(user);
                    } else if (str.indexOf(string + ",") >= 0) {
                        queryList.add(user);
                    } else if (user.getDisplayName().indexOf(string) >= 0) {
                        queryList.add(user);
                    }
                }
            }
        }

        if (queryList.isEmpty()) {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }

        // The adapter reads queryList directly, so notifying after the rebuild is enough to redraw
        // the rows.
        userAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the same matching rules to groups, with groupName in place of the display name.
     * GroupAdapter receives the filtered list through dataChanged instead of reading a shared
     * field.
     */
    private void refreshGroupData(String string) {
        queryGroupList.clear();
        if (groupList != null && string.length() > 0) {
            for (Group group : groupList) {
                String str = group.getSearchString();
                if (string.charAt(0) < 128 && string.length() == 1) {
                    if (string.charAt(0) == str.charAt(1)) {
                        queryGroupList.add(group);
                    }
                } else {
                    if (str.indexOf("," + string) >= 0) {
                        queryGroupList.add(group);
                    } else if (str.indexOf(string + ",") >= 0) {
                        queryGroupList.add(group);
                    } else if (group.groupName.indexOf(string) >= 0) {
                        queryGroupList.add(group);
                    }
                }
            }
        }

        if (queryGroupList.isEmpty()) {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
        groupAdapter.dataChanged(queryGroupList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelSearch) {
            finish();
        }
    }

    /**
     * Draws rows straight from queryList; clicks are handled by a listener set on each row view
     * rather than through getItem or getItemId.
     */
    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return queryList == null ? 0 : queryList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final User user = queryList.get(position);
            if (convertView == null) {
                // Recycled rows are reused, so the text, button state and click listener below are
                // set again on every bind.
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_contact, null);
            }

            CheckBox chk = convertView.findViewById(R.id.chk);
            ImageButton imageButton = convertView.findViewById(R.id.likeBtn);
            imageButton.setImageResource(user.isLike ? R.drawable.ic_like : R.drawable.ic_unlike);
            if (user.userId == CommonUtils.getSelfInfo().userId){
                imageButton.setVisibility(View.INVISIBLE);
            }
            // This branch sets visibility in every case, so the button ends up visible and
            // disabled only for liked users and invisible for all others.
            if (user.isLike){
                imageButton.setVisibility(View.VISIBLE);
                imageButton.setEnabled(false);
            }else {
                imageButton.setVisibility(View.INVISIBLE);
            }
            if(isCheck){
                if (user.isLike){
                    imageButton.setVisibility(View.VISIBLE);
                    imageButton.setEnabled(false);
                }else {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                chk.setVisibility(View.VISIBLE);
                chk.setChecked(false);
            }

            TextView userText = convertView.findViewById(R.id.fa_item_userName);
            userText.setText(user.getDisplayName());

            ImageView headerImg = convertView.findViewById(R.id.avatar);
            if (!TextUtils.isEmpty(user.avatar)){
                ImageDisplay.display(headerImg, user.avatar);
            }
            // A new listener captures this row's user and checkbox on each bind. In check mode it
            // toggles the box and returns RESULT_OK; otherwise it opens the profile. Either way
            // the search screen closes.
            convertView.setOnClickListener(v -> {
                if(isCheck){
                    chk.setChecked(!chk.isChecked());
                    if(!chk.isChecked()){
                        removeUser(user);
                    }
                    setResult(RESULT_OK);
                    finish();
                }else{
                    toUserInfo(user);
                    finish();
                }
            });
            return convertView;
        }
    }

    /**
     * Uses the same role routing as the scan result screen; from.page tells the profile screen
     * which screen opened it.
     */
    private void toUserInfo(User user) {
        Intent intent = null;
        if (user.userRole == 4){
            intent = new Intent(mContext, DietitianInfoActivity.class);
            intent.putExtra("SHOWDELBTN", false);
        }else if (user.userRole == 5){
            intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
            intent.putExtra("SHOWDELBTN", false);
        } else {
            intent = new Intent(getBaseContext(), UserInfoActivity.class);
        }
        intent.putExtra("com.nu.extra.from.page", "SearchActivity");
        intent.putExtra("com.nu.extra.user", user);
        startActivity(intent);
    }

    private void removeUser(User user) {

    }
}
