// Stand-in for Caldroid (com.roomorama.caldroid), on AndroidX: a month calendar fragment. It shows a title
// ("yyyy年M月"), arrows and a swipe to change month, the weekday names and a 7-column grid whose adapter comes
// from getNewDatesGridAdapter, so the app's subclasses draw the cells. It keeps the selected dates, tells the
// listener of picks and month changes, and saves and restores its state in a Bundle.
package com.roomorama.caldroid;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import hirondelle.date4j.DateTime;

public class CaldroidFragment extends Fragment {

    static final String SELECTED_DATES = "selectedDates";
    static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
    static final String LISTENER = "caldroidListener";

    private static final String MONTH = "month";
    private static final String YEAR = "year";
    private static final String ENABLE_SWIPE = "enableSwipe";
    private static final String SHOW_NAVIGATION_ARROWS = "showNavigationArrows";
    private static final String HORIZONTAL_CELL_PADDING = "horizontal_cell_padding";

    /** Data for the app's grid adapters, handed to them as it is. */
    protected HashMap<String, Object> extraData = new HashMap<>();

    private final ArrayList<DateTime> selectedDates = new ArrayList<>();
    private int shownMonth;
    private int shownYear;
    private CaldroidListener caldroidListener;
    private TextView monthTitleTextView;
    private GridView grid;

    /** The adapter of the month grid; the app's subclasses return their own. */
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    public HashMap<String, Object> getCaldroidData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put(SELECTED_DATES, selectedDates);
        data.put(SIX_WEEKS_IN_CALENDAR, args().getBoolean(SIX_WEEKS_IN_CALENDAR, true));
        data.put(LISTENER, caldroidListener);
        return data;
    }

    public void setCaldroidListener(CaldroidListener listener) {
        caldroidListener = listener;
    }

    public ArrayList<DateTime> getSelectedDates() {
        return selectedDates;
    }

    public void clearSelectedDates() {
        selectedDates.clear();
    }

    /** Selects every day from one date to the other. */
    public void setSelectedDates(Date from, Date to) {
        DateTime day = CalendarHelper.convertDateToDateTime(from);
        DateTime last = CalendarHelper.convertDateToDateTime(to);
        while (day.lteq(last)) {
            if (!selectedDates.contains(day)) selectedDates.add(day);
            day = day.plusDays(1);
        }
    }

    public void moveToDate(Date date) {
        DateTime day = CalendarHelper.convertDateToDateTime(date);
        setYearAndMonth(day.getMonth(), day.getYear());
    }

    /** Shows the given month (1 to 12) of the given year. */
    public void setYearAndMonth(int month, int year) {
        boolean changed = month != shownMonth || year != shownYear;
        shownMonth = month;
        shownYear = year;
        refreshView();
        if (changed && grid != null && caldroidListener != null) caldroidListener.onChangeMonth(month, year);
    }

    public void showSelectedTitle(int month, int year) {
        if (monthTitleTextView != null) monthTitleTextView.setText(year + "年" + month + "月");
    }

    public TextView getMonthTitleTextView() {
        return monthTitleTextView;
    }

    /** Redraws the grid with the current month, selection and data. */
    public void refreshView() {
        if (grid == null) return;
        grid.setAdapter(getNewDatesGridAdapter(shownMonth, shownYear));
    }

    public void saveStatesToKey(Bundle outState, String key) {
        Bundle state = new Bundle(args());
        state.putInt(MONTH, shownMonth);
        state.putInt(YEAR, shownYear);
        state.putStringArrayList(SELECTED_DATES, CalendarHelper.convertToStringList(selectedDates));
        outState.putBundle(key, state);
    }

    public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
        Bundle state = savedInstanceState == null ? null : savedInstanceState.getBundle(key);
        if (state == null) return;
        setArguments(state);
        ArrayList<String> dates = state.getStringArrayList(SELECTED_DATES);
        selectedDates.clear();
        if (dates != null) for (String date : dates) selectedDates.add(new DateTime(date));
    }

    private Bundle args() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        shownMonth = args().getInt(MONTH, now.get(Calendar.MONTH) + 1);
        shownYear = args().getInt(YEAR, now.get(Calendar.YEAR));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        boolean arrows = args().getBoolean(SHOW_NAVIGATION_ARROWS, true);
        TextView previous = arrow("<", arrows, v -> changeMonth(-1));
        monthTitleTextView = new TextView(getActivity());
        monthTitleTextView.setGravity(Gravity.CENTER);
        monthTitleTextView.setTextColor(Color.BLACK);
        monthTitleTextView.setTextSize(18);
        TextView next = arrow(">", arrows, v -> changeMonth(1));
        header.addView(previous);
        header.addView(monthTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        root.addView(header);

        LinearLayout weekdays = new LinearLayout(getActivity());
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView name = new TextView(getActivity());
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.GRAY);
            name.setText(names[day]);
            weekdays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(weekdays);

        grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        int padding = args().getInt(HORIZONTAL_CELL_PADDING, 0);
        grid.setPadding(padding, 0, padding, 0);
        if (args().getBoolean(ENABLE_SWIPE, true)) {
            GestureDetector swipe = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY) * 1.5f) return false;
                    changeMonth(e2.getX() < e1.getX() ? 1 : -1);
                    return true;
                }
            });
            grid.setOnTouchListener((v, event) -> swipe.onTouchEvent(event));
        }
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private TextView arrow(String text, boolean shown, View.OnClickListener click) {
        TextView arrow = new TextView(getActivity());
        arrow.setText(text);
        arrow.setTextSize(20);
        arrow.setPadding(40, 20, 40, 20);
        arrow.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        arrow.setOnClickListener(click);
        return arrow;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showSelectedTitle(shownMonth, shownYear);
        refreshView();
        if (caldroidListener != null) caldroidListener.onChangeMonth(shownMonth, shownYear);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        grid = null;
        monthTitleTextView = null;
    }

    private void changeMonth(int delta) {
        int month = shownMonth + delta;
        int year = shownYear;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        showSelectedTitle(month, year);
        setYearAndMonth(month, year);
    }
}
