/*
 * Shows the walking record screen by inflating activity_walking_record, with no other logic.
 */
package com.veltefen.xuser.mine.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;

/**
 * 运动记录
 */
public class WalkRecordActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walking_record);
    }
}
