/*
 * Shows a single feedback entry. onCreate reads the name, time and content string extras from the
 * launching intent and puts each into its matching text view, under the same header title as the
 * feedback list. An absent extra comes back null and leaves its view empty.
 */
package com.veltefen.xuser.guide.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;

public class PatientsFeedbackDetailActivity extends FragmentActivity {

    private String name;
    private String time;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients_feedback_detail);

        name = getIntent().getStringExtra("name");
        time = getIntent().getStringExtra("time");
        content = getIntent().getStringExtra("content");

        AppHeaderUi.setTitle(this, "患者反馈");

        TextView nameTxt = (TextView) findViewById(R.id.name);
        TextView timeTxt = (TextView) findViewById(R.id.time);
        TextView contentTxt = (TextView) findViewById(R.id.content);

        nameTxt.setText(name);
        timeTxt.setText(time);
        contentTxt.setText(content);
    }
}
