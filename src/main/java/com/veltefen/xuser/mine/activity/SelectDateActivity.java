/*
 * Shows a swipeable month calendar where the user picks days, then hands the chosen dates to
 * CreateCalEventActivity. onCreate either restores the calendar's saved state or builds its
 * starting arguments, then attaches the fragment. It also installs a listener that keeps the next
 * button's enabled state and label in step with the selection. Any CreateCalendarTask reported OK
 * to this observer closes the screen.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.mine.CustomCalFragment;
import com.veltefen.xuser.network.http.CreateCalendarTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.roomorama.caldroid.CaldroidListener;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectDateActivity extends FragmentActivity implements HttpObserver {
    private CustomCalFragment caldroidFragment;
    private Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_select_date);
        AppHeaderUi.setTitle(this, "选择日期");
        nextBtn = findViewById(R.id.nextBtn);

        caldroidFragment = new CustomCalFragment();
        caldroidFragment.type = 1;
        // After a configuration change the saved calendar state is restored instead of the
        // arguments, so the shown month and picked days survive. onSaveInstanceState writes them
        // under the same key.
        if (savedInstanceState != null)
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so 1 is added to give a 1-based month; in March it
            // yields 2 + 1 = 3.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            // Converts 5 dp to pixels for the current screen density.
            int padding = CommonUtils.dip2px(this, 5);
            args.putInt("horizontal_cell_padding", padding);
            args.putBoolean("long_press_tip", false);
            args.putBoolean("select_all_tip", true);
            caldroidFragment.setArguments(args);
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar, caldroidFragment);
        t.commit();

        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // The label is rebuilt from the whole selection on each tap, so three picked days
                // give "(已选3天)下一步". An empty selection disables the button and restores the plain
                // label.
                ArrayList<DateTime> selectedDates = caldroidFragment.getSelectedDates();
                if (selectedDates.isEmpty()) {
                    nextBtn.setEnabled(false);
                    nextBtn.setText("下一步");
                } else {
                    nextBtn.setEnabled(true);
                    nextBtn.setText("(已选" + selectedDates.size() + "天)下一步");
                }
            }

            @Override
            public void onChangeMonth(int month, int year) {
                // Refreshes the fragment's title for the newly shown month.
                caldroidFragment.showSelectedTitle(month, year);
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }
        };
        caldroidFragment.setCaldroidListener(listener);
    }

    public void createEvent(View view) {
        Intent it = new Intent(this, CreateCalEventActivity.class);
        // Passes the same selection the button label counted, plus this class's name as the page
        // it came from.
        it.putExtra("dateList", caldroidFragment.getSelectedDates());
        it.putExtra("com.nu.extra.from.page", SelectDateActivity.class.getName());
        startActivity(it);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (caldroidFragment != null)
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
    }

    @Override
    public void update(HttpTask task) {
        // Reacts to any CreateCalendarTask, whoever sent it; a failed result leaves the screen
        // open.
        if (task instanceof CreateCalendarTask && task.getResultCode() == HttpTask.ResultCode.OK)
            finish();
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
