/*
 * Lists calendar events, either the events of one day passed in (the "detail" page) or events for
 * a set of selected dates, with those dates shown as a year/month/day strip above the list. The
 * header's right button enters edit mode. In edit mode, row taps collect events into
 * selectedEvents, and a second press sends a DelCalendarTask. Network results come back through
 * update(), because onCreate registers with HttpTaskObserver. A user observer fills in each
 * event's creator once user data loads.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.adapter.CalEventAdapter;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.DelCalendarTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateCalendarTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Set;

public class CalEventListActivity extends FragmentActivity implements HttpObserver, AdapterView.OnItemClickListener {
    protected Context mContext;
    private ArrayList<CalendarEvent> eventList = new ArrayList<CalendarEvent>();
    /**
     * Handed to the adapter in onCreate as this same instance, so row taps and toReadMode() change
     * the list the adapter was given.
     */
    private ArrayList<CalendarEvent> selectedEvents = new ArrayList<>();
    private ListView eventListView;
    private CalEventAdapter calEventAdapter;
    private UserDataContainer udc = UserDataContainer.getInstance();
    private GetUserListener gul = new GetUserListener();
    /**
     * True between the first right-button press and toReadMode(); it decides whether row taps
     * select events or open them.
     */
    private boolean isEdit;
    /**
     * From the "dateList" extra and possibly null in list mode; detail mode reads its first
     * element, so there it must hold at least one date.
     */
    private ArrayList<DateTime> selectedDates;
    private LinearLayout selectDateArea;
    /**
     * 已选日期按年、月分组
     */
    private LinkedHashMap<Integer, LinkedHashMap<Integer,ArrayList<Integer>>> yearsMap = new LinkedHashMap<>();
    private DateComparator dc = new DateComparator();
    private View dateScroll;
    /**
     * Set only in detail mode; otherwise it stays null and is forwarded as the "date" extra as
     * such.
     */
    private DateTime dateTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Both registrations are undone in onDestroy(); they must exist before any task is sent,
        // or its result is never delivered here.
        HttpTaskObserver.add(this);
        udc.addUserObserver(gul);
        calEventAdapter = new CalEventAdapter(this);
        calEventAdapter.setUdc(udc);
        calEventAdapter.setSelectedList(selectedEvents);
        selectedDates = (ArrayList<DateTime>) getIntent().getSerializableExtra("dateList");
        setContentView(R.layout.activity_cal_event_list);
        eventListView = findViewById(R.id.eventListView);
        // The footer is added before setAdapter and takes the position after the last event, which
        // onItemClick ignores.
        eventListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.view_footer_cal_list, null));
        eventListView.setAdapter(calEventAdapter);
        eventListView.setOnItemClickListener(this);
        selectDateArea = findViewById(R.id.selectDateArea);
        dateScroll = findViewById(R.id.dateScroll);
        AppHeaderUi.setRightBtnTxt(this, "编辑");
        // 详情模式直接显示传入的事件列表
        if ("detail".equals(getIntent().getStringExtra("page"))) {
        	dateScroll.setVisibility(View.GONE);
        	selectDateArea.setVisibility(View.GONE);
            eventList = (ArrayList<CalendarEvent>) getIntent().getSerializableExtra("eventList");
            dateTime = selectedDates.get(0);
            // Splitting "YYYY-MM-DD" gives year, month and day with zero padding, so single-digit
            // months and days appear with a leading zero in the title.
            String[] split = dateTime.format("YYYY-MM-DD").split("-");
            AppHeaderUi.setTitle(this, split[1] + "月" + split[2] + "日提醒");
        } else {
            // In list mode the list starts empty or with the one event passed in.
            CalendarEvent calEvent = (CalendarEvent) getIntent().getSerializableExtra("calEvent");
            if (calEvent != null) {
                eventList.add(calEvent);
            }
            showOrHideSelectedArea();
            AppHeaderUi.setTitle(this, "内容列表");
        }
        calEventAdapter.dataChanged(eventList);
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        if (udc != null) {
            udc.release(gul);
        }
        super.onDestroy();
    }

    public void createEvent(View view) {
        Intent intent = new Intent(this, CreateCalEventActivity.class);
        intent.putExtra("com.nu.extra.from.page", CalEventListActivity.class.getName());
        intent.putExtra("dateList", selectedDates);
        intent.putExtra("date",dateTime);
        startActivityForResult(intent, RequestId.REQUEST_CREATE_CAL_EVENT);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Data is read unchecked on RESULT_OK. The right button is enabled because the list now
    	// holds at least one event.
    	if (requestCode == RequestId.REQUEST_CREATE_CAL_EVENT && resultCode == RESULT_OK) {
            CalendarEvent calEvent = (CalendarEvent) data.getSerializableExtra("calEvent");
            eventList.add(calEvent);
            AppHeaderUi.enableRightTxtBtn(this, true);
            calEventAdapter.dataChanged(eventList);
        }
    }

    public void leftTxtBtnClick(View v) {
        toReadMode();
    }

    public void rightTxtBtnClick(View view) {
    	if (isEdit) {
    		// 删除事件
    		delEvent();
    		return;
    	} else {
    		// 编辑
    		AppHeaderUi.setLeftBtnTxt(this, "取消");
    		AppHeaderUi.setRightBtnTxt(this, "删除");
    		// It stays disabled until onSelectedChange() sees at least one selected event.
    		AppHeaderUi.enableRightTxtBtn(this, false);
    	}
        // Flips only when entering edit mode. After delEvent() the flag stays true while the request
        // is still running, and a successful reply then calls toReadMode().
        isEdit = !isEdit;
        calEventAdapter.setEditMode(isEdit);
    }
    
    /**
     * 	删除事件
     */
    private void delEvent() {
        // The dialog is cancelled in update() when the delete result arrives, whether or not it
        // succeeded.
        ActivityProgressUi.show(CalEventListActivity.this, "正在删除");
        // The selected list itself is passed, so the task's eventList holds the very objects that
        // are in eventList.
        HttpTasks.send(this, new DelCalendarTask(selectedEvents));
	}

	@Override
    public void update(HttpTask httpTask) {
        // Only the first event with a matching eventId is updated, and it is updated in place, so
        // other references to that object see the new values.
        if (httpTask instanceof UpdateCalendarTask) {
            if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
                UpdateCalendarTask calendarTask = (UpdateCalendarTask) httpTask;
                for (int i = 0; i < eventList.size(); i++) {
                    CalendarEvent calendarEvent = eventList.get(i);
                    if (calendarEvent.eventId == calendarTask.calEvent.eventId) {
                        eventList.get(i).copyValue(calendarTask.calEvent);
                        calEventAdapter.dataChanged(eventList);
                        break;
                    }
                }
            }
        } 
        else if (httpTask instanceof DelCalendarTask) {
        	  // Cancelled before the result check, so the dialog closes on failure too.
        	  ActivityProgressUi.cancel(this);
              if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
                  DelCalendarTask delTask = (DelCalendarTask) httpTask;
                  // 更新本地list
                  ArrayList<CalendarEvent> delEventList = delTask.eventList;
                  for (int i = 0; i < delEventList.size(); i++) {
                	  CalendarEvent delEvent = delEventList.get(i);
                	  // Matches by identity, which works because the deleted events were taken
                	  // from eventList. Deleting two of five events leaves three.
                	  findLocal : for (int j = 0; j < eventList.size(); j++) {
                		  CalendarEvent localEvent = eventList.get(j);
                		  if (delEvent == localEvent) {
                			  eventList.remove(localEvent);
                			  break findLocal;
                		  }
                	  }
                  }
                  // toReadMode() re-enables the right button; when nothing is left, the next lines
                  // disable it again because there is nothing to edit.
                  toReadMode();
                  if (eventList.isEmpty()) {
                	  this.isEdit = false;
    				  AppHeaderUi.enableRightTxtBtn(this, false);
                  }
              } else {
            	  // On failure, edit mode and the selection are kept, so the user can press delete
            	  // again.
            	  ToastUtils.show(mContext, httpTask.getErrorMsg());
              }
        }
    }

    /**
     * Rebuilds the date strip from scratch, so repeated calls never stack views. If selectedDates
     * is null, groups are not rebuilt and the loop draws yearsMap as it stands, which is empty on
     * the first call.
     */
    public void showOrHideSelectedArea() {
        selectDateArea.removeAllViews();
        if (selectedDates != null) {
            // 日期在已选区显示
            if (selectedDates.isEmpty()) {
                selectDateArea.setVisibility(View.GONE);
                return;
            }
            selectDateArea.setVisibility(View.VISIBLE);
            // 进行排序
            Collections.sort(selectedDates, dc);
            // 将日期按年月分组
            yearsMap.clear();
            for (int i = 0; i < selectedDates.size(); i++) {
                DateTime date = selectedDates.get(i);
                Integer y = date.getYear();
                Integer m = date.getMonth();
                Integer d = date.getDay();
                // Example: the 2nd and 5th of March and the 1st of April of one year group as
                // {year: {3: [2, 5], 4: [1]}}, and a repeated date adds no second day.
                if (yearsMap.containsKey(y)) {
                    LinkedHashMap<Integer,ArrayList<Integer>> months = yearsMap.get(y);
                    if (months.containsKey(m)) {
                        ArrayList<Integer> days = months.get(m);
                        boolean existDay = false;
                        for (Integer day : days) {
                            if (day == d) {
                                existDay = true;
                                break;
                            }
                        }
                        if (!existDay) {
                            days.add(d);
                        }
                    } else {
                        ArrayList<Integer> days = new ArrayList<>();
                        days.add(d);
                        months.put(m, days);
                    }
                } else {
                    LinkedHashMap<Integer,ArrayList<Integer>> months = new LinkedHashMap<>();
                    ArrayList<Integer> days = new ArrayList<>();
                    days.add(d);
                    months.put(m, days);
                    yearsMap.put(y, months);
                }
            }
        }
        // Each year gets a label, then each month gets a chip followed by a label of its
        // comma-joined days, for example "3 月" then "2,5".
        for (Integer y : yearsMap.keySet()) {
            // 动态生成年
            TextView yearTV = new TextView(this);
            yearTV.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams yearLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Margins are raw pixels, not dp.
            yearLP.leftMargin = 20;
            yearTV.setText(y + " 年");
            yearTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            yearTV.setTextColor(Color.parseColor("#828282"));
            yearTV.setLayoutParams(yearLP);
            selectDateArea.addView(yearTV);
            LinkedHashMap<Integer, ArrayList<Integer>> months = yearsMap.get(y);
            Set<Integer> monthsSet = yearsMap.get(y).keySet();
            for (Integer m : monthsSet) {
                // 动态生成月
                TextView monthsTV = new TextView(this);
                monthsTV.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams monthsLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                monthsLP.leftMargin = 5;
                monthsLP.rightMargin = 5;
                monthsTV.setText(m + " 月");
                monthsTV.setBackgroundResource(R.drawable.bg_month);
                monthsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                monthsTV.setTextColor(Color.parseColor("#828282"));
                monthsTV.setLayoutParams(monthsLP);
                selectDateArea.addView(monthsTV);
                ArrayList<Integer> days = months.get(m);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < days.size(); i++) {
                    Integer day = days.get(i);
                    sb.append(day);
                    if (i != days.size() - 1) {
                        sb.append(",");
                    }
                }
                // 动态生成日
                TextView daysTV = new TextView(this);
                daysTV.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams daysLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                daysTV.setText(sb.toString());
                daysTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                daysTV.setTextColor(Color.parseColor("#1ab585"));
                daysTV.setLayoutParams(daysLP);
                selectDateArea.addView(daysTV);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Skips the footer row, whose position equals eventList.size().
    	if (position >= eventList.size()) {
    		return;
    	}
    	if (isEdit) {
    		// 选中
    		CheckBox chk = view.findViewById(R.id.chk);
    		// The checkbox in the tapped row is toggled directly. The event is then added to or
    		// removed from selectedEvents to match its new state.
    		chk.setChecked(!chk.isChecked());
    		if (chk.isChecked()) {
    			selectedEvents.add(eventList.get(position));
    		} else {
    			selectedEvents.remove(eventList.get(position));
    		}
    		onSelectedChange();
    	} else {
    		// Read mode opens the event in CreateCalEventActivity without waiting for a result.
    		Intent intent = new Intent(this, CreateCalEventActivity.class);
            intent.putExtra("com.nu.extra.from.page", "CalEventListActivity");
            intent.putExtra("dateList", selectedDates);
            intent.putExtra("calEvent", eventList.get(position));
            intent.putExtra("date",dateTime);
            startActivity(intent);
    	}
	}
    
	/**
	 * Shows the selection count on the delete button, for example "(3)删除" for three events, and
	 * disables the button at zero.
	 */
	private void onSelectedChange() {
		 if (selectedEvents.isEmpty()) {
			AppHeaderUi.setRightBtnTxt(this, "删除");
			AppHeaderUi.enableRightTxtBtn(this, false);
         } else {
        	AppHeaderUi.setRightBtnTxt(this, "(" + selectedEvents.size() + ")删除");
     	   	AppHeaderUi.enableRightTxtBtn(this, true);
         }
	}

	/**
     * 切换为阅读模式
     * 
     */
    private void toReadMode() {
    	// Restores the header's back button in place of the cancel text, drops the selection and
    	// redraws the rows without checkboxes.
    	AppHeaderUi.showLeftBtn(this);
        AppHeaderUi.hideLeftTxt(this);
        isEdit = false;
        selectedEvents.clear();
        calEventAdapter.setEditMode(isEdit);
        calEventAdapter.dataChanged(eventList);
        AppHeaderUi.setRightBtnTxt(this, "编辑");
        AppHeaderUi.enableRightTxtBtn(this, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in edit mode leaves edit mode instead of closing the screen.
            if (isEdit) {
            	toReadMode();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When a user finishes loading, that user becomes the createUser of every event whose
     * createUserId equals the user's id, and the list is redrawn even if nothing matched.
     */
    private class GetUserListener implements UserDataContainer.UserObserver {

        @Override
        public void getFinish(User user) {
            if (eventList != null) {
                for (int i = 0; i < eventList.size(); i++) {
                    CalendarEvent cal = eventList.get(i);
                    if (cal.createUserId == user.userId) {
                        cal.createUser = user;
                    }
                }
            }
            calEventAdapter.dataChanged(eventList);
        }
    }

    /**
     * 日期比较
     */
    private class DateComparator implements Comparator<DateTime> {

        @Override
        public int compare(DateTime o1, DateTime o2) {
            Date date1 = CalendarHelper.convertDateTimeToDate(o1);
            Date date2 = CalendarHelper.convertDateTimeToDate(o2);
            return date1.compareTo(date2);
        }
    }
}
