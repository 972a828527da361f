/*
 * Shows a month calendar of the user's reminder events and, below it, the events of the selected
 * day. Events come from the local calendar-event DAO and are grouped by date string into
 * openEventMap. The fragment holds that same map by reference, so every rebuild clears and refills
 * the same instance and then asks the fragment to redraw. Loading happens on every onResume and
 * whenever a GetCalendarTask completes, starting with the one sent from onCreate. Clicking a date
 * selects that date's list as tpList, which the inner adapter renders; when UserDataContainer
 * reports a loaded creator, GetUserListener attaches it to the events in tpList.
 */
package com.veltefen.xuser.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.mine.CustomCalFragment;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetCalendarTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.widget.RightMenu;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RemindActivity extends FragmentActivity implements HttpObserver {
    /**
     * Created in onCreate; most methods dereference it, so they rely on onCreate having run.
     */
    private CustomCalFragment caldroidFragment;
    private ArrayList<DateTime> selectedDates = new ArrayList<DateTime>();
    /**
     * Date-keyed groups of open events; public and shared with the calendar fragment by reference,
     * which is why rebuilds clear it instead of replacing it.
     */
    public HashMap<String, ArrayList<CalendarEvent>> openEventMap = new HashMap<String, ArrayList<CalendarEvent>>();
    /**
     * Same date-keyed grouping for closed events, also shared with the fragment by reference.
     */
    public HashMap<String, ArrayList<CalendarEvent>> closeEventMap = new HashMap<String, ArrayList<CalendarEvent>>();
    /**
     * The list currently rendered: the openEventMap entry for the selected date, or null until a
     * date with events has been shown; both the adapter and GetUserListener read it.
     */
    private ArrayList<CalendarEvent> tpList;
    private CalendarEventAdapter tpAdapter = new CalendarEventAdapter();
    private ListView eventListView;
    private View eventListArea;
    private TextView dateEventTile;
    private LinearLayout eventContainer;
    private DateTime today = CalendarHelper.convertDateToDateTime(new Date());
    /**
     * Read from preferences once, when the activity object is constructed, so the caller must
     * store the role before starting this activity.
     */
    private int role = PreferenceHelper.getInt("com.veltefen.xuser.role");
    private int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
    /**
     * Assigned by getOpenEvents, which runs in onResume, so it is non-null by the time any click
     * handler can run.
     */
    private ArrayList<CalendarEvent> openEventList;
    private ArrayList<CalendarEvent> closeEventList = new ArrayList<CalendarEvent>();
    private int who;
    
    protected static DisplayImageOptions avatarImgOpts = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(10)).build();
    private UserDataContainer udc = UserDataContainer.getInstance();
    /**
     * Registered with udc in onCreate and released in onDestroy.
     */
    private GetUserListener gul = new GetUserListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy; without that, finished tasks and loaded
        // users would still be delivered to a destroyed activity.
        HttpTaskObserver.add(this);
        udc.addUserObserver(gul);
        setContentView(R.layout.activity_remind);
        
        AppHeaderUi.setTitle(this, R.string.label_remind);
        // Role 3 gets a text header button; every other role gets an image button.
        if (role == 3) {
            AppHeaderUi.setRightBtnTxt(this, "创建");
        } else {
            AppHeaderUi.setRightBtnImg(this, R.drawable.ic_add);
        }
        
        eventListArea = findViewById(R.id.eventListArea);
        eventListView = (ListView) findViewById(R.id.eventListView);
        tpAdapter = new CalendarEventAdapter();
        eventListView.setAdapter(tpAdapter);
        dateEventTile = (TextView) findViewById(R.id.dateEvent);
        eventContainer = (LinearLayout) findViewById(R.id.eventContainer);
        // Setup caldroid fragment
        caldroidFragment = new CustomCalFragment();
        // The fragment draws from these same map instances, so later clear-and-refill rebuilds
        // become visible to it after refreshView.
        caldroidFragment.closeEventMap = closeEventMap;
        caldroidFragment.openEventMap = openEventMap;
        // Setup arguments
        if (savedInstanceState != null) {
            // On re-creation the calendar restores its own state from the bundle written in
            // onSaveInstanceState under the same key.
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, while the fragment argument is one-based, so January
            // (0) is passed as 1.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            caldroidFragment.setArguments(args);
        }
        // Attach to the activity
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar, caldroidFragment);
        t.commit();
        // Setup listener
        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
            }

            @Override
            public void onChangeMonth(int month, int year) {
                String text = "month: " + month + " year: " + year;
                // Updates the fragment's month title on every page change.
                caldroidFragment.showSelectedTitle(month, year);
            }

            @Override
            public void onLongClickDate(Date date, View view) {
                // A long press opens event creation for that single date.
                DateTime selectedDate = CalendarHelper.convertDateToDateTime(date);
                createEvent(selectedDate);
            }

            @Override
            public void onClickDate(String date) {
                // A plain click delivers the date already as a string key, the same form used as
                // the key in openEventMap.
                showOrHideEventList(date);
            }

            @Override
            public void onCaldroidViewCreated() {
            }
        };
        // Setup Caldroid
        caldroidFragment.setCaldroidListener(listener);
        // When this task finishes, update() reloads events from the local DAO.
        HttpTasks.send(this, new GetCalendarTask());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the front, so changes made in the activities
        // started from here are picked up.
        getOpenEvents();
    }

    /**
     * Pops a two-item menu: position 0 opens the template category list, and position 1 opens
     * SelectDateActivity with this class name as the source page.
     */
    public void rightBtnClick(View view) {
        RightMenu menu = new RightMenu(this, view);
        ArrayList<RightMenu.MenuItem> items = new ArrayList<RightMenu.MenuItem>();
        items.add(new RightMenu.MenuItem(R.drawable.ic_menu_template, "选模板"));
        items.add(new RightMenu.MenuItem(R.drawable.ic_menu_create_cal, "自定义"));
        menu.setMenu(items);
        menu.setOnMenuClickListener(position -> {
            switch (position) {
            case 0:
                startActivity(new Intent(RemindActivity.this, CalTemplateCategoryListActivity.class));
                break;
            case 1:
                Intent intent = new Intent(getBaseContext(), SelectDateActivity.class);
                intent.putExtra("com.nu.extra.from.page", RemindActivity.class.getName());
                startActivity(intent);
                break;
            }
        });
        menu.show();
    }
  
    public void toDetail(View view) {
        // Falls back to today when no date has been clicked yet, and passes the currently shown
        // tpList together with a one-element date list.
        DateTime selectedDate = caldroidFragment.lastClickDate == null ? today : caldroidFragment.lastClickDate;
        Intent intent = new Intent(RemindActivity.this, CalEventListActivity.class);
        intent.putExtra("page", "detail");
        intent.putExtra("eventList", tpList);
        ArrayList<DateTime> dateTimes = new ArrayList<DateTime>();
        dateTimes.add(selectedDate);
        intent.putExtra("dateList", dateTimes);
        startActivity(intent);
    }

    /**
     * Passes the date as a one-element list under the same "dateList" key that toDetail uses.
     */
    private void createEvent(DateTime selectedDate) {
        Intent intent = new Intent(this, CreateCalEventActivity.class);
        intent.putExtra("com.nu.extra.from.page", RemindActivity.class.getName());
        ArrayList<DateTime> dl = new ArrayList<DateTime>();
        dl.add(selectedDate);
        intent.putExtra("dateList", dl);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (caldroidFragment != null) {
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    public void rightTxtBtnClick(View view) {
        Intent intent = new Intent(this, SelectDateActivity.class);
        intent.putExtra("com.nu.extra.from.page", RemindActivity.class.getName());
        startActivity(intent);
    }

    public void updateCal(View view) {
        // Asks for confirmation first; on OK, closed events are moved into the open set both in
        // the DAO and in memory, and the open map is rebuilt.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确认更新到我的事件提醒?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppHeaderUi.hideRightTxtBtn(RemindActivity.this);
                        // 从本地缓存更新到openList中， 从缓存中删除
                        DAOFactory.getInstance().getCalendarEventDAO().openClosedEvent();
                        // Order matters: the closed events are copied before closeEventList is
                        // cleared, and generateTpHash then regroups the combined list and
                        // reselects the shown date.
                        openEventList.addAll(closeEventList);
                        closeEventList.clear();
                        closeEventMap.clear();
                        generateTpHash(openEventList);
                        caldroidFragment.refreshView();
                    }
                }).show();
    }

    @Override
    public void update(HttpTask task) {
        // Only GetCalendarTask is handled, and the local reload runs whatever the task's result
        // code was.
        if (task instanceof GetCalendarTask) {
            getOpenEvents();
        }
    }

    /**
     * Appends one event to its date's group and creates the group on first use; unlike
     * generateTpHash, it neither clears the map nor redraws.
     */
    private void addEvent(CalendarEvent ce) {
        String date = ce.getDate();
        if (openEventMap.containsKey(date)) {
            openEventMap.get(date).add(ce);
        } else {
            ArrayList<CalendarEvent> tpList = new ArrayList<CalendarEvent>();
            tpList.add(ce);
            openEventMap.put(date, tpList);
        }
    }

    private void getOpenEvents() {
        // For user id 7 this builds "owner_id=7 and event_status<>2", which selects every event
        // owned by that user whose status is not 2; the id is read from preferences again, not
        // from the field.
        String selection = "owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + " and event_status<>"
                + 2;
        openEventList = DAOFactory.getInstance().getCalendarEventDAO().query(selection);
        generateTpHash(openEventList);
    }

    /**
     * Rebuilds from scratch: it clears the map, then groups by getDate() in list order, so each
     * day's list keeps the query order. It then redraws the calendar and reselects a day.
     */
    private void generateTpHash(ArrayList<CalendarEvent> list) {
        openEventMap.clear();
        for (CalendarEvent ce : list) {
            String date = ce.getDate();
            if (openEventMap.containsKey(date)) {
                openEventMap.get(date).add(ce);
            } else {
                ArrayList<CalendarEvent> tpList = new ArrayList<CalendarEvent>();
                tpList.add(ce);
                openEventMap.put(date, tpList);
            }
        }
        caldroidFragment.refreshView();
        // Keeps the list on the last clicked day after a reload, or on today if nothing was
        // clicked; the formatted key must match the strings getDate() returns, or no list is
        // shown.
        if (caldroidFragment.lastClickDate == null) {
            showOrHideEventList(today.format("YYYY-MM-DD"));
        } else {
            showOrHideEventList(caldroidFragment.lastClickDate.format("YYYY-MM-DD"));
        }
    }

    /**
     * Same grouping as generateTpHash but for closed events; it only redraws the calendar and
     * leaves the event list alone.
     */
    private void generateCloseEventHash(ArrayList<CalendarEvent> ceList) {
        closeEventMap.clear();
        for (CalendarEvent ce : ceList) {
            String date = ce.getDate();
            if (closeEventMap.containsKey(date)) {
                closeEventMap.get(date).add(ce);
            } else {
                ArrayList<CalendarEvent> tpList = new ArrayList<CalendarEvent>();
                tpList.add(ce);
                closeEventMap.put(date, tpList);
            }
        }
        caldroidFragment.refreshView();
    }

    private void showOrHideEventList(String date) {
        // The list is shown only when the date has open events; otherwise the area is hidden and
        // tpList keeps its previous value.
        if (openEventMap.containsKey(date)) {
            eventListArea.setVisibility(View.VISIBLE);
            tpList = openEventMap.get(date);
            tpAdapter.notifyDataSetChanged();
            // Runs after notifyDataSetChanged so the measured height counts the new rows.
            CommonUtils.setListViewHeightBasedOnChildren(eventListView);
            // The key splits into year, month and day parts, and parts 1 and 2 form the title, so
            // a key with fewer than two dashes would throw here.
            String [] temp= date.split("-");
            dateEventTile.setText(temp[1] + "月" + temp[2] + "日事件提醒");
        } else {
            eventListArea.setVisibility(View.GONE);
        }
    }

    private class CalendarEventAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero rows until a date with events has been shown, since tpList starts null.
            return tpList == null ? 0 : tpList.size();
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
            // Rows are recycled, so every view below is set on each call rather than only when the
            // row is inflated.
            final CalendarEvent ce = tpList.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(RemindActivity.this.getBaseContext()).inflate(R.layout.item_time_point, null);
            }
            TextView timeTxt = (TextView) convertView.findViewById(R.id.fa_item_time);
            TextView contentTxt = (TextView) convertView.findViewById(R.id.content);
            ImageView avatar = (ImageView)convertView.findViewById(R.id.avatar);
            timeTxt.setText(ce.getTime());
            contentTxt.setText(ce.eventTitle);
            
            ImageView clock = (ImageView)convertView.findViewById(R.id.clock);
            // INVISIBLE rather than GONE keeps the clock's space, so the row layout does not
            // shift.
            if (CommonUtils.isAlarmRegisted(ce.eventId)) {
                clock.setVisibility(View.VISIBLE);
            } else {
                clock.setVisibility(View.INVISIBLE);
            }
            
            // Cleared first so a recycled row never shows the previous event's avatar when the
            // creator is missing or has no avatar.
            avatar.setImageDrawable(null);
            User user = ce.createUser;
            if (user == null) {
                // the creator is loaded asynchronously and reported to GetUserListener
                udc.getUser(ce.createUserId);
            } else {
                boolean isEmpty = TextUtils.isEmpty(user.avatar);
                if (!isEmpty) {
                    ImageDisplay.display(avatar, user.avatar);
                }
            }
            isSelfCreate(ce);
            return convertView;
        }

        /**
         * True only for role 3 when the event's creator id equals the stored user id.
         */
        private boolean isSelfCreate(CalendarEvent ce) {
            if (role != 3) {
                return false;
            }
            return ce.createUserId == userId ? true : false;
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        PreferenceHelper.putString("info_activity", "false");
        if (udc != null) {
            udc.release(gul);
        }
        super.onDestroy();
    }

    /**
     * Called when a requested user has loaded; it attaches the user to every event in the current
     * tpList with that creator id, then rebinds the rows so avatars appear. Events in other days'
     * lists are not patched and request the user again when they are shown.
     */
    private class GetUserListener implements UserDataContainer.UserObserver {
        @Override
        public void getFinish(User user) {
            if (tpList != null) {
                for (int i = 0; i < tpList.size(); i++) {
                    CalendarEvent event = tpList.get(i);
                    if (event.createUserId == user.userId) {
                        event.createUser = user;
                    }
                }
            }
            tpAdapter.notifyDataSetChanged();
        }
    }
}
