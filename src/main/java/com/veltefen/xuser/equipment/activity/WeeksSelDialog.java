/*
 * A bottom-sheet picker of seven checkboxes that returns one flag per day through OnWeeksSelected.
 * It keeps two arrays: mWeeks holds the confirmed selection and tempWeeks the edits in progress.
 * setSelected seeds both arrays and the checkboxes, and toggle flips only tempWeeks. onOk copies
 * tempWeeks into mWeeks and calls the callback, while onCancel resets tempWeeks and the checkboxes
 * from mWeeks. Index i maps to row item(i+1) and checkbox chk(i+1).
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.veltefen.xuser.R;

class WeeksSelDialog extends BottomSheetDialog {
    private boolean[] mWeeks = new boolean[7];
    private boolean[] tempWeeks = new boolean[7];
    private View rootView;

    /**
     * ids[i] is the checkbox for index i, used by setSelected and onCancel to sync the views.
     */
    private final int[] ids = {
            R.id.chk1,
            R.id.chk2,
            R.id.chk3,
            R.id.chk4,
            R.id.chk5,
            R.id.chk6,
            R.id.chk7
    };

    private OnWeeksSelected mCallback;

    public interface OnWeeksSelected {
        void onWeeks(boolean[] weeks);
    }

    public WeeksSelDialog(Context context, OnWeeksSelected callback) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_weeks_select, null);
        setContentView(rootView);
        ((View)rootView.getParent())
                .setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

        mCallback = callback;
        init();
    }

    private void init() {
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancel);
        findViewById(R.id.btn_ok).setOnClickListener(this::onOk);

        findViewById(R.id.item1).setOnClickListener(this::toggle);
        findViewById(R.id.item2).setOnClickListener(this::toggle);
        findViewById(R.id.item3).setOnClickListener(this::toggle);
        findViewById(R.id.item4).setOnClickListener(this::toggle);
        findViewById(R.id.item5).setOnClickListener(this::toggle);
        findViewById(R.id.item6).setOnClickListener(this::toggle);
        findViewById(R.id.item7).setOnClickListener(this::toggle);
    }

    public void setSelected(boolean[] flags) {
        // Any array other than length 7 is ignored, leaving the previous state and checkboxes as
        // they were.
        if(flags == null || flags.length != 7) {
            return;
        }

        for(int i = 0; i < 7; i++) {
            mWeeks[i] = flags[i];
            tempWeeks[i] = flags[i];
            CheckBox checkBox  = rootView.findViewById(ids[i]);
            checkBox.setChecked(mWeeks[i]);
        }
    }

    public void onOk(View v) {
        dismiss();

        for(int i = 0; i < 7; i++) {
            mWeeks[i] = tempWeeks[i];
        }

        if(mCallback != null) {
            // The callback receives the mWeeks array itself, not a copy.
            mCallback.onWeeks(mWeeks);
        }
    }

    public void onCancel(View v) {
        dismiss();

        // Rolling back pending edits means reopening the dialog starts from the last confirmed
        // selection.
        for(int i = 0; i < 7; i++) {
            tempWeeks[i] = mWeeks[i];
            CheckBox checkBox  = rootView.findViewById(ids[i]);
            checkBox.setChecked(mWeeks[i]);
        }
    }

    public void toggle(View v) {
        int id = v.getId();
        int i;
        CheckBox checkBox;

        // The checkbox is looked up inside the clicked row, e.g. a click on item3 gives i = 2,
        // flips tempWeeks[2] and updates chk3; clicks from any other id are ignored.
        if(id == R.id.item1) {
            checkBox = v.findViewById(R.id.chk1);
            i = 0;
        } else if(id == R.id.item2) {
            checkBox = v.findViewById(R.id.chk2);
            i = 1;
        } else if(id == R.id.item3) {
            checkBox = v.findViewById(R.id.chk3);
            i = 2;
        } else if(id == R.id.item4) {
            checkBox = v.findViewById(R.id.chk4);
            i = 3;
        } else if(id == R.id.item5) {
            checkBox = v.findViewById(R.id.chk5);
            i = 4;
        } else if(id == R.id.item6) {
            checkBox = v.findViewById(R.id.chk6);
            i = 5;
        } else if(id == R.id.item7) {
            checkBox = v.findViewById(R.id.chk7);
            i = 6;
        } else {
            return;
        }

        tempWeeks[i] = !tempWeeks[i];
        checkBox.setChecked(tempWeeks[i]);
    }
}
