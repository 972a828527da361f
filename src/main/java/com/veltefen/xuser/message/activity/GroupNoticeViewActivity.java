package com.veltefen.xuser.message.activity;

import android.os.Bundle;

import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.databinding.ActivityGroupNoticeViewBinding;

/**
 * Shows the notice text of a group or meeting room, handed in as the message extra; the close
 * button ends the screen.
 */
public class GroupNoticeViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityGroupNoticeViewBinding binding = ActivityGroupNoticeViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.notice.setText(getIntent().getStringExtra("com.veltefen.extra.msg"));
        binding.btnClose.setOnClickListener(v -> finish());
    }
}
