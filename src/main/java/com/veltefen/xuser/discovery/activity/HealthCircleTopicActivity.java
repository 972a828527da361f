/*
 * Hosts the topic feed screen: the title comes from the TOPIC_NAME extra, and the TOPIC_ID extra
 * is passed as a string argument to a HealthCircleTopicFragment placed in the fragment container.
 */
package com.veltefen.xuser.discovery.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.discovery.HealthCircleTopicFragment;

public class HealthCircleTopicActivity extends FragmentActivity {

    public int topicId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_circle_topic);
        String name=getIntent().getStringExtra("TOPIC_NAME");
        AppHeaderUi.setTitle(this, name);
        topicId = getIntent().getIntExtra("TOPIC_ID", 0);
        HealthCircleTopicFragment topicFragment = new HealthCircleTopicFragment();
        Bundle bundle = new Bundle();
        // A missing extra gives the string "0".
        bundle.putString("TOPIC_ID", topicId + "");
        topicFragment.setArguments(bundle);
        // On recreation the fragment manager restores the earlier fragment, so adding only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, topicFragment).commit();
        }
    }
}
