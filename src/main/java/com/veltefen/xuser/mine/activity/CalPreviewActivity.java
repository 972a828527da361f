/*
 * Shows a month calendar of reminder events and, under it, the events of one chosen date. Events
 * come from three sources: the "eventList" intent extra, one server request per template in the
 * "templateList" extra, and events created by long-pressing a date. All of them are grouped by
 * date string in eventMap, which the calendar fragment shares by reference. Template responses are
 * counted in update, and when all have arrived the progress dialog closes and the calendar and
 * date list are redrawn. The right header button leads to contact selection and then hands the
 * events, the date map and the chosen contacts to SelectRemindUserActivity.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.PreviewCalFragment;
import com.veltefen.xuser.model.CalTemplate;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.TemplateEvent;
import com.veltefen.xuser.network.http.CreateCalendarTask;
import com.veltefen.xuser.network.http.GetTemplateEventTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalPreviewActivity extends FragmentActivity implements HttpObserver {
    /**
     * One set of image options shared by all instances: cached on disc and in memory, drawn with
     * rounded corners of radius 10.
     */
    protected static DisplayImageOptions avatarImgOpts = new DisplayImageOptions.Builder().cacheOnDisc(true)
            .cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).build();
    private ArrayList<CalTemplate> templateList;
    /**
     * Holds only events built from templates; events from the intent or from
     * CreateCalEventActivity go into eventMap but not into this list.
     */
    private ArrayList<CalendarEvent> allEventList = new ArrayList<CalendarEvent>();
    /**
     * Keyed by each event's getDate string. The same map instance is given to the calendar
     * fragment, so it must be changed in place and never replaced, or the fragment keeps reading
     * the old map.
     */
    public HashMap<String, ArrayList<CalendarEvent>> eventMap = new HashMap<>();
    private ListView eventListView;
    private CalendarEventAdapter eventAdapter;
    /**
     * Counts template responses whether they succeed or fail, so completion is reached even when
     * some requests fail.
     */
    private int rspCount = 0;

    private View eventListArea;
    private TextView dateEventTile;

    /**
     * Points at a list stored inside eventMap, not a copy, so events later added for that date
     * show on the next adapter refresh.
     */
    private ArrayList<CalendarEvent> dateEventList;
    private PreviewCalFragment caldroidFragment;

    /**
     * Fixed when the activity is built; used as the shown date until the calendar reports a
     * clicked date.
     */
    private DateTime today = CalendarHelper.convertDateToDateTime(new Date());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_cal_preview);
        eventListArea = findViewById(R.id.eventListArea);
        eventListView = (ListView) findViewById(R.id.eventListView);
        dateEventTile = (TextView) findViewById(R.id.dateEvent);

        AppHeaderUi.setTitle(this, "日程提醒");

        // Only sends the requests; their results fill eventMap later through update.
        getTemplateEvent();
        AppHeaderUi.setRightBtnTxt(this, "下一步");

        caldroidFragment = new PreviewCalFragment();
        // Hands over the map itself, so entries added here are visible to the fragment after
        // refreshView.
        caldroidFragment.eventMap = eventMap;
        eventAdapter = new CalendarEventAdapter();
        eventListView.setAdapter(eventAdapter);

        if (savedInstanceState != null) {
            // Restore state
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        // If activity is created from fresh
        else {
            // Customize the calendar
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so 1 is added to get the 1 to 12 month the fragment
            // expects; March is 2 and becomes 3.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            caldroidFragment.setArguments(args);
        }

        // Setup listener
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
            }

            @Override
            public void onChangeMonth(int month, int year) {
                String text = "month: " + month + " year: " + year;
                caldroidFragment.showSelectedTitle(month, year);
            }

            @Override
            public void onLongClickDate(Date date, View view) {
                DateTime dt = CalendarHelper.convertDateToDateTime(date);
                // A long press opens the event editor for that single date; its result comes back
                // through onActivityResult.
                createEvent(dt);
            }

            @Override
            public void onClickDate(String date) {
                // The fragment passes the clicked date as a string, which is looked up directly as
                // an eventMap key.
                showOrHideEventList(date);
            }

            @Override
            public void onCaldroidViewCreated() {
            }

        };

        // Setup Caldroid
        caldroidFragment.setCaldroidListener(listener);

        // Attach to the activity
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar, caldroidFragment);
        t.commit();

        // Events from the previous screen go only into the map, not into allEventList; the cast
        // assumes the extra is an ArrayList of CalendarEvent.
        ArrayList<CalendarEvent> eventList = (ArrayList<CalendarEvent>) getIntent().getSerializableExtra("eventList");
        if(eventList != null) {
            for (int i=0; i<eventList.size(); i++) {
                updateEventMap(eventList.get(i));
            }
            caldroidFragment.refreshView();
        }
        // A fresh fragment has no clicked date, so today's events are shown; date4j's "YYYY-MM-DD"
        // gives a four-digit year and a zero-padded month and day.
        if(caldroidFragment.lastClickDate == null){
            showOrHideEventList(today.format("YYYY-MM-DD"));
        } else {
            showOrHideEventList(caldroidFragment.lastClickDate.format("YYYY-MM-DD"));
        }
    }

    private void createEvent(DateTime dt) {
        Intent intent = new Intent(this, CreateCalEventActivity.class);
        intent.putExtra("com.nu.extra.from.page", "for_result");
        final ArrayList<DateTime> dateList = new ArrayList<>();
        dateList.add(dt);
        intent.putExtra("dateList", dateList);
        // The same request code is checked in onActivityResult before the returned events are
        // merged.
        startActivityForResult(intent, RequestId.REQUEST_CREATE_CAL_EVENT);
    }

    @Override
    public void onResume(){
        super.onResume();
        UmengRegistry.analytics().onPageStart("CalPreviewActivity");
    }

    @Override
    public void onPause(){
        super.onPause();
        UmengRegistry.analytics().onPageEnd("CalPreviewActivity");
    }

    public void rightTxtBtnClick(View v) {
        final CalPreviewActivity context = this;
        Intent intent = new Intent(this, SelectContactActivity.class);
        // Sets SelectContactActivity's filter, self option and listener through static calls
        // before starting it.
        SelectContactActivity.filter(true, false);
        SelectContactActivity.enableSelf();
        SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {
            @Override
            public boolean onOK(SelectContactActivity activity, ArrayList<ContactInfo> contacts) {
                Intent intent = new Intent(context, SelectRemindUserActivity.class);
                intent.putExtra("eventList", allEventList);
                intent.putExtra("dateEventMap", eventMap);
                ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
                list.addAll(contacts);
                intent.putExtra("userlist", list);
                startActivity(intent);
                return false;
            }

            @Override
            public boolean onCancel(SelectContactActivity activity) {
                return false;
            }
        });
        startActivity(intent);
    }

    private void getTemplateEvent() {
        // Null when no templates were passed; then nothing is sent, no progress is shown and
        // update never completes a template count.
        templateList = (ArrayList<CalTemplate>) this.getIntent().getSerializableExtra("templateList");
        if(templateList != null) {
            // One progress dialog covers all the requests; update closes it when the last response
            // arrives.
            ActivityProgressUi.show(this, "加载中");
            for (int i=0; i<templateList.size(); i++) {
                CalTemplate tmp = templateList.get(i);
                GetTemplateEventTask task = new GetTemplateEventTask(tmp.id);
                HttpTasks.send(this, task);
            }
        }
    }

    private void showOrHideEventList(String datestr) {
        // The key must match exactly; a date with no events hides the whole list area.
        if(eventMap.containsKey(datestr)) {
            dateEventList = eventMap.get(datestr);
            eventListArea.setVisibility(View.VISIBLE);
            eventAdapter.notifyDataSetChanged();
            CommonUtils.setListViewHeightBasedOnChildren(eventListView);
            // Expects at least two dashes: the title uses the month part and the day part, indexes
            // 1 and 2.
            String[] tmpdate = datestr.split("-");
            dateEventTile.setText(tmpdate[1] + "月" + tmpdate[2] + "日事件提醒");

        } else {
            eventListArea.setVisibility(View.GONE);
        }
    }

    /**
     * Reads dateEventList on every call, so pointing that field at another list and calling
     * notifyDataSetChanged is enough to change the rows.
     */
    private class CalendarEventAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dateEventList == null ? 0 : dateEventList.size();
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
            // Each row shows the event time, the title and the current user's avatar.
            CalendarEvent event = dateEventList.get(position);
            CalTemplate template = event.template;
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_time_point, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            TextView timeText = (TextView) convertView.findViewById(R.id.fa_item_time);
            TextView txt = (TextView) convertView.findViewById(R.id.content);

            timeText.setText(event.getTime());
            String title = event.eventTitle;
            if(template != null) {
                // The name of the source template is appended in parentheses: a title "Checkup"
                // from template "Plan A" shows as "Checkup(Plan A)".
                title = title.concat("(" + template.name + ")");
            }
            txt.setText(title);
            if(!TextUtils.isEmpty(CommonUtils.getSelfInfo().avatar)) {
                ImageDisplay.display(avatar, CommonUtils.getSelfInfo().avatar);
            }
            return convertView;
        }
    }

    @Override
    public void update(HttpTask task) {
        if(task instanceof GetTemplateEventTask) {
            // Counted before the result check, so a failed request still moves the count toward
            // completion.
            rspCount++;
            if(task.getResultCode() == HttpTask.ResultCode.OK) {
                GetTemplateEventTask gtask = (GetTemplateEventTask) task;
                for(int i=0; i<templateList.size(); i++) {
                    CalTemplate tmp = templateList.get(i);
                    // Matches the response to every template with the same id and converts that
                    // template's events.
                    if(gtask.tempId == tmp.id) {
                        templateEvent2CalEvent(tmp, gtask.teventList);
                    }
                }
            }
            // Runs once the count equals the number of templates; with three templates this is the
            // third response, whatever its result.
            if(rspCount == templateList.size()) {
                ActivityProgressUi.cancel(this);
                caldroidFragment.refreshView();
                if(caldroidFragment.lastClickDate == null){
                    showOrHideEventList(today.format("YYYY-MM-DD"));
                } else {
                    showOrHideEventList(caldroidFragment.lastClickDate.format("YYYY-MM-DD"));
                }
            }
        } else if (task instanceof CreateCalendarTask) {
            if(task.getResultCode() == HttpTask.ResultCode.OK) {
                // Any successful CreateCalendarTask delivered to this observer closes the screen,
                // even though this class sends none itself.
                finish();
            }
        }

    }

    private void templateEvent2CalEvent(CalTemplate template, ArrayList<TemplateEvent> events) {
        // The start fields are joined without zero padding and parsed back with the "yyyy-MM-dd"
        // pattern.
        String today = template.startYear + "-" + template.startMonth + "-" + template.startDay;
        Date date = DateUtils.parseDate(today, "yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        for(int i=0; i<events.size(); i++) {
            // The calendar is reset to the start date for each event, so afterDay is an offset
            // from the template start and never accumulates. afterDay 0 lands on the start day,
            // and afterDay 30 lands thirty days later, across month ends.
            cal.setTime(date);
            TemplateEvent tmpEvent = events.get(i);
            CalendarEvent event = new CalendarEvent();
            event.eventTitle = tmpEvent.title;
            cal.add(Calendar.DAY_OF_YEAR, tmpEvent.afterDay);
            // Formats the date with the same "yyyy-MM-dd" pattern, so it can be compared with the
            // calendar's zero-padded date strings.
            String datestr = DateUtils.dateFormat(cal.getTime(),"yyyy-MM-dd");
            event.set(datestr, tmpEvent.remindTime);
            event.template = template;
            event.imgTxtList = tmpEvent.imgTxtList;
            allEventList.add(event);
            updateEventMap(event);
        }
    }

    /**
     * Appends the event to its date's list and creates that list on first use; duplicates are not
     * checked, so an event added twice appears twice.
     */
    private void updateEventMap(CalendarEvent self) {
        String datestr = self.getDate();
        if(eventMap.containsKey(datestr)) {
            ArrayList<CalendarEvent> list = eventMap.get(datestr);
            list.add(self);
        } else {
            ArrayList<CalendarEvent> list = new ArrayList<CalendarEvent>();
            list.add(self);
            eventMap.put(datestr, list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that come back with RESULT_OK from the create screen are merged; those
        // events go into the map but not into allEventList.
        if(requestCode==RequestId.REQUEST_CREATE_CAL_EVENT && resultCode == RESULT_OK){
            ArrayList<CalendarEvent> eventList = (ArrayList<CalendarEvent>) data.getSerializableExtra("eventList");
            for (int i=0; i<eventList.size(); i++) {
                updateEventMap(eventList.get(i));
            }
            caldroidFragment.refreshView();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (caldroidFragment != null) {
            // Saved under the same key that onCreate restores from.
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops responses that arrive after destruction from reaching this activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
