package com.veltefen.xuser.message.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.databinding.ActivityGroupChatInfoBinding;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.network.http.DelGroupTask;
import com.veltefen.xuser.network.http.ExitGroupTask;
import com.veltefen.xuser.network.http.GroupSettingTask;
import com.veltefen.xuser.network.http.HttpTask;

/**
 * Settings screen of a group chat, for the group id extra: it shows the stored group, keeps
 * pinning locally, sends mute and show-names to the server, and lets the creator dissolve the
 * group and anyone else leave it.
 */
public class GroupChatInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ActivityGroupChatInfoBinding binding;
    private Group group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGroupChatInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        group = DAOFactory.getInstance().getGroupDAO().getGroup(getIntent().getIntExtra("com.nu.extra.groupid", 0));
        if (group == null) {
            finish();
            return;
        }
        freshView();
        binding.swStick.setOnCheckedChangeListener(this);
        binding.swSilence.setOnCheckedChangeListener(this);
        binding.swShowName.setOnCheckedChangeListener(this);
        binding.delBtn.setText(isCreator() ? "解散该群" : "退出该群");
        binding.delBtn.setOnClickListener(v -> {
            showPd(isCreator() ? "正在解散" : "正在退出");
            sendHttpTask(isCreator() ? new DelGroupTask(group) : new ExitGroupTask(group));
        });
    }

    private boolean isCreator() {
        return group.createUserId == CommonUtils.getSelfInfo().userId;
    }

    private void freshView() {
        binding.groupName.setText(group.groupName);
        binding.groupDesc.setText(group.groupIntro);
        binding.groupId.setText(String.valueOf(group.groupId));
        binding.groupNotice.setText(group.notice);
        binding.myNick.setText(group.mynick);
        binding.lbUsers.setText(String.valueOf(group.userCnt));
        DisplayImage(binding.groupAvatar, group.groupAvatar);
        binding.swStick.setChecked(group.stick);
        binding.swSilence.setChecked(group.silence);
        binding.swShowName.setChecked(group.show_name);
    }

    /**
     * Compares with group, so freshView's setChecked sends nothing. Silence and show-names change
     * group only when the server accepts them.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == binding.swStick) {
            if (group.stick != isChecked) {
                group.stick = isChecked;
                DAOFactory.getInstance().getGroupDAO().updateParams(group.groupId, null, isChecked, null, group.mynick);
            }
        } else if (buttonView == binding.swSilence) {
            if (group.silence != isChecked) {
                GroupSettingTask task = new GroupSettingTask(group.groupId);
                task.setSilence(isChecked);
                sendHttpTask(task);
            }
        } else if (buttonView == binding.swShowName) {
            if (group.show_name != isChecked) {
                GroupSettingTask task = new GroupSettingTask(group.groupId);
                task.setShowName(isChecked);
                sendHttpTask(task);
            }
        }
    }

    @Override
    public void update(HttpTask task) {
        super.update(task);
        if (task instanceof GroupSettingTask) {
            GroupSettingTask t = (GroupSettingTask) task;
            if (t.getCode() == 0) {
                if (t.silence != -1) {
                    group.silence = t.silence == 1;
                    onCheckedChanged(binding.swSilence, binding.swSilence.isChecked());
                }
                if (t.showName != -1) {
                    group.show_name = t.showName == 1;
                    onCheckedChanged(binding.swShowName, binding.swShowName.isChecked());
                }
                DAOFactory.getInstance().getGroupDAO().updateParams(group.groupId, group.silence, null, group.show_name, group.mynick);
            } else {
                toast("请求失败");
                freshView();
            }
        } else if (task instanceof DelGroupTask || task instanceof ExitGroupTask) {
            cancelPd();
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            } else {
                toast(task.getErrorMsg());
            }
        }
    }
}
