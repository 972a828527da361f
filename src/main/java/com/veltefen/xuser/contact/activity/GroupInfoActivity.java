/*
 * Shows a group's name, intro and avatar from the Group passed in the intent, and lets the user
 * start a join request. If that group is already in the local group table, it opens
 * GroupChatInfoActivity with the group id and finishes. addGroup hands the group to
 * AddGroupMsgActivity. update closes the screen when an AddGroupTask succeeds, or shows its error
 * otherwise.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.message.activity.GroupChatInfoActivity;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.network.http.AddGroupTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

public class GroupInfoActivity extends BaseActivity {
    private TextView groupName;
    private TextView groupDesc;
    private ImageView groupAvatar;
    protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder()
            .cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).build();
    private Group group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = (Group)getIntent().getSerializableExtra("com.nu.extra.group");
        if (group != null) {
            // The lookup is by id, so the stored copy, not the intent's copy, decides whether to
            // redirect.
            Group grp = DAOFactory.getInstance().getGroupDAO().getGroup(group.groupId);
            if (grp != null) {
                Intent intent = new Intent(this, GroupChatInfoActivity.class);
                intent.putExtra("com.nu.extra.groupid", grp.groupId);
                startActivity(intent);
                finish();
            }
        }
        setContentView(R.layout.activity_group_info);
        setHeaderTitle(R.string.label_group_info);
        initViews();
        refreshData();
    }

    private void initViews() {
        groupName = (TextView)findViewById(R.id.groupName);
        groupDesc = (TextView)findViewById(R.id.groupDesc);
        groupAvatar = (ImageView)findViewById(R.id.groupAvatar);
    }

    public void addGroup(View v) {
        Intent intent = new Intent(this, AddGroupMsgActivity.class);
        // Forwards the same serialized Group under the same extra key.
        intent.putExtra("com.nu.extra.group", group);
        startActivity(intent);
    }

    @Override
    public void update(HttpTask task) {
        super.update(task);
        if (task instanceof AddGroupTask) {
            // Any progress dialog is dismissed before the result is judged, on success and on
            // failure alike.
            cancelPd();
            HttpTask.ResultCode code = task.getResultCode();
            if (code == HttpTask.ResultCode.OK) {
                finish();
            } else {
                toast(task.getErrorMsg());
            }
        }
    }

    private void refreshData() {
        // A missing group leaves all three views at their layout defaults.
        if (group != null) {
            groupName.setText(group.groupName);
            groupDesc.setText(group.groupIntro);
            // With no avatar URL, the image view keeps its layout default.
            if (!TextUtils.isEmpty(group.groupAvatar)) {
                DisplayImage(groupAvatar, group.groupAvatar);
            }
        }
    }
}
