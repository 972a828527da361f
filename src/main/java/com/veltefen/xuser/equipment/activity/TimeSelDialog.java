/*
 * A bottom-sheet dialog with a 24-hour time picker that reports the chosen hour and minute to a
 * callback when OK is pressed.
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Context;
import android.widget.TimePicker;

import com.veltefen.xuser.R;

public class TimeSelDialog extends BottomSheetDlg<String> {

    private OnTimeSelected mCallback;
    private TimePicker timePicker;

    public TimeSelDialog(Context ctx, OnTimeSelected callback) {
        // The superclass inflates the layout, which is why findViewById can find the picker right
        // after this call.
        super(ctx, R.layout.dialog_time_select);
        mCallback = callback;
        timePicker = findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);
    }

    /**
     * Out-of-range values are skipped one at a time, so setTime(25, 30) changes only the minute
     * and leaves the hour at its current value.
     */
    public void setTime(int hh, int mm) {
        if (hh >= 0 && hh <= 23) {
            timePicker.setHour(hh);
        }
        if (mm >= 0 && mm <= 59) {
            timePicker.setMinute(mm);
        }
    }

    @Override
    public boolean onOk() {
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        if (mCallback != null) {
            return mCallback.onTimeSelected(hour, minute);
        }
        return true;
    }

    public interface OnTimeSelected {
        boolean onTimeSelected(int hour, int minute);
    }
}
