/*
 * Lists a room's members queried with identity 2 and lets each be removed from that role by
 * swiping to a delete button. onResume fetches up to 50 of them with
 * GetHealthMeetingRoomMembersTask. update replaces memberList and either shows the empty hint or
 * binds a new GuestAdapter. The delete button sends SetHealthMeetingRoomGuestTask with value 0,
 * and a successful result reloads the same query. The header button opens
 * HealthMeetingRoomGuestSetActivity, and returning from it triggers onResume, which reloads.
 * MeetingRoomGuest, defined here, is also the row type of HealthMeetingRoomGuestSetActivity.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.activity.SwipeItemLayout;
import com.veltefen.xuser.discovery.activity.SwipeListView;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomMembersTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomGuestTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;

public class HealthMeetingRoomGuestShowActivity extends FragmentActivity implements HttpObserver {

    protected Context mContext;
    private MeetingRoom room;
    private SwipeListView mGuestList;
    private GetHealthMeetingRoomMembersTask ghmrmt;
    private ArrayList<MeetingRoomGuest> memberList = new ArrayList<HealthMeetingRoomGuestShowActivity.MeetingRoomGuest>();
    private TextView hintText;
    /**
     * Never changed, so every request asks for page 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_meeting_room_guest_show);
        AppHeaderUi.setTitle(this, "会议室嘉宾");
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_add);
        mGuestList = (SwipeListView) findViewById(R.id.roomGuestList);
        hintText = (TextView) findViewById(R.id.hintTxt);
        int groupId = getIntent().getIntExtra("com.nu.extra.groupid", 0);
        // Only the group id extra selects the room. Every later request uses room.groupId.
        room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(groupId);
    }

    /**
     * Passes a title other than the member-list title, so the settings screen hides its add-member
     * button.
     */
    public void rightBtnClick2(View view) {
        Intent i = new Intent(HealthMeetingRoomGuestShowActivity.this,
                HealthMeetingRoomGuestSetActivity.class);
        i.putExtra("headtitle", "设置嘉宾");
        i.putExtra("com.nu.extra.groupid", room.groupId);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on the settings screen appear on return.
        ghmrmt = new GetHealthMeetingRoomMembersTask(room.groupId, 50);
        ghmrmt.setIdentity(2);
        ghmrmt.setPage(page);
        HttpTasks.send(this,
                ghmrmt);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetHealthMeetingRoomMembersTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetHealthMeetingRoomMembersTask ghmr = (GetHealthMeetingRoomMembersTask) task;
                // Takes the task's list as it is. A failed load leaves the previous list and views
                // untouched.
                memberList = ghmr.memberList;
                if (memberList.size() == 0) {
                    hintText.setVisibility(View.VISIBLE);
                    mGuestList.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.GONE);
                    mGuestList.setVisibility(View.VISIBLE);
                    // A new adapter on each successful load makes the SwipeListView rebind all of
                    // its rows.
                    GuestAdapter gadapter = new GuestAdapter();
                    mGuestList.setAdapter(gadapter);
                }
            }
        } else if (task instanceof SetHealthMeetingRoomGuestTask) {
            // Only a successful change triggers a reload; a failure shows nothing.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "设置成功");
                ghmrmt = new GetHealthMeetingRoomMembersTask(
                        room.groupId, 50);
                ghmrmt.setIdentity(2);
                ghmrmt.setPage(page);
                HttpTasks.send(
                        this,
                        ghmrmt);
            }
        }
    }

    /**
     * The row model held by the member and search task lists and shown by both activities.
     */
    public static class MeetingRoomGuest {
        public int userid;
        public String name;
        public String avator;
        /**
         * HealthMeetingRoomGuestSetActivity reads 3 as a customer (VIP badge when
         * note_customer_type is 1), 4 as a dietitian and 5 as a doctor.
         */
        public int roleSign;
        /*
         * 1管理员 2:嘉宾 3:创建者 0:默认
         */
        public int roomRoleSign;
        public int note_customer_type;// 0，普通用户 1,vip用户
    }

    /**
     * Reads the activity's memberList field on each call, so it reflects whatever list update last
     * assigned.
     */
    public class GuestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MeetingRoomGuest roomGuest = memberList.get(position);
            ViewHolder vh = null;
            // Builds each row once as a SwipeItemLayout that joins the visible member row with the
            // delete button revealed by swiping. The views are kept in a ViewHolder stored as the
            // tag.
            if (convertView == null) {
                vh = new ViewHolder();
                View child1 = LayoutInflater.from(getBaseContext()).inflate(
                        R.layout.item_follow_user, null);
                vh.avatar = (ImageView) child1.findViewById(R.id.avatar);
                vh.name = (TextView) child1.findViewById(R.id.fa_item_userName);
                ImageView dr = (ImageView) child1.findViewById(R.id.redpoint);
                // The red dot from the shared follow-user layout is hidden on every row.
                dr.setVisibility(View.INVISIBLE);

                View child2 = LayoutInflater.from(getBaseContext()).inflate(
                        R.layout.item_room_guest_cancle, null);
                vh.cancleFollow = (TextView) child2.findViewById(R.id.delBtn);
                convertView = new SwipeItemLayout(child1, child2, null, null);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Recycled rows must show the current guest
            ImageDisplay.display(vh.avatar, roomGuest.avator);
            vh.name.setText(roomGuest.name);
            // The listener is replaced on each bind so it captures this position's guest rather
            // than the one the recycled row showed before.
            vh.cancleFollow.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HttpTasks.send(
                            HealthMeetingRoomGuestShowActivity.this,
                            new SetHealthMeetingRoomGuestTask(room.groupId, roomGuest.userid, 0));
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView avatar = null;
            TextView name = null;
            TextView cancleFollow = null;
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
