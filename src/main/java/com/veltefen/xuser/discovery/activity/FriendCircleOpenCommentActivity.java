package com.veltefen.xuser.discovery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.databinding.ActivityFriendCircleOpenCommentBinding;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.network.http.GetCircleOneMsgTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments (extra "type" 1) or all likes (type 2) of one circle post ("msgid").
 */
public class FriendCircleOpenCommentActivity extends FragmentActivity implements HttpObserver {
    private ActivityFriendCircleOpenCommentBinding binding;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFriendCircleOpenCommentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        type = getIntent().getIntExtra("type", CircleComment.TYPE_COMMENT);
        boolean likes = type == CircleComment.TYPE_PRAISE;
        binding.praiseList.setVisibility(likes ? View.VISIBLE : View.GONE);
        binding.commentList.setVisibility(likes ? View.GONE : View.VISIBLE);
        HttpTaskObserver.add(this);
        long msgId;
        try {
            msgId = Long.parseLong(getIntent().getStringExtra("msgid"));
        } catch (NumberFormatException e) {
            finish();
            return;
        }
        HttpTasks.send(this, new GetCircleOneMsgTask(msgId));
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    @Override
    public void update(HttpTask task) {
        if (!(task instanceof GetCircleOneMsgTask) || task.getResultCode() != HttpTask.ResultCode.OK) {
            return;
        }
        List<String> comments = new ArrayList<>();
        List<String> likers = new ArrayList<>();
        for (CircleComment c : ((GetCircleOneMsgTask) task).cm.commentList) {
            if (c.type == CircleComment.TYPE_PRAISE) {
                likers.add(c.cname);
            } else if (TextUtils.isEmpty(c.rname)) {
                comments.add(c.cname + "：" + c.text);
            } else {
                comments.add(c.cname + " 回复 " + c.rname + "：" + c.text);
            }
        }
        binding.praiseList.setText(TextUtils.join("、", likers));
        binding.commentList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, comments));
    }
}
