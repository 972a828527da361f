/*
 * Duration picker where picker index i stands for 5 + 5·i minutes. The range 0..60 covers 5 to 305
 * minutes, and the default index 30 means 155 minutes. setTime converts minutes to an index, and
 * onOk converts the index back to minutes for the callback.
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.veltefen.xuser.R;

import java.util.Locale;

class DurationSelDialog extends BottomSheetDlg<Integer> {

    private final NumberPicker numberPicker;
    private final OnDurationSelect mCallback;

    public DurationSelDialog(Context context, OnDurationSelect callback) {
        super(context, R.layout.dialog_duration_select);
        this.mCallback = callback;
        this.numberPicker = findViewById(R.id.number_picker);
        this.numberPicker.setMinValue(0);
        this.numberPicker.setMaxValue(60);
        this.numberPicker.setValue(30);
        this.numberPicker.setFormatter(this::format);
        // The picker's EditText children are hidden and disabled so the value can only be chosen
        // by scrolling, not typed.
        for (int i = 0; i < this.numberPicker.getChildCount(); ++i) {
            View child = this.numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                EditText edit = (EditText) child;
                edit.setVisibility(View.INVISIBLE);
                edit.setEnabled(false);
            }
        }
    }

    public void setTime(int time) {
        // This is the inverse of format, with integer division. For example, 30 minutes gives
        // (30-5)/5 = 5, shown as "30分钟". 32 minutes also gives 5.
        this.numberPicker.setValue((time - 5) / 5);
    }

    private String format(int value) {
        return String.format(Locale.getDefault(), "%d分钟", 5 + value * 5);
    }

    public interface OnDurationSelect {
        void onDurationSelect(int duration);
    }

    @Override
    public boolean onOk() {
        mCallback.onDurationSelect(numberPicker.getValue() * 5 + 5);
        // This always returns true, so the sheet closes after every confirm.
        return true;
    }
}
