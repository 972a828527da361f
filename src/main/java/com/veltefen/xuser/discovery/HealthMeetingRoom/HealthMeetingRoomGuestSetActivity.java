/*
 * Shows a meeting room's members as a paged, pull-to-refresh list, with search, profile
 * navigation, inviting contacts and removing members. onResume and onRefresh load page 1 with
 * GetHealthMeetingRoomMembersTask, and onLoadMore loads the next page. update merges each result
 * into memberList, which MemberAdapter renders by position. A successful search replaces the list
 * with its matches and turns load-more off. Tapping a row opens a profile for a result; a
 * RESULT_OK carrying a USER extra sends DelMeetingRoomUserTask, and its success removes that user
 * locally. The header's right button opens SelectContactActivity with current members excluded and
 * sends the picked ids as an AddMeetingRoomUserTask.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomGuestShowActivity.MeetingRoomGuest;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddMeetingRoomUserTask;
import com.veltefen.xuser.network.http.DelMeetingRoomUserTask;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomMembersTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SearchHealthMeetingRoomMemberTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

public class HealthMeetingRoomGuestSetActivity extends FragmentActivity implements HttpObserver,
        XListView.IXListViewListener, android.view.View.OnClickListener {

    /**
     * Context used for toasts inside task callbacks.
     */
    protected Context mContext;
    private EditText searchEdit;
    private TextView searchText;
    private MeetingRoom room;
    private int roomid;
    private XListView memberListView;
    /**
     * The most recent members task. Each load builds a new one rather than reusing it.
     */
    private GetHealthMeetingRoomMembersTask ghmrmt;
    /**
     * Shared by paging, search and deletion. The adapter reads it by position, and
     * rightTxtBtnClick uses it as the exclusion list for the contact picker.
     */
    private ArrayList<MeetingRoomGuest> memberList = new ArrayList<MeetingRoomGuest>();
    private MemberAdapter memberAdapter;
    /**
     * 1-based page index. onLoadMore increments it, a failed load gives it back, and onRefresh and
     * onResume reset it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_meeting_room_guest_set);
        // The title extra decides the header. The add-member button appears only when the title
        // equals the member-list title, the room exists, and the signed-in user id stored in
        // preferences equals room.createUserId. In every other case the button is hidden.
        String title = getIntent().getStringExtra("headtitle");
        AppHeaderUi.setTitle(this, title);
        roomid = getIntent().getIntExtra("com.nu.extra.groupid", 0);
        room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(roomid);
        if (title.equals("会议室成员")) {
            int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
            if (null != room && room.createUserId == userid) {
                AppHeaderUi.setRightBtnTxt(this, "添加成员");
            } else {
                AppHeaderUi.hideRightTxtBtn(this);
            }
        } else {
            AppHeaderUi.hideRightTxtBtn(this);
        }
        // The header is set before this check. A missing room stops setup here, and onResume makes
        // the same check, so no load is ever sent.
        if (null == room) {
            return;
        }
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchText = (TextView) findViewById(R.id.searchTxt);
        // The search button is visible only while the search box has focus.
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
        searchText.setOnClickListener(this);

        memberListView = (XListView) findViewById(R.id.userListview);
        memberListView.setXListViewListener(this);
        // Both gestures start out enabled. Load-more is switched off after an empty page or a
        // search result, and switched back on by onResume and onRefresh.
        memberListView.setPullRefreshEnable(true);
        memberListView.setPullLoadEnable(true);
        memberAdapter = new MemberAdapter();
        memberListView.setAdapter(memberAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view == searchText) {
            // The progress dialog shown here is dismissed in update when the search task reports
            // back, whether it succeeded or failed.
            ActivityProgressUi.show(this, "搜索中");
            HttpTasks.send(this,
                    new SearchHealthMeetingRoomMemberTask(roomid, searchEdit.getText().toString()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == room) {
            return;
        }
        // Reloads from page 1, 20 per page, every time the screen resumes. This
        // includes returning from a profile or from the contact picker.
        page = 1;
        // Load-more is re-enabled here because an earlier empty page or search may have disabled
        // it.
        memberListView.setPullLoadEnable(true);
        ghmrmt = new GetHealthMeetingRoomMembersTask(roomid, 20);
        ghmrmt.setPage(page);
        HttpTasks.send(
                this,
                ghmrmt);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetHealthMeetingRoomMembersTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Page 1 replaces the list and later pages append to it. For example, a refresh
                // loads page 1 and clears the list first; a following load-more requests page 2,
                // and its rows are added after those of page 1.
                if (page == 1) {
                    memberList.clear();
                }
                GetHealthMeetingRoomMembersTask ghmr = (GetHealthMeetingRoomMembersTask) task;
                // Only an empty page turns load-more off. A short but non-empty page leaves it on,
                // so one extra request is needed to reach the end.
                if (ghmr.memberList.size() == 0) {
                    memberListView.setPullLoadEnable(false);
                }
                memberList.addAll(ghmr.memberList);
                memberAdapter.notifyDataSetChanged();
                // Both stop calls run, so whichever gesture started the load is ended.
                memberListView.stopRefresh();
                memberListView.stopLoadMore();
            } else {
                // A failed load-more gives its page back so it is requested again.
                if (page > 1) {
                    page--;
                }
                memberListView.stopRefresh();
                memberListView.stopLoadMore();
            }
        } else if (task instanceof AddMeetingRoomUserTask) {
            AddMeetingRoomUserTask amt = (AddMeetingRoomUserTask) task;
            // Success is judged by getCode() == 0 rather than by getResultCode. The member list is
            // not changed here.
            if (amt.getCode() == 0) {
                ToastUtils.showLong(mContext, "邀请发送成功");
            } else {
                ToastUtils.showLong(mContext, "邀请发送失败");
            }
        } else if (task instanceof DelMeetingRoomUserTask) {
            // Dismisses the progress dialog shown by delUser on both success and failure.
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                DelMeetingRoomUserTask dmt = (DelMeetingRoomUserTask) task;
                // Removes the first loaded entry whose userid matches delId. If that user is not
                // in the loaded pages, the list stays as it is.
                for (int i = 0; i < memberList.size(); i++) {
                    MeetingRoomGuest mrg = memberList.get(i);
                    if (dmt.delId == mrg.userid) {
                        memberList.remove(i);
                        break;
                    }
                }
                memberAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        } else if (task instanceof SearchHealthMeetingRoomMemberTask) {
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                SearchHealthMeetingRoomMemberTask smt = (SearchHealthMeetingRoomMemberTask) task;
                // An empty result keeps the current list and only shows a toast. Matches replace
                // the list and disable load-more until the next refresh or resume.
                if (smt.searchList.size() > 0) {
                    CommonUtils.hideSoftInput(this);
                    memberList.clear();
                    memberListView.setPullLoadEnable(false);
                    memberList.addAll(smt.searchList);
                    memberAdapter.notifyDataSetChanged();
                    memberListView.stopRefresh();
                    memberListView.stopLoadMore();
                } else {
                    ToastUtils.show(mContext, "没有搜索到该用户");
                }
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    /**
     * Inflates a new row on every call without reusing convertView. getItem returns null and
     * getItemId returns 0, so rows are looked up only through memberList.
     */
    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return memberList.size();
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
            final MeetingRoomGuest roomGuest = memberList.get(position);
            View reView = LayoutInflater.from(getBaseContext()).inflate(
                    R.layout.item_room_guest_set, null);
            CheckBox chk = (CheckBox) reView.findViewById(R.id.chk);
            ImageView avatar = (ImageView) reView.findViewById(R.id.avatar);
            ImageView imroleSign = (ImageView) reView.findViewById(R.id.roleSign);
            TextView name = (TextView) reView.findViewById(R.id.name);
            TextView roleTxt = (TextView) reView.findViewById(R.id.roleTxt);
            if (TextUtils.isEmpty(roomGuest.avator)) {
                avatar.setImageResource(R.drawable.ic_avatar);
            } else {
                ImageDisplay.display(avatar, roomGuest.avator);
            }
            // roleSign 3 shows the VIP badge only when note_customer_type is 1; 4 shows the
            // dietitian badge and 5 the doctor badge. Any other value hides the badge.
            switch (roomGuest.roleSign) {
                case 3:
                    if (roomGuest.note_customer_type == 1) {
                        imroleSign.setVisibility(View.VISIBLE);
                        imroleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                    } else {
                        imroleSign.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    imroleSign.setVisibility(View.VISIBLE);
                    imroleSign
                            .setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    imroleSign.setVisibility(View.VISIBLE);
                    imroleSign
                            .setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
                default:
                    imroleSign.setVisibility(View.GONE);
                    break;
            }
            name.setText(roomGuest.name);
            // Values outside 1 to 3 hide the label. Each row is freshly inflated, so a hidden
            // label cannot carry over to another member.
            switch (roomGuest.roomRoleSign) {
                case 3:
                    roleTxt.setText("创建者");
                    break;
                case 2:
                    roleTxt.setText("嘉宾");
                    break;
                case 1:
                    roleTxt.setText("管理员");
                    break;
                default:
                    roleTxt.setVisibility(View.GONE);
                    break;
            }
            // The selection checkbox is always hidden in this list.
            chk.setVisibility(View.GONE);
            reView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    // Dietitian (4) and doctor (5) profiles get SHOWDELBTN set to true only when
                    // the signed-in user created the room. All other members open
                    // HealthMeetingRoomUserInfoActivity, which receives no SHOWDELBTN extra.
                    if (roomGuest.roleSign == 4) {
                        intent = new Intent(getBaseContext(),
                                DietitianInfoActivity.class);
                        if ((null != room)
                                && (room.createUserId == PreferenceHelper
                                .getInt("com.veltefen.xuser.userid"))) {
                            intent.putExtra("SHOWDELBTN", true);
                        } else {
                            intent.putExtra("SHOWDELBTN", false);
                        }
                    } else if (roomGuest.roleSign == 5) {
                        intent = new Intent(getBaseContext(),
                                DoctorInfo3Activity.class);
                        if ((null != room)
                                && (room.createUserId == PreferenceHelper
                                .getInt("com.veltefen.xuser.userid"))) {
                            intent.putExtra("SHOWDELBTN", true);
                        } else {
                            intent.putExtra("SHOWDELBTN", false);
                        }
                    } else {
                        intent = new Intent(getBaseContext(),
                                HealthMeetingRoomUserInfoActivity.class);
                    }
                    intent.putExtra("com.nu.extra.from.page",
                            "HealthMeetingRoomGuestSetActivity");
                    intent.putExtra("com.nu.extra.groupid", roomid);
                    intent.putExtra("ISFROMROOM", true);
                    intent.putExtra("com.nu.extra.userid", roomGuest.userid);
                    // Opened under REQUEST_GROUP_DEL_USER, so a RESULT_OK from the profile leads
                    // to removal in onActivityResult.
                    startActivityForResult(intent, RequestId.REQUEST_GROUP_DEL_USER);
                }
            });
            return reView;
        }

    }

    /**
     * Sets up SelectContactActivity through its static methods: a filter, one exclusion for each
     * loaded member, and a listener. The exclusions cover only the rows currently in memberList,
     * such as the loaded pages or a search result.
     */
    public void rightTxtBtnClick(View view) {
        Intent intent = new Intent(this, SelectContactActivity.class);
        SelectContactActivity.filter(true, false);
        if (memberList != null) {
            for (MeetingRoomGuest g : memberList) {
                SelectContactActivity.exclude(g.userid, 1);
            }
        }
        startActivity(intent);
        SelectContactActivity.setListener(0,
                new SelectContactActivity.SelectContactListener() {
                    @Override
                    public boolean onOK(SelectContactActivity sca,
                                        ArrayList<ContactInfo> list) {
                        // Every picked contact's id goes into a single add request for this room.
                        ArrayList<Integer> userids = new ArrayList<Integer>();
                        for (ContactInfo info : list) {
                            userids.add(info.id);
                        }
                        HttpTasks.send(HealthMeetingRoomGuestSetActivity.this,
                                new AddMeetingRoomUserTask(room.groupId, userids));
                        return false;
                    }

                    @Override
                    public boolean onCancel(SelectContactActivity sca) {
                        return false;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removal needs both the request code and RESULT_OK. The returned intent must carry the
        // member under the USER extra.
        if (requestCode == RequestId.REQUEST_GROUP_DEL_USER && resultCode == RESULT_OK) {
            User user = (User) data.getSerializableExtra("USER");
            delUser(user);
        }
    }

    private void delUser(User user) {
        ActivityProgressUi.show(this, "正在踢出");
        // The outcome is handled in update's DelMeetingRoomUserTask branch, which dismisses this
        // progress dialog.
        HttpTasks.send(this, new DelMeetingRoomUserTask(room.groupId, user.userId));
    }

    @Override
    public void onRefresh() {
        // Clearing before the request makes the list empty right away. The update for page 1 then
        // fills it.
        memberList.clear();
        memberAdapter.notifyDataSetChanged();
        memberListView.setPullLoadEnable(true);
        page = 1;
        ghmrmt = new GetHealthMeetingRoomMembersTask(roomid, 20);
        ghmrmt.setPage(page);
        HttpTasks.send(this, ghmrmt);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and update steps it back if the load fails.
        page++;
        ghmrmt = new GetHealthMeetingRoomMembersTask(roomid, 20);
        ghmrmt.setPage(page);
        HttpTasks.send(this, ghmrmt);
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
