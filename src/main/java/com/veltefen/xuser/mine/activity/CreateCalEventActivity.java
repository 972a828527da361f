/*
 * Lets the user create or edit a calendar reminder with a title, text, a time, pictures and the
 * dates passed in by the caller. In onCreate the form is filled from the intent: a "calEvent"
 * extra selects edit mode, and a "dateList" extra supplies the dates shown in the date area. On
 * save, any picture that has a local path but no url is uploaded on a background executor. Each
 * upload result comes back through update(), and once every picture has a url, saveCalEvent runs.
 * Depending on the stored role and the calling page, saveCalEvent then sends a create or update
 * task, returns the events to the caller, or opens a preview. imgItemList is the shared state that
 * the picker, the upload loop, the broadcast receiver and the save step all read and change.
 */
package com.veltefen.xuser.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.ImageDetailActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.adapter.UserGridAdapter;
import com.veltefen.xuser.mine.adapter.CalPicAdapter;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.ImageText;
import com.veltefen.xuser.model.ImgItem;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.CreateCalendarTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateCalendarTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as an HttpObserver for its whole lifetime so it receives upload and calendar
 * task results in update(), and handles clicks on the picture grid and long clicks for delete
 * mode.
 */
public class CreateCalEventActivity extends FragmentActivity implements HttpObserver, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private TextView userName;
	private TextView time;
	private EditText eventContent;
	private EditText eventTitle;
	private GridView picGridView;
	private CalPicAdapter picAdapter;
	private View dateArea;
	private LinearLayout selectDateArea;
	private View selectUserArea;
	private UserGridAdapter userGridAdapter;
	private GridView userGridView;
	private TextView showAllText;
	protected Context mContext;
	/**
	 * Built from the edited event's users and handed to userGridAdapter; its size is the position
	 * that onItemLongClick refuses.
	 */
	private ArrayList<ContactInfo> userList = new ArrayList<>();
	/**
	 * An item with a path but an empty url is a local picture not yet uploaded; after upload its
	 * url is set, and httpTaskId ties it to the UploadTask that carries it.
	 */
	private ArrayList<ImgItem> imgItemList = new ArrayList<>();
	/**
	 * Turned on by a long click and turned off by the back key in onKeyDown.
	 */
	private boolean isDelMode = false;
	public IConfirmDialog confirmDialog;
	private int userRole;
	private OnTextChange onTextChange;
	private CalendarEvent calEvent;
	/**
	 * True only when the intent carried an event; it chooses UpdateCalendarTask over
	 * CreateCalendarTask.
	 */
	private boolean isUpdate;
	/**
	 * Appended by saveCalEvent with one event per selected date, then passed back as a result or
	 * on to the preview.
	 */
	private ArrayList<CalendarEvent> eventList = new ArrayList<>();
	/**
	 * Compared against "for_result" and against several activity class names to pick where
	 * saveCalEvent and back() go next.
	 */
	private String fromPage;
	/**
	 * Maps year to month to days. Because the dates are sorted before insertion and the maps keep
	 * insertion order, the labels come out in date order.
	 */
	private LinkedHashMap<Integer, LinkedHashMap<Integer, ArrayList<Integer>>> yearsMap;
	private ArrayList<DateTime> selectedDates;
	private DateComparator dc;
	/**
	 * Copied from the first text entry of the edited event and written back unchanged into every
	 * text entry that is saved.
	 */
	private String link_title;
	private String link_url;
	private String link_img;

	/**
	 * Re-runs validation after each edit of the title or content, so the header button follows
	 * whether the form is complete.
	 */
	private class OnTextChange implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			validation();

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registered before any task can be sent, so no result is missed; it is removed again in
		// onDestroy.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_create_calevent);

		// Roles 4 and 5 take the result or preview branches in saveCalEvent; every other role
		// sends a network task straight away.
		userRole = PreferenceHelper.getInt("com.veltefen.xuser.role");
		onTextChange = new OnTextChange();
		fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
		yearsMap = new LinkedHashMap<Integer, LinkedHashMap<Integer, ArrayList<Integer>>>();
		dc = new DateComparator();
		selectDateArea = (LinearLayout) findViewById(R.id.selectDateArea);
		selectUserArea = findViewById(R.id.selectUserArea);
		userGridView = (GridView) findViewById(R.id.userGridView);
		userGridAdapter = new UserGridAdapter(CreateCalEventActivity.this);

		selectUserArea.setVisibility(View.GONE);
		userGridView.setVisibility(View.GONE);

		// If this is null or empty, showOrHideSelectedArea hides the date area.
		selectedDates = (ArrayList<DateTime>) getIntent().getSerializableExtra("dateList");
		userName = (TextView) findViewById(R.id.fa_item_userName);
		time = (TextView) findViewById(R.id.fa_item_time);
		eventContent = (EditText) findViewById(R.id.eventContent);
		eventTitle = (EditText) findViewById(R.id.eventTitle);
		eventTitle.addTextChangedListener(onTextChange);
		eventContent.addTextChangedListener(onTextChange);

		dateArea = findViewById(R.id.dateArea);

		picGridView = (GridView) findViewById(R.id.picGridView);
		picAdapter = new CalPicAdapter(CreateCalEventActivity.this);

		showAllText = (TextView) findViewById(R.id.show_all_text);

		// Must run after dc, yearsMap, selectDateArea and dateArea are set, because it sorts the
		// dates and fills those views.
		showOrHideSelectedArea();

		AppHeaderUi.setTitle(this, "创建提醒");

		// A non-null event extra means edit mode; otherwise a blank event is created below.
		Serializable s = getIntent().getSerializableExtra("calEvent");

		if (s != null) {
			AppHeaderUi.setRightBtnTxt(this, "保存");
			showAllText.setVisibility(View.VISIBLE);
			showAllText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a web page for the current event id. calEvent is read at click time,
					// and it is assigned a few lines below, before any click can happen.
					Intent i = new Intent(getBaseContext(), WebViewActivity.class);
					i.putExtra("com.nu.extra.url",
							"https://api.example/Calendar/calendar?calendar_id=" + calEvent.eventId);
					startActivity(i);
				}
			});

			isUpdate = true;
			calEvent = (CalendarEvent) s;

			AppHeaderUi.setTitle(this, "编辑提醒");

			if (calEvent != null) {
				if (calEvent.imgTxtList != null) {
					if (!calEvent.imgTxtList.isEmpty()) {
						// Only the first text entry supplies the content and link fields; str2Item
						// later collects pictures from every entry.
						eventContent.setText(calEvent.imgTxtList.get(0).text);
						link_title = calEvent.imgTxtList.get(0).link_title;
						link_url = calEvent.imgTxtList.get(0).link_url;
						link_img = calEvent.imgTxtList.get(0).link_img;
					}
				}
			}

			eventTitle.setText(calEvent.eventTitle);
			time.setText(calEvent.getTime());
			// Pictures loaded here already have urls, so saveData skips them and does not upload
			// them again.
			str2Item();

			// Turns each attached User into a type-1 ContactInfo for the user grid.
			if (calEvent.userList != null) {
				for (User u : calEvent.userList) {
					ContactInfo c = new ContactInfo();
					c.id = u.userId;
					c.type = 1;
					c.name = u.getDisplayName();
					c.like = u.isLike;
					c.icon = u.avatar;
					c.last_chat = u.last_chat;
					userList.add(c);
				}
			}

		} else {
			AppHeaderUi.setRightBtnTxt(this, "下一步");
			showAllText.setVisibility(View.GONE);
			isUpdate = false;
			// A blank event whose fields are filled in by saveCalEvent.
			calEvent = new CalendarEvent();
		}

		// Lets another screen remove a picture by sending a "delImage" broadcast with its
		// position.
		registerReceiver();

		// The adapter holds this same list instance, which is why onActivityResult must call
		// setData again after it swaps the list.
		picAdapter.setData(imgItemList);
		picGridView.setAdapter(picAdapter);
		picGridView.setOnItemClickListener(this);

		userGridAdapter.setData(userList);
		// Leaves the header button disabled until both a title and a time are present; prefilled
		// edit values can enable it at once.
		validation();
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		unRegisterReceiver();
		super.onDestroy();
	}

	public void rightTxtBtnClick(View v) {
		saveData();
	}

	private void saveData() {
		// Blocks repeated taps while saving. It is enabled again through validation on failures,
		// or directly when a picture can't be read.
		AppHeaderUi.enableRightTxtBtn(this, false);
		boolean needUpload = false;
		// One picture without a url is enough to take the upload path.
		for (ImgItem item : imgItemList) {
			if (TextUtils.isEmpty(item.url)) {
				needUpload = true;
				break;
			}
		}

		ActivityProgressUi.show(this, "正在保存数据");
		if (needUpload) {
			// Reading and shrinking files runs off the main thread. For example, with three
			// pictures of which one already has a url, two UploadTasks are sent, and saveCalEvent
			// runs when the second result leaves no empty url.
			CommonUtils.es.submit(new Runnable() {
				@Override
				public void run() {
					for (final ImgItem item : imgItemList) {
						if (!TextUtils.isEmpty(item.url)) {
							continue;
						}
						// Reads the file as JPEG bytes bounded to 720 by 1080.
						byte[] bytes = LocalImageUploadBytes.readJpegBytes(item.path, 720, 1080);
						// An unreadable file stops the loop and restores the UI on the main
						// thread; uploads already sent still finish on their own.
						if (bytes == null || bytes.length == 0) {
							runOnUiThread(() -> {
								ActivityProgressUi.cancel(CreateCalEventActivity.this);
								ToastUtils.show(CreateCalEventActivity.this, "图片读取失败，请重新选择");
								AppHeaderUi.enableRightTxtBtn(CreateCalEventActivity.this, true);
							});
							break;
						}
						UploadTask task = new UploadTask(bytes);
						task.setFrom("119");
						// Recorded before sending so update() can match the result back to this
						// item.
						item.httpTaskId = task.getTaskId();
						HttpTasks.send(CreateCalEventActivity.this, task);
					}
				}
			});
		} else {
			saveCalEvent();
		}
	}

	/**
	 * The button is disabled first and enabled only when both checks pass, so each early return
	 * leaves it off. Pictures are not checked.
	 */
	private boolean validation() {
		AppHeaderUi.enableRightTxtBtn(this, false);
		String et = eventTitle.getText().toString();
		if (TextUtils.isEmpty(et)) {
			return false;
		}
		CharSequence t = time.getText();
		// A time label still showing its initial placeholder means no time has been picked yet.
		if ("未选择".equals(t)) {
			return false;
		}
		AppHeaderUi.enableRightTxtBtn(this, true);
		return true;
	}

	private void saveCalEvent() {
		ImageText imgTxt;
		// Produces one date string per selected date; each date becomes its own event in
		// eventList.
		ArrayList<String> dateStrList = CalendarHelper.convertToStringList(this.selectedDates);

		for (int i = 0; i < dateStrList.size(); i++) {
			CalendarEvent c = new CalendarEvent();
			ArrayList<ImageText> imgTxtList = new ArrayList<>();
			imgTxt = new ImageText();
			c.eventTitle = eventTitle.getText().toString();
			c.eventContent = eventContent.getText().toString();
			imgTxt.text = eventContent.getText().toString();
			// Only the first picture url goes into the text entry, while picUrls carries all of
			// them.
			if (imgItemList.size() > 0) {
				imgTxt.img = imgItemList.get(0).url;
			}

			imgTxt.link_title = link_title;
			imgTxt.link_url = link_url;
			imgTxt.link_img = link_img;

			imgTxtList.add(imgTxt);
			c.imgTxtList = imgTxtList;
			c.picUrls = item2Str();
			c.set(dateStrList.get(i), time.getText().toString());
			eventList.add(c);
		}

		// In these branches only the shared calEvent is sent. A create sends all date strings with
		// it, and an update sends the event alone.
		if (userRole != 4 && userRole != 5) {
			calEvent.picUrls = item2Str();
			ArrayList<ImageText> imgTxtList = new ArrayList<>();

			List<User> uList = new ArrayList<>();
			uList.add(CommonUtils.getSelfInfo());

			calEvent.eventTitle = eventTitle.getText().toString();
			calEvent.setTime(time.getText().toString());

			imgTxt = new ImageText();
			imgTxt.text = eventContent.getText().toString();
			if (imgItemList.size() > 0) {
				imgTxt.img = imgItemList.get(0).url;
			}
			imgTxt.link_title = link_title;
			imgTxt.link_url = link_url;
			imgTxt.link_img = link_img;
			imgTxtList.add(imgTxt);
			calEvent.imgTxtList = imgTxtList;
			if (isUpdate) {
				UpdateCalendarTask updateTask = new UpdateCalendarTask(calEvent, UpdateCalendarTask.OPT_UPDATE);
				HttpTasks.send(this, updateTask);
			} else {
				CreateCalendarTask task = new CreateCalendarTask(dateStrList, calEvent);
				HttpTasks.send(this, task);
			}

		} else if ("for_result".equals(fromPage)) {
			Intent i = new Intent();
			i.putExtra("eventList", eventList);
			setResult(Activity.RESULT_OK, i);
			finish();

		} else if ("CalEventListActivity".equals(fromPage)) {
			calEvent.picUrls = item2Str();
			ArrayList<ImageText> imgTxtList = new ArrayList<>();

			List<User> uList = new ArrayList<>();
			uList.add(CommonUtils.getSelfInfo());

			calEvent.eventTitle = eventTitle.getText().toString();
			calEvent.setTime(time.getText().toString());

			imgTxt = new ImageText();
			imgTxt.text = eventContent.getText().toString();
			if (imgItemList.size() > 0) {
				imgTxt.img = imgItemList.get(0).url;
			}
			imgTxt.link_title = link_title;
			imgTxt.link_url = link_url;
			imgTxt.link_img = link_img;
			imgTxtList.add(imgTxt);
			calEvent.imgTxtList = imgTxtList;
			if (isUpdate) {
				UpdateCalendarTask updateTask = new UpdateCalendarTask(calEvent, UpdateCalendarTask.OPT_UPDATE);
				HttpTasks.send(this, updateTask);
			} else {
				CreateCalendarTask task = new CreateCalendarTask(dateStrList, calEvent);
				HttpTasks.send(this, task);
			}

		} else {
			// Any other caller gets the preview screen with the per-date events, and this screen
			// closes.
			Intent i2 = new Intent(this, CalPreviewActivity.class);
			i2.putExtra("eventList", eventList);
			startActivity(i2);
			finish();
		}

	}

	/**
	 * Rebuilds the picture list from every text entry that has an image url; these items have no
	 * local path.
	 */
	private void str2Item() {
		if (calEvent == null) {
			return;
		}

		if (calEvent.imgTxtList != null) {
			for (ImageText it : calEvent.imgTxtList) {
				if (!TextUtils.isEmpty(it.img)) {
					ImgItem item = new ImgItem();
					item.url = it.img;
					imgItemList.add(item);
				}
			}
		}

	}

	/**
	 * Returns the urls in list order. On the save path every url has been filled, either when
	 * loaded or after upload.
	 */
	private ArrayList<String> item2Str() {
		ArrayList<String> result = new ArrayList<String>();
		for (ImgItem item : imgItemList) {
			result.add(item.url);
		}
		return result;
	}

	private DelImgReceiver delImgReceiver;

	/**
	 * The null check stops a second registration, and unRegisterReceiver resets the field so
	 * registration can happen again.
	 */
	private void registerReceiver() {
		if (delImgReceiver == null) {
			IntentFilter filter = new IntentFilter("delImage");
			delImgReceiver = new DelImgReceiver();
			CommonUtils.registerReceiverCompat(this, delImgReceiver, filter);
		}
	}

	private void unRegisterReceiver() {
		if (delImgReceiver != null) {
			unregisterReceiver(delImgReceiver);
			delImgReceiver = null;
		}
	}

	private class DelImgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "pos" defaults to -1 and is ignored; any other value is used directly as
			// an index into imgItemList.
			int pos = intent.getIntExtra("pos", -1);
			if (pos != -1) {
				imgItemList.remove(pos);
				picAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen returns the whole edited list, which replaces the current one instead
		// of being merged into it.
		if (requestCode == RequestId.REQUEST_IMG_DETAIL && resultCode == Activity.RESULT_OK) {
			ArrayList<ImgItem> list = data == null ? null : (ArrayList<ImgItem>) data.getSerializableExtra("itemList");
			if (list != null) {
				imgItemList = list;
				picAdapter.setData(imgItemList);
				picAdapter.notifyDataSetChanged();
			}
		}
		// Runs for every result, whatever its request code, so the header button state is
		// refreshed.
		validation();
	}

	/**
	 * Called after a successful create. From RemindActivity or SelectDateActivity it opens the
	 * event list with the dates; from CalEventListActivity it returns RESULT_OK with the event;
	 * from any other page it does nothing and the screen stays open.
	 */
	private void back() {
		Intent i = new Intent();
		i.putExtra("calEvent", calEvent);

		if (RemindActivity.class.getName().equals(fromPage) || SelectDateActivity.class.getName().equals(fromPage)) {
			i.setClass(this, CalEventListActivity.class);
			i.putExtra("dateList", selectedDates);
			startActivity(i);
			finish();

		} else if (CalEventListActivity.class.getName().equals(fromPage)) {
			setResult(Activity.RESULT_OK, i);
			finish();

		}

	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof CreateCalendarTask) {
			ActivityProgressUi.cancel(this);
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				back();
			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
				validation();
			}
		} else if (task instanceof UpdateCalendarTask) {
			ActivityProgressUi.cancel(this);
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// A successful update just closes, with no result set.
				finish();
			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}

		} else if (task instanceof UploadTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				boolean isSuccess = true;
				for (ImgItem item : imgItemList) {
					UploadTask ut = (UploadTask) task;
					// Matching by task id lets results that arrive in any order fill the right
					// item; the loop also checks whether any url is still empty.
					if (item.httpTaskId == task.getTaskId()) {
						item.url = ut.url;
					}
					if (TextUtils.isEmpty(item.url)) {
						isSuccess = false;
					}
				}
				// Save only once every image has been uploaded
				if (isSuccess) {
					saveCalEvent();
				}
			} else if (task.getCaller() == this) {
				ActivityProgressUi.cancel(this);
				ToastUtils.show(mContext, task.getErrorMsg());
				validation();
			}
		}
	}

	public void selectTime(View v) {
		// The dialog starts five minutes ahead of now and uses a 24-hour clock.
		Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
		mCalendar.add(Calendar.MINUTE, 5);
		TimePickerDialog dialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						String hourStr = String.valueOf(hourOfDay);
						// Pads to two digits, so 9 hours and 5 minutes becomes "09:05", the form
						// the save step passes to the event.
						if (hourOfDay < 10) {
							hourStr = "0" + hourStr;
						}
						String minuteStr = String.valueOf(minute);
						if (minute < 10) {
							minuteStr = "0" + minuteStr;
						}
						time.setText(hourStr + ":" + minuteStr);
						validation();
					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
		dialog.show();
	}

	/**
	 * Clears and rebuilds the date labels. Each year gets one label, and each month gets a month
	 * label followed by a comma-joined list of days. For example, days 3 and 9 of one month and
	 * day 1 of the next give: year label, month label, "3,9", month label, "1".
	 */
	public void showOrHideSelectedArea() {
		selectDateArea.removeAllViews();
		if (selectedDates == null || selectedDates.isEmpty()) {
			dateArea.setVisibility(View.GONE);
			return;
		}

		// Sorting before grouping is what makes the insertion-ordered maps iterate in date order.
		Collections.sort(selectedDates, dc);
		yearsMap.clear();
		for (int i = 0; i < selectedDates.size(); i++) {
			DateTime d = selectedDates.get(i);
			Integer year = d.getYear();
			Integer month = d.getMonth();
			Integer day = d.getDay();

			if (yearsMap.containsKey(year)) {
				LinkedHashMap<Integer, ArrayList<Integer>> monthsMap = yearsMap.get(year);
				if (monthsMap.containsKey(month)) {
					ArrayList<Integer> days = monthsMap.get(month);
					// Stops the same day from being listed twice when it appears more than once in
					// the input.
					boolean isExist = false;
					for (Integer saveDay : days) {
						if (saveDay == day) {
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						days.add(day);
					}

				} else {
					ArrayList<Integer> days = new ArrayList<Integer>();
					days.add(day);
					monthsMap.put(month, days);
				}

			} else {
				LinkedHashMap<Integer, ArrayList<Integer>> monthsMap = new LinkedHashMap<Integer, ArrayList<Integer>>();
				ArrayList<Integer> days = new ArrayList<Integer>();
				days.add(day);
				monthsMap.put(month, days);
				yearsMap.put(year, monthsMap);
			}

		}

		for (Integer year : yearsMap.keySet()) {
			TextView tvYear = new TextView(this);
			tvYear.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp2.leftMargin = 20;
			tvYear.setText(year + " 年");
			tvYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tvYear.setTextColor(Color.parseColor("#828282"));
			tvYear.setLayoutParams(lp2);
			selectDateArea.addView(tvYear);
			LinkedHashMap<Integer, ArrayList<Integer>> monthsMap = yearsMap.get(year);
			for (Integer month : yearsMap.get(year).keySet()) {
				TextView tvMonth = new TextView(this);
				tvMonth.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp3.leftMargin = 5;
				lp3.rightMargin = 5;
				tvMonth.setText(month + " 月");
				tvMonth.setBackgroundResource(R.drawable.bg_month);
				tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				tvMonth.setTextColor(Color.parseColor("#828282"));
				tvMonth.setLayoutParams(lp3);
				selectDateArea.addView(tvMonth);
				ArrayList<Integer> days = monthsMap.get(month);

				StringBuilder s = new StringBuilder();
				for (int i = 0; i < days.size(); i++) {
					s.append(days.get(i));
					if (i != days.size() - 1) {
						s.append(",");
					}
				}

				TextView tvDay = new TextView(this);
				tvDay.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				tvDay.setText(s.toString());
				tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				tvDay.setTextColor(Color.parseColor("#1ab585"));
				tvDay.setLayoutParams(lp4);
				selectDateArea.addView(tvDay);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the picture grid is handled here.
		if (parent == picGridView) {
			onCalPicItemClick(parent, view, position);
		}
	}

	private void onCalPicItemClick(AdapterView<?> parent, View view, int position) {
		// A position one past the last picture opens the source chooser; any other position opens
		// the detail viewer, whose result comes back in onActivityResult.
		if (position == imgItemList.size()) {
			getImage(view);
		} else {
			Intent i = new Intent(this, ImageDetailActivity.class);
			i.putExtra("itemList", imgItemList);
			i.putExtra("pos", position);
			startActivityForResult(i, RequestId.REQUEST_IMG_DETAIL);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Any position except userList.size() turns on delete mode and consumes the long click.
		if (position != userList.size()) {
			isDelMode = true;
			userGridAdapter.setDelMode(true);
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While in delete mode, back only leaves delete mode and does not close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && isDelMode) {
			isDelMode = false;
			userGridAdapter.setDelMode(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void getImage(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.getImage, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choice 0 opens the gallery and choice 1 the camera; any other choice does
				// nothing.
				switch (which) {
				case 0:
					openGallery();
					break;
				case 1:
					openCamera();
					break;
				default:
					break;
				}
			}
		});
		builder.show();
	}

	protected void openGallery() {
		PicturePicker.openGalleryImageWithStorageRationale(CreateCalEventActivity.this, 1,
				new MediaPickerCallback() {
					@Override
					public void onResult(List<PickedMedia> mediaList) {
						if (mediaList == null || mediaList.isEmpty()) {
							return;
						}
						// Items get only a local path; they are uploaded later in saveData.
						// Entries with an empty path are skipped.
						for (PickedMedia media : mediaList) {
							if (TextUtils.isEmpty(media.getPath())) {
								continue;
							}
							ImgItem item = new ImgItem();
							item.path = CommonUtils.getRealPath(getBaseContext(), media);
							imgItemList.add(item);
						}
						picAdapter.notifyDataSetChanged();
						validation();
					}

					@Override
					public void onPermissionDenied(boolean permanentlyDenied) {
						if (permanentlyDenied) {
							ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
						} else {
							ToastUtils.show(mContext, "获取权限失败");
						}
					}
				});
	}

	protected void openCamera() {
		PicturePicker.openCameraImageWithRationale(CreateCalEventActivity.this, new MediaPickerCallback() {
			@Override
			public void onResult(List<PickedMedia> mediaList) {
				if (mediaList == null || mediaList.isEmpty()) {
					return;
				}
				ImgItem item = new ImgItem();
				// Only the first returned media item is used.
				item.path = CommonUtils.getRealPath(getBaseContext(), mediaList.get(0));
				imgItemList.add(item);
				picAdapter.notifyDataSetChanged();
				validation();
			}

			@Override
			public void onPermissionDenied(boolean permanentlyDenied) {
				if (permanentlyDenied) {
					ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
				} else {
					ToastUtils.show(mContext, "获取权限失败");
				}
			}
		});
	}

	/**
	 * Orders dates by converting both to java.util.Date and comparing those.
	 */
	private class DateComparator implements Comparator<DateTime> {
		@Override
		public int compare(DateTime lhs, DateTime rhs) {
			Date d1 = CalendarHelper.convertDateTimeToDate(lhs);
			Date d2 = CalendarHelper.convertDateTimeToDate(rhs);
			return d1.compareTo(d2);
		}
	}
}
