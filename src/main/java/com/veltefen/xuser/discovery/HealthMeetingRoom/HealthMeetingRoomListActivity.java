/*
 * Shows health meeting rooms in one pull-to-refresh list with two tabs, all rooms and the user's
 * own, and lets the user open a room's group chat or join it. Each tab change, resume, refresh or
 * load-more sends a paged HTTP task through sendPage, which records the page that task carried.
 * Results come back to update, which parses or copies the page into roomAllList or roomMineList
 * and then either installs a fresh adapter or refreshes the current one. Both adapters bind the
 * same row layout through ViewHolder. A tap on an all-rooms row decides whether to open a chat,
 * send a JoinHealthMeetingRoomTask or show a refusal dialog.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MeetingRoomDAOImpl;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomListAllTask;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomListMineTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.JoinHealthMeetingRoomTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.utils.net.NetAccess;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpObserver so finished tasks reach update, and the XListView listener so pull
 * gestures call onRefresh and onLoadMore.
 */
public class HealthMeetingRoomListActivity extends FragmentActivity implements HttpObserver,
        XListView.IXListViewListener {
    /**
     * Holds the dialog last created by a row tap. Its listeners read this field when a button is
     * pressed, so they act on whichever dialog was assigned most recently.
     */
    public IConfirmDialog confirmDialog;
    private XListView meetingRoomList;
    private RadioGroup radioGroup;
    /**
     * Local store of rooms. A non-null getGroup result for a room id is what labels a row as
     * created or joined and lets an all-rooms tap open the chat directly.
     */
    private MeetingRoomDAOImpl roomDAO = DAOFactory.getInstance().getMeetingRoomDAO();
    /**
     * Replaced by a new instance on every page-1 result of the mine tab, and also when the offline
     * branch loads from the local store.
     */
    private MeetingRoomListMineAdapter roomListMineAdapter;
    /**
     * Replaced by a new instance on every page-1 result of the all tab, and refreshed in place for
     * later pages.
     */
    private MeetingRoomListALLAdapter roomListAllAdapter;
    /**
     * One page counter is shared by both tabs. Tab switch, onResume and onRefresh reset it to 1,
     * and onLoadMore increments it. update() clears a list only for a result of a page-1 request,
     * which is how a refresh replaces rows instead of appending.
     */
    int page = 1;
    /**
     * Page size sent with every list request. It does not decide when loading stops: only an empty
     * page turns off pull-to-load, so a page shorter than 20 rows still leaves load-more enabled.
     */
    int size = 20;
    /**
     * Maps each sent task to the page it carried. Keys compare by reference, so every task
     * instance keeps its own entry whatever its equals does. Example: load-more sends page 2, then
     * a refresh resets page to 1 and sends page 1; when the page-2 result arrives, update still
     * knows it was page 2 and appends instead of clearing.
     */
    private final Map<HttpTask, Integer> sentPages = new IdentityHashMap<HttpTask, Integer>();

    /**
     * Rows of the all tab, built from JSON by changeRoomJsonToList, which only appends. Only an OK
     * result for page 1 clears it.
     */
    private ArrayList<MeetingRoomHere> roomAllList = new ArrayList<MeetingRoomHere>();
    /**
     * Rows of the mine tab. They are either appended from a mine task's roomList or replaced
     * wholesale by the local store's list when offline.
     */
    private ArrayList<MeetingRoom> roomMineList = new ArrayList<MeetingRoom>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the removal in onDestroy; while registered, task results are delivered to
        // update.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_meeting_room_list);
        AppHeaderUi.setTitle(this, "健康会议室");
        // Role 3 hides the header's right button. Every other role shows it with the add icon.
        if (CommonUtils.getSelfInfo().userRole != 3) {
            AppHeaderUi.setRightBtnImg(this, R.drawable.ic_add);
        } else {
            AppHeaderUi.hideRightBtn(this);
        }
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // This listener fires only on later check changes, and by then meetingRoomList below has
        // been assigned.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The page counter is shared with the other tab, so it is reset before page 1 is
                // requested.
                if (checkedId == R.id.all_radio_button) {
                    page = 1;
                    sendPage(new GetHealthMeetingRoomListAllTask(page, size));
                } else if (checkedId == R.id.mine_radio_button) {
                    // 无网络时从本地数据库读取
                    if (NetAccess.getNetMode(getBaseContext()) == 0) {
                        // Offline, the mine tab shows the locally stored rooms at once. page is
                        // not reset and no task is sent, so no update call follows this switch.
                        roomMineList = roomDAO.getGroupList(null);
                        roomListMineAdapter = new MeetingRoomListMineAdapter();
                        meetingRoomList.setAdapter(roomListMineAdapter);
                    } else {
                        page = 1;
                        sendPage(new GetHealthMeetingRoomListMineTask(page, size));
                    }

                }

            }
        });
        meetingRoomList = (XListView) findViewById(R.id.xListView);
        meetingRoomList.setDivider(new ColorDrawable(Color.parseColor("#bbbbbb")));
        meetingRoomList.setDividerHeight(1);
        meetingRoomList.setXListViewListener(this);
        // Both gestures start enabled. update turns load-more off after an empty page and back on
        // with any page-1 result.
        meetingRoomList.setPullRefreshEnable(true);
        meetingRoomList.setPullLoadEnable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1 of the checked tab, which includes coming back from the
        // new-room screen. With no tab checked, nothing is sent.
        page = 1;
        if (radioGroup.getCheckedRadioButtonId() == R.id.all_radio_button) {
            sendPage(new GetHealthMeetingRoomListAllTask(page, size));
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.mine_radio_button) {
            sendPage(new GetHealthMeetingRoomListMineTask(page, size));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh resets to page 1 only for a checked tab. The resulting update clears that
        // tab's list and installs a new adapter.
        if (radioGroup.getCheckedRadioButtonId() == R.id.all_radio_button) {
            page = 1;
            sendPage(new GetHealthMeetingRoomListAllTask(page, size));
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.mine_radio_button) {
            page = 1;
            sendPage(new GetHealthMeetingRoomListMineTask(page, size));
        }

    }

    @Override
    public void onLoadMore() {
        if (radioGroup.getCheckedRadioButtonId() == R.id.all_radio_button) {
            // page is raised before sending, so the task carries the next page. If that request
            // fails, stopLoadingAfterFailure steps page back.
            page++;
            sendPage(new GetHealthMeetingRoomListAllTask(page, size));
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.mine_radio_button) {
            page++;
            sendPage(new GetHealthMeetingRoomListMineTask(page, size));
        }

    }

    /**
     * Records the current page against this exact task object before sending, so update can tell
     * which page a result belongs to even after page has moved on.
     */
    private void sendPage(HttpTask task) {
        sentPages.put(task, page);
        HttpTasks.send(this, task);
    }

    /**
     * Removes and returns the page recorded for the task, so finished tasks do not stay in the
     * map. A task with no entry falls back to the current page.
     */
    private int sentPage(HttpTask task) {
        Integer sent = sentPages.remove(task);
        return sent != null ? sent : page;
    }

    /**
     * Steps page back only when the failed task carried the latest page and that page is above 1.
     * Example: load-more sends page 3 and it fails, so page goes from 3 to 2 and the next
     * load-more asks for 3 again. If a refresh had already reset page to 1, the recorded 3 differs
     * and page stays 1. Both indicators are stopped in every case.
     */
    private void stopLoadingAfterFailure(int sentPage) {
        if (sentPage == page && page > 1) {
            page--;
        }
        meetingRoomList.stopLoadMore();
        meetingRoomList.stopRefresh();
    }

    /**
     * 新建健康会议室
     * 
     * @param view
     */
    public void rightBtnClick2(View view) {
        // The list is reloaded from page 1 when this activity resumes after the new screen closes.
        startActivity(new Intent(this, HealthMeetingRoomNewActivity.class));
    }

    /**
     * Dispatches on the task type. Only OK results change the lists, and other result codes only
     * stop the indicators and step back a failed load-more page.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof GetHealthMeetingRoomListAllTask) {
            // Taken before the tab check so the map entry is removed even when the result is
            // dropped.
            int sentPage = sentPage(task);
            // A result for a tab that is no longer checked leaves the list alone.
            if (radioGroup.getCheckedRadioButtonId() != R.id.all_radio_button) {
                return;
            }
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // The page the task was sent with decides whether the list is replaced.
                if (sentPage == 1) {
                    roomAllList.clear();
                    meetingRoomList.setPullLoadEnable(true);
                }
                GetHealthMeetingRoomListAllTask getHealthMeetingRoomListAllTask = (GetHealthMeetingRoomListAllTask) task;
                // An empty page means there is nothing further to load, so pull-to-load is turned
                // off. A page-1 result turns it on again.
                if (getHealthMeetingRoomListAllTask.roomArray.length() == 0) {
                    meetingRoomList.setPullLoadEnable(false);
                }
                // Appends the parsed rows to roomAllList. The returned list is that same object,
                // so the return value is not needed here.
                changeRoomJsonToList(getHealthMeetingRoomListAllTask.roomArray);
                // A new adapter is set for page 1, and later pages refresh the current one.
                if (sentPage == 1 || roomListAllAdapter == null) {
                    roomListAllAdapter = new MeetingRoomListALLAdapter();
                    meetingRoomList.setAdapter(roomListAllAdapter);
                } else {
                    roomListAllAdapter.notifyDataSetChanged();
                }
                meetingRoomList.stopLoadMore();
                meetingRoomList.stopRefresh();
            } else {
                stopLoadingAfterFailure(sentPage);
            }
        } else if (task instanceof GetHealthMeetingRoomListMineTask) {
            // Same flow as the all tab, except rows arrive as MeetingRoom objects and are appended
            // one by one.
            int sentPage = sentPage(task);
            if (radioGroup.getCheckedRadioButtonId() != R.id.mine_radio_button) {
                return;
            }
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                if (sentPage == 1) {
                    roomMineList.clear();
                    meetingRoomList.setPullLoadEnable(true);
                }
                GetHealthMeetingRoomListMineTask getHealthMeetingRoomListMineTask = (GetHealthMeetingRoomListMineTask) task;
                // An empty page disables load-more, as in the all tab, and the next page-1 result
                // enables it again.
                if (getHealthMeetingRoomListMineTask.roomList.size() == 0) {
                    meetingRoomList.setPullLoadEnable(false);
                }
                for (int i = 0; i < getHealthMeetingRoomListMineTask.roomList.size(); i++) {
                    roomMineList.add(getHealthMeetingRoomListMineTask.roomList.get(i));
                }
                if (sentPage == 1 || roomListMineAdapter == null) {
                    roomListMineAdapter = new MeetingRoomListMineAdapter();
                    meetingRoomList.setAdapter(roomListMineAdapter);
                } else {
                    roomListMineAdapter.notifyDataSetChanged();
                }
                meetingRoomList.stopLoadMore();
                meetingRoomList.stopRefresh();
            } else {
                stopLoadingAfterFailure(sentPage);
            }
        } else if (task instanceof JoinHealthMeetingRoomTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // After a successful join, the chat is opened by room id, with no name passed.
                VeltefenImNav.openGroupChat(getApplicationContext(),
                        ((JoinHealthMeetingRoomTask) task).roomId, null);
            }
        }
    }

    /**
     * One row of the all tab, filled from a JSON room object by changeRoomJsonToList. Fields the
     * parser does not reach keep Java defaults of 0 or null.
     */
    class MeetingRoomHere {
        int roomId;
        String roomAvator;
        String roomName;
        String roomDesc;
        int roomUserNum;
        int roomStatus;
        int roomType;
        int roomUserSize;
        int roomOwnerUserId;// 房主id
        int roomOpenOrNot;// 是否开放(0、未开放 1 、开放)
        int auth;// 是否加密(0 、不加密 1 、需要申请 2 、加密)
        String roomGuests;// 参与者

    }

    /**
     * 将Json转换成list
     * 
     * @param roomArray
     * @return
     */
    private ArrayList<MeetingRoomHere> changeRoomJsonToList(JSONArray roomArray) {
        // A null or empty array adds nothing, and the list is returned unchanged.
        if (roomArray != null && roomArray.length() > 0) {
            for (int i = 0; i < roomArray.length(); i++) {
                MeetingRoomHere room = new MeetingRoomHere();
                // Keys are read in order, so a missing or mistyped key stops parsing this entry at
                // that key. The exception is only printed, and the partly filled room is still
                // appended, with its remaining fields at 0 or null.
                try {
                    JSONObject temp = roomArray.getJSONObject(i);
                    room.roomId = temp.getInt("id");
                    room.roomOwnerUserId = temp.getInt("userid");
                    room.roomAvator = temp.getString("photo");
                    room.roomUserNum = temp.getInt("group_user_cnt");
                    room.roomName = temp.getString("group_name");
                    room.roomDesc = temp.getString("group_description");
                    room.roomStatus = temp.getInt("status");
                    room.roomType = temp.getInt("type");
                    room.roomOpenOrNot = temp.getInt("open_flag");
                    room.auth = temp.getInt("auth");
                    room.roomGuests = temp.getString("identitys");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                roomAllList.add(room);
            }
        }
        return roomAllList;
    }

    /**
     * Binds roomAllList rows. getItem and getItemId return fixed placeholders, so rows are located
     * only by position.
     */
    private class MeetingRoomListALLAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roomAllList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final View rowView;
            // A recycled row reuses the ViewHolder stored in its tag, so the child views are
            // looked up once per inflated view.
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = LayoutInflater.from(getBaseContext()).inflate(
                        R.layout.item_health_meeting_room, null);
                holder.avator = (ImageView) rowView.findViewById(R.id.avatar);
                holder.number = (TextView) rowView.findViewById(R.id.userNum);
                holder.name = (TextView) rowView.findViewById(R.id.roomName);
                holder.desc = (TextView) rowView.findViewById(R.id.desc);
                holder.state = (TextView) rowView.findViewById(R.id.status);
                holder.lock = (ImageView) rowView.findViewById(R.id.btn);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            final MeetingRoomHere room = roomAllList.get(position);
            // 加载会议室头像
            if (!TextUtils.isEmpty(room.roomAvator) && !room.roomAvator.equals("null")) {
                ImageDisplay.display(holder.avator, room.roomAvator);
            } else {
                holder.avator.setImageResource(R.drawable.ic_room_default);
            }
            // 加载圈子成员数
            holder.number.setText(room.roomUserNum + "");
            // 加载群名称
            holder.name.setText(room.roomName);
            // 加载群描述
            holder.desc.setText(room.roomDesc);
            // Background and lock icon are set on every bind because the row may be recycled from
            // another room. Example: an open room with auth 2 gets a white background and the
            // online locked icon, while the same auth on a closed room gets gray and the offline
            // locked icon.
            if (room.roomOpenOrNot == 1) {
                // 如果是开放的会议室，背景是高亮，然后根据房间加密情况，添加锁图标
                rowView.setBackgroundColor(Color.parseColor("#ffffff"));
                switch (room.auth) {
                    case 0:// 不设密码
                        holder.lock.setVisibility(View.GONE);
                        break;
                    case 1:// 需要申请
                        holder.lock.setVisibility(View.VISIBLE);
                        holder.lock.setImageResource(R.drawable.ic_lock_online_open);
                        break;
                    case 2:// 加密房间
                        holder.lock.setVisibility(View.VISIBLE);
                        holder.lock.setImageResource(R.drawable.ic_lock_online_locked);
                        break;
                }
            } else {
                // 如果是不开放，背景是灰色
                rowView.setBackgroundColor(Color.parseColor("#eaeaea"));
                switch (room.auth) {
                    case 0:// 不设密码
                        holder.lock.setVisibility(View.GONE);
                        break;
                    case 1:// 需要申请
                        holder.lock.setVisibility(View.VISIBLE);
                        holder.lock.setImageResource(R.drawable.ic_lock_offline_open);
                        break;
                    case 2:// 加密房间
                        holder.lock.setVisibility(View.VISIBLE);
                        holder.lock.setImageResource(R.drawable.ic_lock_offline_locked);
                        break;
                }

            }
            // 群标签
            if (roomDAO.getGroup(room.roomId) != null) {
                holder.state.setVisibility(View.VISIBLE);
                if (room.roomOwnerUserId == CommonUtils.getSelfInfo().userId) {
                    holder.state.setText("我创建的");
                } else {
                    holder.state.setText("我加入的");
                }
            } else {
                holder.state.setVisibility(View.GONE);
            }

            // Checks run in order. A locally stored room, or one whose owner id matches the user
            // id saved in preferences, opens the chat at once. Otherwise an open room shows a
            // dialog chosen by auth, and a closed room shows a refusal.
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (roomDAO.getGroup(room.roomId) != null) {
                        VeltefenImNav.openGroupChat(getApplicationContext(), room.roomId,
                                room.roomName);
                        return;
                    } else if (room.roomOwnerUserId == PreferenceHelper
                            .getInt("com.veltefen.xuser.userid")) {
                        VeltefenImNav.openGroupChat(getApplicationContext(), room.roomId,
                                room.roomName);
                        return;
                    } else if (room.roomOpenOrNot == 1) {
                        // auth 2 only informs the user. No join task is sent, no cancel text is
                        // set, and the confirm button just dismisses.
                        if (room.auth == 2) {
                            // 该房间不能进入
                            confirmDialog = PermissionUi.createConfirmDialog(
                                    HealthMeetingRoomListActivity.this, new ConfirmDialogListener() {

                                        @Override
                                        public void ok() {
                                            confirmDialog.dismiss();
                                        }

                                        @Override
                                        public void cancle() {
                                        }
                                    });
                            confirmDialog.setTitle("提示");
                            confirmDialog.setMessage("此会议室已锁定，不能进入。");
                            confirmDialog.setConfirm("知道了");
                            confirmDialog.setCanceledOnTouchOutside(false);
                            confirmDialog.show();
                        } else if (room.auth == 0) {
                            confirmDialog = PermissionUi.createConfirmDialog(
                                    HealthMeetingRoomListActivity.this, new ConfirmDialogListener() {
                                        @Override
                                        public void ok() {
                                            confirmDialog.dismiss();
                                            HttpTasks.send(HealthMeetingRoomListActivity.this,
                                                    new JoinHealthMeetingRoomTask(room.roomId));
                                        }

                                        @Override
                                        public void cancle() {
                                            confirmDialog.dismiss();
                                        }
                                    });
                            confirmDialog.setTitle("提示");
                            confirmDialog.setMessage("加入" + room.roomName + "？");
                            confirmDialog.setConfirm("加入");
                            confirmDialog.setCancle("取消");
                            confirmDialog.setCanceledOnTouchOutside(false);
                            confirmDialog.show();
                        } else if (room.auth == 1) {
                            confirmDialog = PermissionUi.createConfirmDialog(
                                    HealthMeetingRoomListActivity.this, new ConfirmDialogListener() {
                                        @Override
                                        public void ok() {
                                            confirmDialog.dismiss();
                                            HttpTasks.send(HealthMeetingRoomListActivity.this,
                                                    new JoinHealthMeetingRoomTask(room.roomId));
                                        }

                                        @Override
                                        public void cancle() {
                                            confirmDialog.dismiss();
                                        }
                                    });
                            confirmDialog.setTitle("提示");
                            confirmDialog.setMessage("申请加入" + room.roomName + "？");
                            confirmDialog.setConfirm("申请加入");
                            confirmDialog.setCancle("取消");
                            confirmDialog.setCanceledOnTouchOutside(false);
                            confirmDialog.show();
                        }
                    } else {
                        // A room whose open flag is not 1 cannot be entered from here, whatever
                        // its auth value, unless the earlier local-store or owner checks matched.
                        confirmDialog = PermissionUi.createConfirmDialog(
                                HealthMeetingRoomListActivity.this, new ConfirmDialogListener() {

                                    @Override
                                    public void ok() {
                                        confirmDialog.dismiss();
                                    }

                                    @Override
                                    public void cancle() {

                                    }
                                });
                        confirmDialog.setTitle("提示");
                        confirmDialog.setMessage("此会议室已关闭，不能进入。");
                        confirmDialog.setConfirm("知道了");
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.show();
                    }
                }
            });
            return rowView;
        }

    }

    /**
     * Shared by both adapters because they inflate the same row layout. Its fields cache the row's
     * child views.
     */
    private class ViewHolder {
        ImageView avator;
        TextView number;
        TextView name;
        TextView desc;
        TextView state;
        ImageView lock;
    }

    /**
     * Binds roomMineList rows from MeetingRoom objects. Unlike the all tab, a tap here always
     * opens the chat without any checks.
     */
    private class MeetingRoomListMineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roomMineList.size();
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
            ViewHolder holder;
            final View rowView;
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = LayoutInflater.from(getBaseContext()).inflate(
                        R.layout.item_health_meeting_room, null);
                holder.avator = (ImageView) rowView.findViewById(R.id.avatar);
                holder.number = (TextView) rowView.findViewById(R.id.userNum);
                holder.name = (TextView) rowView.findViewById(R.id.roomName);
                holder.desc = (TextView) rowView.findViewById(R.id.desc);
                holder.state = (TextView) rowView.findViewById(R.id.status);
                holder.lock = (ImageView) rowView.findViewById(R.id.btn);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            final MeetingRoom room = roomMineList.get(position);
            // 加载会议室头像
            if (!TextUtils.isEmpty(room.groupAvatar) && !room.groupAvatar.equals("null")) {
                ImageDisplay.display(holder.avator, room.groupAvatar);
            } else {
                holder.avator.setImageResource(R.drawable.ic_room_default);
            }
            // 加载圈子成员数
            holder.number.setText(room.userCnt + "");
            // 加载群名称
            holder.name.setText(room.groupName);
            // 加载群描述
            holder.desc.setText(room.groupIntro);
            // 群标签
            if (roomDAO.getGroup(room.groupId) != null) {
                holder.state.setVisibility(View.VISIBLE);
                if (room.createUserId == CommonUtils.getSelfInfo().userId) {
                    holder.state.setText("我创建的");
                } else {
                    holder.state.setText("我加入的");
                }
            } else {
                holder.state.setVisibility(View.GONE);
            }
            // roomState plays the part that roomOpenOrNot plays in the all tab: 1 gives white, and
            // any other value gives gray.
            if (room.roomState == 1) {
                // 如果是开放的会议室，背景是高亮，然后根据房间加密情况，添加锁图标
                rowView.setBackgroundColor(Color.parseColor("#ffffff"));
                switch (room.roomAuth) {
                    case 0:// 不设密码
                        holder.lock.setVisibility(View.GONE);
                        break;
                    case 1:// 需要申请
                        holder.lock.setVisibility(View.VISIBLE);
                        holder.lock.setImageResource(R.drawable.ic_lock_online_open);
                        break;
                    case 2:// 加密房间
                        holder.lock.setVisibility(View.VISIBLE);
                        holder.lock.setImageResource(R.drawable.ic_lock_online_locked);
                        break;
                }
            } else {
                // 如果是不开放，背景是灰色
                rowView.setBackgroundColor(Color.parseColor("#eaeaea"));
                switch (room.roomAuth) {
                    case 0:// 不设密码
                        holder.lock.setVisibility(View.GONE);
                        break;
                    case 1:// 需要申请
                        holder.lock.setVisibility(View.VISIBLE);
                        holder.lock.setImageResource(R.drawable.ic_lock_offline_open);
                        break;
                    case 2:// 加密房间
                        holder.lock.setVisibility(View.VISIBLE);
                        holder.lock.setImageResource(R.drawable.ic_lock_offline_locked);
                        break;
                }

            }
            // Every row in this tab opens its group chat directly, passing the stored group name.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VeltefenImNav.openGroupChat(getApplicationContext(), room.groupId,
                            room.groupName);
                }
            });
            return rowView;
        }

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the activity is torn down.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
