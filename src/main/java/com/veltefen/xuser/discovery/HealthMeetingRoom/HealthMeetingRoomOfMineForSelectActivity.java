/*
 * Shows a paged list of the current user's meeting rooms and hands the one the user picks back to
 * the caller. onCreate registers as an HTTP observer, attaches RoomAdapter to the XListView and
 * requests page 1 with 20 rooms. The listener callbacks onRefresh and onLoadMore restart from page
 * 1 or ask for the next page. update() merges each returned page into roomList, which RoomAdapter
 * renders, and swaps the list for a hint text when nothing has been loaded. It also steps the page
 * counter back when a later page fails. Tapping a row's send button returns RESULT_OK with that
 * room's groupId under "roomId" and closes the screen.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomListMineTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

public class HealthMeetingRoomOfMineForSelectActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener{
	private RoomAdapter roomAdapter;
	private XListView xListView;
    /**
     * The page number starts at 1. onLoadMore pre-increments it, and update() steps it back after
     * a failed later page.
     */
    private int page = 1;
    /**
     * Holds the most recent list request, so update() can tell whether a failed result belongs to
     * the current request.
     */
    private GetHealthMeetingRoomListMineTask roomListTask;
    private TextView hintTxt;
    /**
     * Backs RoomAdapter. It is cleared on refresh and on any successful page-1 result, and
     * appended to for later pages.
     */
    public ArrayList<MeetingRoom> roomList = new ArrayList<MeetingRoom>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_meeting_room_of_mine_for_select);
        AppHeaderUi.setTitle(this, "我的会议室");
        hintTxt = (TextView) findViewById(R.id.hintTxt);
        xListView = (XListView) findViewById(R.id.xListView);
        roomAdapter = new RoomAdapter();
        xListView.setAdapter(roomAdapter);
        roomListTask = new GetHealthMeetingRoomListMineTask(page, 20);
        HttpTasks.send(this, roomListTask);
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the request leaves the list empty while the reload is in
        // flight.
        roomList.clear();
        roomAdapter.notifyDataSetChanged();
        page = 1;
        roomListTask = new GetHealthMeetingRoomListMineTask(page, 20);
        HttpTasks.send(this, roomListTask);
    }

    @Override
    public void onLoadMore() {
        // The counter moves before the task is built. From page 2 this requests page 3, and if
        // that request fails update() sets the counter back to 2.
        roomListTask = new GetHealthMeetingRoomListMineTask(++page, 20);
        HttpTasks.send(this, roomListTask);
    }

    @Override
    public void update(HttpTask task) {
        if(task instanceof GetHealthMeetingRoomListMineTask){
            // Both indicators stop whatever the result, because either a refresh or a load-more
            // may have started this task.
            xListView.stopRefresh();
            xListView.stopLoadMore();
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                // The hint replaces the list only when nothing is loaded yet and this page is also
                // empty. An empty later page keeps the rows already shown.
                if(roomList.size() == 0 && ((GetHealthMeetingRoomListMineTask)task).roomList.size() == 0){
                    hintTxt.setVisibility(View.VISIBLE);
                    xListView.setVisibility(View.GONE);
                }
                else{
                    hintTxt.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                    // A page-1 result replaces the rows instead of appending to them. This covers
                    // both the first load and a refresh.
                    if(page == 1)
                        roomList.clear();
                    GetHealthMeetingRoomListMineTask roomTask = (GetHealthMeetingRoomListMineTask)task;
                    // An empty page here means earlier pages exist, so load-more is turned off
                    // because there is nothing further.
                    if(roomTask.roomList.size()==0){
                        xListView.setPullLoadEnable(false);
                    }
                    roomList.addAll(roomTask.roomList);
                    roomAdapter.notifyDataSetChanged();
                }
            }
            else if(task == roomListTask && page > 1){
                page--;
            }
        }
    }
	
	private class RoomAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return roomList.size();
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
		public View getView(int i, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its views once and caches them in a ViewHolder tag. A recycled
			// row reads them back from the tag.
			if(convertView ==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_mine_select_file, null);
				holder.roomImage = (ImageView)convertView.findViewById(R.id.avatar);
				holder.roomName = (TextView)convertView.findViewById(R.id.fileName);
				holder.roomSend = (TextView)convertView.findViewById(R.id.send);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			final MeetingRoom meetingRoom = roomList.get(i);
			// A null or empty avatar URL shows the default room drawable instead of loading an
			// image.
			if(TextUtils.isEmpty(meetingRoom.groupAvatar))
				holder.roomImage.setImageResource(R.drawable.ic_room_default);
			else
				ImageDisplay.display(holder.roomImage, meetingRoom.groupAvatar);
			holder.roomName.setText(meetingRoom.groupName);
			// The click listener is set on every bind, so a recycled row always returns the room
			// at its current position.
			holder.roomSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("roomId", meetingRoom.groupId);
					// The chosen room's groupId goes back to the caller under the "roomId" extra,
					// and the activity then finishes.
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}
		
	}
	
	private class ViewHolder{
		ImageView roomImage;
		TextView roomName;
		TextView roomSend;
	}
	@Override
    protected void onDestroy() {
        // The observer is removed before super.onDestroy(), so no task results reach this screen
        // afterwards.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
