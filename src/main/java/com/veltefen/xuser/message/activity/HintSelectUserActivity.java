/*
 * Lets the user pick a group member to mention and hands the pick back as "NAME" and "ID" extras.
 * The group id comes from the intent, and a GetGroupUsersTask loads the members, from which the
 * user's own entry is removed before they are shown. A search box filters members by name, and
 * tapping the hint text shows the full list again. When "isCanAtALL" is set, the list gets an
 * extra first row for everyone, with ID "-1", so every click handler and the adapter shift member
 * positions down by one. Each time the shown list changes, a new item click listener is bound that
 * reads from that same list.
 */
package com.veltefen.xuser.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetGroupUsersTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;

public class HintSelectUserActivity extends FragmentActivity implements HttpObserver {

    /**
     * Members of the group without the current user; replaced when the member request succeeds.
     */
    public ArrayList<User> users = new ArrayList<User>();
    /**
     * Members whose realName contains the search text; rebuilt on every edit.
     */
    public ArrayList<User> guolvusers = new ArrayList<User>();
    private ListView userList;
    private GroupUserAdapter adapter = new GroupUserAdapter();
    private EditText searchEdit;
    private TextView searchText;
    private InputMethodManager imm;
    /**
     * The current user's id, used by deleteSelf to drop them from the list.
     */
    private int myid;
    /**
     * Adds the "所有人" row at position 0, which returns ID "-1".
     */
    private boolean isCanAtAll = false;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_hint_select_user);
        AppHeaderUi.setTitle(this, "选择提醒的人");
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//键盘管理器
        myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        // Falls back to group 0 when the extra is missing, and the request is still sent.
        int groupId = getIntent().getIntExtra("GROUPID", 0);
        isCanAtAll = getIntent().getBooleanExtra("isCanAtALL", false);
        initView();
        HttpTasks.send(this, new GetGroupUsersTask(groupId));
    }

    private void initView() {
        userList = (ListView) findViewById(R.id.listview);
        userList.setAdapter(adapter);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchText = (TextView) findViewById(R.id.searchTxt);
        // The hint text is shown only while the search box has focus.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchText.setVisibility(View.VISIBLE);
                } else {
                    searchText.setVisibility(View.GONE);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Substring match on realName; an empty query matches every member because
            // contains("") is true. For example, typing "王" keeps only members whose realName
            // contains it.
            @Override
            public void afterTextChanged(Editable s) {
                guolvusers.clear();
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).realName.contains(s.toString())) {
                        guolvusers.add(users.get(i));
                    }
                }
                adapter.setData(guolvusers);
                adapter.notifyDataSetChanged();

                // Re-bound here so clicks index into the filtered list instead of the full one.
                userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent data = new Intent();
                        // With the everyone row present, row 3 maps to guolvusers.get(2) and row 0
                        // returns the "所有人" entry.
                        if (isCanAtAll) {
                            if (position == 0) {
                                data.putExtra("NAME", "所有人");
                                data.putExtra("ID", "-1");
                            } else {
                                data.putExtra("NAME", guolvusers.get(position - 1).realName);
                                data.putExtra("ID", guolvusers.get(position - 1).userId + "");
                            }
                        } else {
                            data.putExtra("NAME", guolvusers.get(position).realName);
                            data.putExtra("ID", guolvusers.get(position).userId + "");
                        }
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                });
            }
        });

        // Goes back to the full member list and hides the keyboard; the text in the search box is
        // left as it was.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                adapter.setData(users);
                adapter.notifyDataSetChanged();
                // Clicks again index into users, matching the list now in the adapter.
                userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent data = new Intent();
                        if (isCanAtAll) {
                            if (position == 0) {
                                data.putExtra("NAME", "所有人");
                                data.putExtra("ID", "-1");
                            } else {
                                data.putExtra("NAME", users.get(position - 1).realName);
                                data.putExtra("ID", users.get(position - 1).userId + "");
                            }
                        } else {
                            data.putExtra("NAME", users.get(position).realName);
                            data.putExtra("ID", users.get(position).userId + "");
                        }
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetGroupUsersTask) {
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // deleteSelf changes the task's list in place and returns it, so users and the
                // task share one list object.
                users = deleteSelf(((GetGroupUsersTask) task).userList);
                adapter.setData(users);
                adapter.notifyDataSetChanged();

                // Bound only after the first successful load, so rows cannot be picked before
                // then.
                userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent data = new Intent();
                        if (isCanAtAll) {
                            if (position == 0) {
                                data.putExtra("NAME", "所有人");
                                data.putExtra("ID", "-1");
                            } else {
                                data.putExtra("NAME", users.get(position - 1).realName);
                                data.putExtra("ID", users.get(position - 1).userId + "");
                            }
                        } else {
                            data.putExtra("NAME", users.get(position).realName);
                            data.putExtra("ID", users.get(position).userId + "");
                        }
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                });
            } else {
                // On failure the list stays empty, or shows only the everyone row.
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    /**
     * Cancel still reports RESULT_OK, so the caller has to tell a cancel apart by the empty NAME
     * and ID.
     */
    public void leftTxtBtnClick(View view) {
        Intent data = new Intent();
        data.putExtra("NAME", "");
        data.putExtra("ID", "");
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Removes entries whose userId equals myid from the given list and returns that same list.
     */
    public ArrayList<User> deleteSelf(ArrayList<User> userLists) {
        for (int i = 0; i < userLists.size(); i++) {
            if (userLists.get(i).userId == myid) {
                userLists.remove(i);
            }
        }
        return userLists;
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Holds a reference to whichever list was last passed in, not a copy, so later changes to that
     * list show after notifyDataSetChanged.
     */
    private class GroupUserAdapter extends BaseAdapter {
        private ArrayList<User> sList;

        public void setData(ArrayList<User> sList) {
            this.sList = sList;
        }

        @Override
        public int getCount() {
            // One extra row for everyone: 5 members give 6 rows, and a null list still shows the
            // single everyone row.
            if (isCanAtAll) {
                return sList != null ? sList.size() + 1 : 1;
            } else {
                return sList == null ? 0 : sList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are placeholders; the click handlers read the lists directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and reused; every field is set again below so recycled
                // rows show no stale data.
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_group_user, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            TextView name = (TextView) convertView.findViewById(R.id.name);

            if (isCanAtAll) {
                if (position == 0) {
                    avatar.setImageResource(R.drawable.ic_room_default);
                    name.setText("所有人");
                } else {
                    User u = sList.get(position - 1);
                    // An empty avatar URL clears the image and any load still pending on the row.
                    if (!TextUtils.isEmpty(u.avatar))
                        ImageDisplay.display(avatar, u.avatar);
                    else
                        ImageDisplay.display(avatar, null);
                    name.setText(u.realName);
                }
            } else {
                // Without the everyone row, positions map straight onto the list.
                User u = sList.get(position);
                if (!TextUtils.isEmpty(u.avatar))
                    ImageDisplay.display(avatar, u.avatar);
                else
                    ImageDisplay.display(avatar, null);
                name.setText(u.realName);
            }

            return convertView;
        }
    }

}
