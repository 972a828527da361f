/*
 * Shows a paged, pull-to-refresh list of recent contacts. page counts the current page and grft
 * holds the newest request. update() accepts only that newest task and appends its items.
 * onRefresh clears the list and starts again at page 1, and onLoadMore asks for the next page. An
 * empty page turns off loading more until the next refresh. Tapping a row opens a one-to-one chat,
 * and the check view opens a profile page chosen by role.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetRecentFriendTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

public class RecentFriendActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener{

    private XListView xListView;
    private RecentFriendAdapter recentFriendAdapter;
    /**
     * Page number of the newest request. It starts at 1, goes up by one on each load-more and is
     * reset to 1 on refresh.
     */
    int page = 1;
    /**
     * Compared by identity in update(), so results from an older request are dropped. Example:
     * load page 3, then refresh before it returns; grft now points to the new page-1 task and the
     * page-3 result is ignored.
     */
    private GetRecentFriendTask grft;
    private ArrayList<GetRecentFriendTask.RecentFriendItem> recentFriendList = new ArrayList<GetRecentFriendTask.RecentFriendItem>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_recent_friend);
        AppHeaderUi.setTitle(this, "最近联系人");
        xListView = (XListView)findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        recentFriendAdapter = new RecentFriendAdapter();
        xListView.setAdapter(recentFriendAdapter);
        grft = new GetRecentFriendTask(page);
        HttpTasks.send(this, grft);
    }

    @Override
    public void update(HttpTask task) {
        if(task instanceof GetRecentFriendTask && task == grft){
            // Both indicators are stopped whichever gesture started the request.
            xListView.stopRefresh();
            xListView.stopLoadMore();
            GetRecentFriendTask gfft = (GetRecentFriendTask) task;
            // An empty page is taken as the end of the data, so load-more is switched off.
            // onRefresh switches it on again.
            if(gfft.list.size() == 0){
                xListView.setPullLoadEnable(false);
            }
            for(int i=0;i<gfft.list.size();i++){
                GetRecentFriendTask.RecentFriendItem tmp = gfft.list.get(i);
                recentFriendList.add(tmp);
                recentFriendAdapter.notifyDataSetChanged();
            }
        }
    }



    @Override
    public void onRefresh() {
        // The list is cleared and shown empty before the new page 1 is requested.
        recentFriendList.clear();
        recentFriendAdapter.notifyDataSetChanged();
        xListView.setPullLoadEnable(true);
        page =1;
        grft = new GetRecentFriendTask(page);
        HttpTasks.send(this, grft);
    }

    @Override
    public void onLoadMore() {
        page++;
        grft = new GetRecentFriendTask(page);
        HttpTasks.send(this, grft);
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    private class RecentFriendAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return recentFriendList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int i, View v , ViewGroup p) {
            // The holder stored in the row's tag saves repeating the view lookups for recycled
            // rows.
            ViewHolder h;
            if(v == null){
                h = new ViewHolder();
                v = LayoutInflater.from(RecentFriendActivity.this.getBaseContext()).inflate(R.layout.item_recent_friend, null);
                h.avator = (RoundedImageView) v.findViewById(R.id.avatar);
                h.name = (TextView) v.findViewById(R.id.name);
                h.time = (TextView) v.findViewById(R.id.time);
                h.check = (TextView) v.findViewById(R.id.check);
                v.setTag(h);
            } else {
                h = (ViewHolder) v.getTag();
            }
            final GetRecentFriendTask.RecentFriendItem itemValue = recentFriendList.get(i);
            h.avator.setCornerRadius(10.0f);
            if(!TextUtils.isEmpty(itemValue.getPhoto())){
                ImageDisplay.display(h.avator, itemValue.getPhoto());
            } else {
                // Falls back to the default avatar so a recycled row does not show the previous
                // contact's photo.
                h.avator.setImageResource(R.drawable.ic_avatar);
            }
            h.name.setText(itemValue.getRealName());
            h.time.setText(itemValue.getTime());
            // Role 4 opens the dietitian page and role 5 the doctor page, which also gets both
            // extras set to false. Any other role opens the user page. Each page receives the id
            // converted with Integer.valueOf.
            h.check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent i = null;
                    if(itemValue.getRoleId() == 4){
                        i = new Intent(RecentFriendActivity.this,DietitianInfoActivity.class);
                    } else if(itemValue.getRoleId() == 5){
                        i = new Intent(RecentFriendActivity.this,DoctorInfo3Activity.class);
                        i.putExtra("SHOWDELBTN", false);
                        i.putExtra("ISFROMROOM", false);
                    } else {
                        i = new Intent(RecentFriendActivity.this,UserInfoActivity.class);
                    }
                    i.putExtra("com.nu.extra.userid", Integer.valueOf(itemValue.getUserid()));
                    startActivity(i);
                }
            });
            // The chat gets a minimal User holding only the id and the real name.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    User u = new User();
                    u.userId = Integer.valueOf(itemValue.getUserid());
                    u.realName = itemValue.getRealName();
                    VeltefenImNav.openC2CChat(RecentFriendActivity.this, u);
                }

            });
            return v;
        }

    }

    private class ViewHolder{
        RoundedImageView avator;
        TextView name;
        TextView time;
        TextView check;
    }
}
