/*
 * Lets a doctor switch between on duty and off duty with one checkbox. The state is kept as the
 * string "true" or "false" under the preference key "false". onCreate reads it to set the box.
 * Each user toggle writes the new value and sends a SetDoctorWorkStateTask, with 1 for on duty or
 * 0 for off. Results come back through update(), which shows a toast on success and otherwise
 * rewrites the stored flag and the box, with mReverting muting the listener during that reset.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetDoctorWorkStateTask;
import com.veltefen.xuser.utils.ToastUtils;

/**
 * 医生上班/下班
 */

public class DoctorOnDutySetActivity extends FragmentActivity implements HttpObserver {

    protected Context mContext;
    private CheckBox outCheck;
    /**
     * True only while update() sets the checkbox back after a failure. The listener returns early
     * then, so the reset neither writes the flag nor sends a second request.
     */
    private boolean mReverting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // Registration here is paired with the removal in onDestroy, so the activity is an
        // observer only while it exists.
        HttpTaskObserver.add(this);

        setContentView(R.layout.activity_doctor_on_duty_set);

        outCheck = (CheckBox) findViewById(R.id.outCheck);

        // The box is set before the listener is attached below, so this initial setChecked sends
        // no request.
        boolean workStatus = PreferenceHelper.getString("false").equals("true");
        if (workStatus) {
            outCheck.setChecked(true);
        } else {
            outCheck.setChecked(false);
        }

        outCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (mReverting) {
                    return;
                }
                // The local flag is saved before the server replies, and update() shows a toast
                // on OK. A failed request restores the previous flag and checkbox state.
                if (isChecked) {
                    PreferenceHelper.putString("false", "true");
                    HttpTasks.send(DoctorOnDutySetActivity.this, new SetDoctorWorkStateTask(1));
                } else {
                    PreferenceHelper.putString("false", "false");
                    HttpTasks.send(DoctorOnDutySetActivity.this, new SetDoctorWorkStateTask(0));
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("DoctorOnDutySetActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DoctorOnDutySetActivity");
    }

    @Override
    public void update(HttpTask task) {

        if (task instanceof SetDoctorWorkStateTask) {

            if (task.getResultCode() == HttpTask.ResultCode.OK) {

                ToastUtils.show(mContext, "设置成功");
            } else {
                // The state before the failed request is the opposite of the one it sent, even
                // when the box was toggled again meanwhile.
                boolean previous = ((SetDoctorWorkStateTask) task).getFields().get("online").equals(0);
                // Example: a failed request that sent 0 means the doctor was on duty, so previous
                // is true, "true" is stored again and the box is checked again.
                PreferenceHelper.putString("false", previous ? "true" : "false");
                // Raising the flag around setChecked keeps the listener from treating the reset as
                // a new toggle by the user.
                mReverting = true;
                outCheck.setChecked(previous);
                mReverting = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
