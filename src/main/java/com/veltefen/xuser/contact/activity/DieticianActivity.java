/*
 * Lists dietitians page by page in an XListView and lets the user add one as a friend or open
 * their profile. onCreate registers the activity as an HttpObserver and sends the first
 * FindDieticianTask. Each pull-up at the list end resends that same task with the next page.
 * update appends each successful page to userList, switches between the list and an empty
 * placeholder, and ends the loading state. UserAdapter binds rows from that shared list: its
 * button sends an AddFriendTask, and a row tap starts DietitianInfoActivity with the chosen User.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFriendTask;
import com.veltefen.xuser.network.http.FindDieticianTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

public class DieticianActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {

    private XListView xListView;
    /**
     * Rows shown by the adapter. Each successful page is appended, never replaced, so the list
     * grows across load-more calls.
     */
    private ArrayList<User> userList = new ArrayList<>();
    private UserAdapter userAdapter = new UserAdapter();
    private View noDataArea;
    /**
     * One task instance is reused for every page: onLoadMore changes its page and resends it, and
     * update reads its userList.
     */
    private FindDieticianTask findDieticianTask = new FindDieticianTask();
    protected Context mContext;
    protected static DisplayImageOptions avatarImgOpts = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).build();

    /**
     * Page last requested. It starts at 1 for the request sent by initData, which never sets the
     * page itself.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registers for task callbacks before any request is sent, so update sees the first
        // result; onDestroy removes the registration.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_dietician);
        AppHeaderUi.setTitle(this, R.string.label_yys);

        xListView = (XListView) findViewById(R.id.listView);
        xListView.setXListViewListener(this);
        // Only pulling up to load more is enabled; pull to refresh is switched off, so onRefresh
        // is never needed here.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(false);
        xListView.setAdapter(userAdapter);
        noDataArea = findViewById(R.id.noDataArea);
        initData();
    }


    private void initData() {
        HttpTasks.send(this, findDieticianTask);
    }

    /**
     * Shows the empty placeholder in place of the list when no rows have arrived. It is called
     * only after a successful response.
     */
    private void switchView() {
        if (userList.isEmpty()) {
            noDataArea.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
        } else {
            xListView.setVisibility(View.VISIBLE);
            noDataArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: after page 1 has loaded, the first pull asks for page 2.
        findDieticianTask.setPage(++page);
        HttpTasks.send(this, findDieticianTask);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void update(HttpTask task) {

        // Matches on the reused task's id; results for any other task are ignored here.
        if (task.getTaskId() == findDieticianTask.getTaskId()) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Reads the list from the shared task field. This local name hides the activity's
                // userList, hence this.userList below.
                ArrayList<User> userList = findDieticianTask.userList;
                // fewer than a full page means there is nothing more to load
                if (userList.size() < 20) {
                    // Example: a page of 20 rows keeps loading enabled, while 19 turns it off for
                    // the rest of this screen's life, since nothing here turns it back on.
                    xListView.setPullLoadEnable(false);
                }
                this.userList.addAll(userList);
                switchView();
                userAdapter.notifyDataSetChanged();
            } else if (page > 1) {
                // A failed load-more rolls the counter back: if page 2 fails, page returns to 1
                // and the next pull asks for 2 again. The first page is never rolled below 1.
                page--;
            }
            // Runs whatever the result, ending the footer's loading state.
            xListView.stopLoadMore();
            xListView.stopRefresh();
        }
    }


    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    private class UserAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Reads the activity's list directly, so notifyDataSetChanged after an append is
            // enough to show new rows.
            return userList == null ? 0 : userList.size();
        }

        @Override
        public Object getItem(int paramInt) {
            return null;
        }

        @Override
        public long getItemId(int paramInt) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            final User user = userList.get(position);

            if (view == null) {
                // A reused row view skips inflation. Every field below is reset on each call so a
                // recycled row keeps nothing from its earlier user.
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_dietician, null);
            }

            TextView userName = (TextView) view.findViewById(R.id.fa_item_userName);
            userName.setText(user.getDisplayName());

            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);

            Button btn = (Button) view.findViewById(R.id.btnAccept);

            // Friends get no add button. Otherwise the listener is set anew on each bind so it
            // targets this row's user.
            if (user.isFriend) {
                btn.setVisibility(View.GONE);
            } else {
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(view1 -> {
                    // The greeting joins a fixed prefix with the signed-in user's real name. The
                    // toast appears right after sending, without waiting for the server's reply.
                    HttpTasks.send(DieticianActivity.this, new AddFriendTask(user.userId, "我是" + CommonUtils.getSelfInfo().realName));
                    ToastUtils.show(mContext, "好友请求已发送");
                });
            }
            if (!TextUtils.isEmpty(user.avatar)) {

                ImageDisplay.display(avatar, user.avatar);
            } else {
                // Clears the image so a recycled row doesn't keep another user's avatar.
                avatar.setImageDrawable(null);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View updateView) {
                    if (user != null) {
                        Intent contactInfoIntent = new Intent(getBaseContext(), DietitianInfoActivity.class);
                        // Passes the whole User under this key; the opened screen must read the
                        // same key.
                        contactInfoIntent.putExtra("com.nu.extra.user", user);
                        startActivity(contactInfoIntent);
                    }
                }
            });
            return view;
        }
    }

}
