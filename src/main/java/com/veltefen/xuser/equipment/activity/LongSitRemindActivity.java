/*
 * Edits a long-sit reminder setting passed in the "setting" extra, or a fresh default one if the
 * extra is missing or unreadable. Four bottom sheets choose weekdays, start time, end time and
 * interval. Each callback writes its choice into the setting and refreshes its label. Times are
 * compared as integers hour*100+minute. onOk returns the setting under the same "setting" key with
 * RESULT_OK and finishes.
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.LongSitSetting;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.Locale;

public class LongSitRemindActivity extends FragmentActivity {

    private CheckBox checkBox;
    private TextView tvDuration;
    private TextView tvWeeks;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * Index 0 is Monday and index 6 is Sunday, matching the positions in the setting's weeks
     * array.
     */
    private final String[] weekStrs = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private WeeksSelDialog weeksSelDlg;
    private TimeSelDialog startTimeSelDlg;
    private TimeSelDialog endTimeSelDlg;
    private DurationSelDialog durationSelDialog;
    /**
     * This starts at 0 rather than the loaded interval, so the first confirmed duration is always
     * treated as a change.
     */
    private int duration;
    /**
     * Start and end are held as HHMM integers, so 2359 means 23:59. init overwrites both from the
     * setting.
     */
    private int startTime = 0;
    private int endTime = 2359;
    private boolean changed = false;
    private LongSitSetting setting = null;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_long_sit_remind);

        AppHeaderUi.setTitle(this, "久坐提醒");

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A failed cast or lookup is swallowed, leaving setting null so a default is
                // created below.
                setting = (LongSitSetting) intent.getSerializableExtra("setting");
            } catch (Exception e) {
            }
        }
        if (setting == null) setting = new LongSitSetting();
        init();
    }

    private void init() {
        weeksSelDlg = new WeeksSelDialog(this, this::setWeeks);
        startTimeSelDlg = new TimeSelDialog(this, this::setBeginTime);
        endTimeSelDlg = new TimeSelDialog(this, this::setEndTime);
        durationSelDialog = new DurationSelDialog(this, this::setDuration);
        // The setting is non-null here, so these 9:00 and 17:00 defaults are replaced below by the
        // setting's own times.
        startTimeSelDlg.setTime(9, 0);
        endTimeSelDlg.setTime(17, 0);
        durationSelDialog.setTime(setting.getInterval());
        weeksSelDlg.setSelected(setting.getWeeks());
        checkBox = findViewById(R.id.sw);
        // The listener is attached before setChecked is called below, so that initial call also
        // writes isOn back into the setting with the same value.
        checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            setting.setOn(checked);
        });
        tvDuration = findViewById(R.id.tv_duration);
        tvWeeks = findViewById(R.id.tv_weeks);
        tvStartTime = findViewById(R.id.tv_starttime);
        tvEndTime = findViewById(R.id.tv_endtime);
        if (setting != null) {
            // For example, 8:30 becomes 830 and 17:05 becomes 1705. These integers order correctly
            // because minutes stay below 100.
            startTime = setting.getStartHour() * 100 + setting.getStartMinute();
            endTime = setting.getEndHour() * 100 + setting.getEndMinute();
            startTimeSelDlg.setTime(setting.getStartHour(), setting.getStartMinute());
            endTimeSelDlg.setTime(setting.getEndHour(), setting.getEndMinute());
            checkBox.setChecked(setting.isOn());
            tvDuration.setText(String.format(Locale.getDefault(), "%d分钟", setting.getInterval()));

            // The initial labels use %d:%02d, such as "9:00". Labels rewritten by setTime use
            // %02d:%02d, such as "09:00".
            tvStartTime.setText(String.format(Locale.getDefault(), "%d:%02d", setting.getStartHour(), setting.getStartMinute()));
            tvEndTime.setText(String.format(Locale.getDefault(), "%d:%02d", setting.getEndHour(), setting.getEndMinute()));
            StringBuilder weeks = new StringBuilder();
            boolean[] ws = setting.getWeeks();
            boolean isFirst = true;
            // This loop reads seven entries, so the weeks array must have at least seven elements.
            for (int i = 0; i < 7; ++i) {
                if (ws[i]) {
                    if (isFirst) isFirst = false;
                    else
                        weeks.append(',');
                    weeks.append(weekStrs[i]);
                }
            }
            tvWeeks.setText(weeks.toString());
        }
    }

    private boolean setBeginTime(int hour, int minute) {
        int time = hour * 100 + minute;
        // The start must be strictly earlier than the end. With the end at 1700, choosing 17:00
        // gives 1700 >= 1700, which is rejected with a toast and returns false.
        if (time >= endTime) {
            ToastUtils.show(mContext, "开始时间必须小于结束时间");
            return false;
        } else if (startTime != time) {
            startTime = time;
            changed = true;
            setTime(tvStartTime, time);
        }
        setting.setStartHour(hour);
        setting.setStartMinute(minute);

        return true;
    }

    private boolean setEndTime(int hour, int minute) {
        int time = hour * 100 + minute;
        // This mirrors setBeginTime: the end must be strictly later than the start, so equal times
        // are rejected.
        if (time <= startTime) {
            ToastUtils.show(mContext, "结束时间必须大于开始时间");
            return false;
        } else if (endTime != time) {
            endTime = time;
            changed = true;
            setTime(tvEndTime, time);
        }
        setting.setEndHour(hour);
        setting.setEndMinute(minute);

        return true;
    }

    private void setTime(TextView tv, int time) {
        // For example, 905 becomes "09:05".
        tv.setText(String.format(Locale.getDefault(), "%02d:%02d", time / 100, time % 100));
    }

    private void setDuration(int duration) {
        // Only a different value updates the setting and label, so confirming the same duration
        // twice changes nothing the second time.
        if (duration != this.duration) {
            this.duration = duration;
            this.changed = true;
            setting.setInterval(duration);
            this.tvDuration.setText(String.format(Locale.getDefault(), "%d分钟", duration));
        }
    }

    private void setWeeks(boolean[] weeks) {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (int i = 0; i < 7; ++i) {
            if (weeks[i]) {
                if (isFirst) isFirst = false;
                else sb.append(',');
                sb.append(weekStrs[i]);
            }
        }
        // The label is rebuilt the same way as in init, listing only the checked days separated by
        // commas.
        setting.setWeeks(weeks);
        tvWeeks.setText(sb.toString());
    }

    public void selectWeeks(View view) {
        weeksSelDlg.show();
        // The sheet is expanded right after show so its whole content is visible, rather than
        // opening at its partial peek height.
        weeksSelDlg.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void selectBeginTime(View view) {
        startTimeSelDlg.show();
        startTimeSelDlg.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    public void selectEndTime(View view) {
        endTimeSelDlg.show();
        endTimeSelDlg.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void selectDuration(View view) {
        durationSelDialog.show();
        durationSelDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * The setting is returned whether or not anything was edited.
     */
    public void onOk(View view) {
        Intent data = new Intent();
        data.putExtra("setting", setting);
        setResult(RESULT_OK, data);
        finish();
    }
}
