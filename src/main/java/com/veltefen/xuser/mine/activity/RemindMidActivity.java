/*
 * Offers two ways into RemindActivity: each button stores a role (4 for myRemind, 3 for
 * otherRemind), resets "info_activity" and starts it with a who extra of 0 or 1. The screen also
 * closes itself when a CreateCalendarTask succeeds.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.network.http.CreateCalendarTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

public class RemindMidActivity extends FragmentActivity implements HttpObserver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_remind_mid);
    }

    public void myRemind(View view) {
        PreferenceHelper.putString("info_activity", "false");
        // Written before the start because RemindActivity reads the role when it is constructed.
        PreferenceHelper.putInt("com.veltefen.xuser.role", 4);
        Intent intent = new Intent(this, RemindActivity.class);
        intent.putExtra("who", 0);
        startActivity(intent);
    }

    public void otherRemind(View view) {
        PreferenceHelper.putString("info_activity", "false");
        PreferenceHelper.putInt("com.veltefen.xuser.role", 3);
        Intent intent = new Intent(this, RemindActivity.class);
        intent.putExtra("who", 1);
        startActivity(intent);
    }

    @Override
    public void update(HttpTask task) {
        // Registered from onCreate to onDestroy, so any successful CreateCalendarTask that
        // finishes in that window closes this screen.
        if (task instanceof CreateCalendarTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
