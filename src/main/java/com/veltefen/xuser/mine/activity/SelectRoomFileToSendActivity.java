/*
 * Lets the user browse a meeting room's folder tree page by page and pick one file to hand back to
 * the caller. Each level lists the children of folder pid in room roomId. Tapping a folder, which
 * is an entry with an empty url, starts another instance of this activity for that folder with
 * startActivityForResult. Tapping a file's send control returns its size, name, formatted size as
 * desc and url with RESULT_OK and finishes. Each level above relays that result through
 * onActivityResult and finishes too, so the whole chain closes at once. Pages come from
 * GetHealthMeetingRoomFileList2Task and are merged into roomFileUnits in update().
 */
package com.veltefen.xuser.mine.activity;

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
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomUploadFilesActivity;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomFileList2Task;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SelectRoomFileToSendActivity extends FragmentActivity implements HttpObserver,XListView.IXListViewListener{
	private XListView fileListView;
	private FilesAdapter fileAdapter;
	private TextView hintTxt;
	private GetHealthMeetingRoomFileList2Task fileListTask;
	/**
	 * One-based number of the page last requested; update() clears the list only when this is 1.
	 */
	private int page = 1;
	private int roomId;
	private int pid;
	/**
	 * Entries shown by FilesAdapter, accumulated across pages.
	 */
	private ArrayList<HealthMeetingRoomUploadFilesActivity.RoomFile> roomFileUnits = new ArrayList<HealthMeetingRoomUploadFilesActivity.RoomFile>();

	/**
	 * Copies of the picked file's fields, received from a nested level in onActivityResult and
	 * passed straight on.
	 */
	private long size;
	private String title;
	private String desc;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_select_room_files);
		AppHeaderUi.setTitle(this, "我的文件");
		hintTxt=findViewById(R.id.hintTxt);
		// Both extras default to 0 when absent; a nested level receives the parent's room id and
		// the tapped folder's id as pid.
		roomId = getIntent().getIntExtra("com.nu.extra.groupid", 0);
		pid = getIntent().getIntExtra("pid", 0);
		fileListView = findViewById(R.id.xListView);
		fileAdapter = new FilesAdapter();
		fileListView.setXListViewListener(this);
		fileListView.setAdapter(fileAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the return from a nested folder, using whatever page
		// is current.
		freshlist();
	}
	private void freshlist() {
		fileListTask = new GetHealthMeetingRoomFileList2Task(roomId,1,pid,20,0);
		fileListTask.setPage(page);
		HttpTasks.send(this,fileListTask);

	}

	@Override
	public void onRefresh() {
		// Clears before the request so a pull-to-refresh starts from page 1; update() also clears
		// on page 1, so the list ends up holding only the new rows.
		roomFileUnits.clear();
		page=1;
		fileListTask = new GetHealthMeetingRoomFileList2Task(roomId,1,pid,20,0);
		fileListTask.setPage(page);
		HttpTasks.send(this,fileListTask);

	}

	@Override
	public void onLoadMore() {
		// Advanced before sending so the request asks for the next page; the current rows stay and
		// the response is appended to them.
		page++;
		fileListTask = new GetHealthMeetingRoomFileList2Task(roomId,1,pid,20,0);
		fileListTask.setPage(page);
		HttpTasks.send(this,fileListTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick from a nested folder is relayed; a cancelled nested level returns
		// here and leaves this level open.
		if (requestCode == RequestId.REQUEST_OPEN_ROOM_FILE && resultCode == RESULT_OK) {
			size = data.getLongExtra("size",0);
			title = data.getStringExtra("title");
			desc = data.getStringExtra("desc");
			url = data.getStringExtra("url");

			Intent intent = new Intent();
			intent.putExtra("size", size);
			intent.putExtra("title",title);
			intent.putExtra("desc",desc);
			intent.putExtra("url",url);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private class FilesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return roomFileUnits.size();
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
			ViewHolder holder = null;
			View convertview = convertView;
			if (convertview == null) {
				holder = new ViewHolder();
				// Rows are inflated once and their child views cached in a ViewHolder tag, so
				// recycled rows skip findViewById.
				convertview = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_mine_select_file,null);
				holder.typeImage = convertview.findViewById(R.id.avatar);
				holder.fileName = convertview.findViewById(R.id.fileName);
				holder.fileSize = convertview.findViewById(R.id.fileSize);
				holder.fileTime = convertview.findViewById(R.id.fileTime);
				holder.fileSend = convertview.findViewById(R.id.send);
				convertview.setTag(holder);
			} else {
				holder = (ViewHolder) convertview.getTag();
			}
			final HealthMeetingRoomUploadFilesActivity.RoomFile fileUnit = roomFileUnits.get(position);
			// An empty url marks a folder: it gets the directory icon and no size or send control,
			// and only folders respond to a row tap below.
			if (TextUtils.isEmpty(fileUnit.url)) {
				holder.typeImage.setImageResource(R.drawable.ic_mine_file_directory);
				holder.fileSize.setVisibility(View.GONE);
				holder.fileSend.setVisibility(View.GONE);
			} else {
				holder.fileSend.setVisibility(View.VISIBLE);
				// The extension picks a fixed icon, image types load the entry's thumbnail
				// instead, and unlisted types get the unknown icon; matching is case-sensitive, so
				// "docx" shows the Word icon but "DOCX" falls to default.
				switch (fileUnit.filetype) {
					case "rar":
					case "zip":
						holder.typeImage.setImageResource(R.drawable.ic_file_rar);
						break;
					case "pdf":
						holder.typeImage.setImageResource(R.drawable.ic_file_pdf);
						break;
					case "mp3":
						holder.typeImage.setImageResource(R.drawable.ic_file_mp3);
						break;
					case "jpg":
					case "jpeg":
					case "bmp":
					case "png":
						ImageDisplay.display(holder.typeImage, fileUnit.thumb);
						break;
					case "ppt":
					case "pptx":
						holder.typeImage.setImageResource(R.drawable.ic_file_ppt);
						break;
					case "doc":
					case "docx":
						holder.typeImage.setImageResource(R.drawable.ic_file_word);
						break;
					case "xls":
					case "xlsx":
						holder.typeImage.setImageResource(R.drawable.ic_file_excel);
						break;
					case "mp4":
						holder.typeImage.setImageResource(R.drawable.ic_file_mp4);
						break;
					case "txt":
						holder.typeImage.setImageResource(R.drawable.ic_file_txt);
						break;
					case "html":
						holder.typeImage.setImageResource(R.drawable.ic_file_html);
						break;
					default:
						holder.typeImage.setImageResource(R.drawable.ic_file_unknow);
						break;
				}
				holder.fileSize.setVisibility(View.VISIBLE);
				holder.fileSize.setText(FileUtils.formatFileSize(fileUnit.bytes));
			}
			holder.fileName.setText(fileUnit.name);
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			// updatetime is in seconds; the 1000L factor converts it to milliseconds for Date and
			// makes the product a long.
			holder.fileTime.setText(format.format(new Date(fileUnit.updatetime * 1000L)));
			// A new listener is bound on each getView call because a recycled row may now show a
			// different entry; it captures that entry as fileUnit.
			holder.fileSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("size", fileUnit.bytes);
					intent.putExtra("title",fileUnit.name);
					// desc carries the human-readable size, the same text shown in the row.
					intent.putExtra("desc",FileUtils.formatFileSize(fileUnit.bytes));
					intent.putExtra("url",fileUnit.url);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			convertview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(fileUnit.url)){
						Intent intent = new Intent(SelectRoomFileToSendActivity.this, SelectRoomFileToSendActivity.class);
						intent.putExtra("com.nu.extra.groupid", roomId);
						intent.putExtra("pid", fileUnit.id);
						// The nested level's pick comes back through onActivityResult with this
						// request code.
						startActivityForResult(intent,RequestId.REQUEST_OPEN_ROOM_FILE);
					}
				}
			});
			return convertview;
		}

		private class ViewHolder {
			ImageView typeImage;
			TextView fileName;
			TextView fileSize;
			TextView fileTime;
			TextView fileSend;
		}
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetHealthMeetingRoomFileList2Task) {
			// Both spinners are stopped whichever kind of request this answers.
			fileListView.stopRefresh();
			fileListView.stopLoadMore();
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				if (roomFileUnits.size() == 0 && ((GetHealthMeetingRoomFileList2Task) task).roomFileArray.size() == 0) {//如果当前文件夹下无文件或文件夹
					hintTxt.setVisibility(View.VISIBLE);
					fileListView.setVisibility(View.GONE);
				} else {
					hintTxt.setVisibility(View.GONE);
					fileListView.setVisibility(View.VISIBLE);
					// A first page, from onRefresh or a resume at page 1, replaces the rows
					// instead of adding to them.
					if(page == 1){
						roomFileUnits.clear();
					}
					GetHealthMeetingRoomFileList2Task task2 = ((GetHealthMeetingRoomFileList2Task) task);
					// An empty page marks the end of the folder, so load-more is turned off;
					// nothing in this class turns it back on.
					if(task2.roomFileArray.size() == 0){
						fileListView.setPullLoadEnable(false);
					}
					roomFileUnits.addAll(task2.roomFileArray);
					// The adapter is notified after every load so the list shows the updated
					// rows.
					fileAdapter.notifyDataSetChanged();
				}
			} else if (page > 1) {
				// A failed later page is requested again on the next load-more.
				page--;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the HttpTaskObserver.add from onCreate.
		HttpTaskObserver.remove(this);
		super.onDestroy();

	}
}
