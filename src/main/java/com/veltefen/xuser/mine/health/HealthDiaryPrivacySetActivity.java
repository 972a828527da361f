/*
 * Lets the user set, with one checkbox, whether the health diary is open to friends. On create the
 * activity registers with HttpTaskObserver, wires the checkbox listener and sends
 * GetHealthDiaryPrivacyTask. The reply arrives in update, which sets the box to match friendState.
 * User changes go out as SetHealthDiaryPrivacyTask: "1" when the box is checked and confirmed, "0"
 * when it is unchecked. The listener, the cancel path and update all share the ignoreCheckChange
 * flag, so changes made by code never trigger a request or the dialog.
 */
package com.veltefen.xuser.mine.health;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetHealthDiaryPrivacyTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthDiaryPrivacyTask;

/**
 * Screen with one checkbox that opens the health diary to friends; it loads the current setting on
 * start, opens the diary only after the user confirms and closes it at once.
 */
public class HealthDiaryPrivacySetActivity extends FragmentActivity implements
        HttpObserver {
    /**
     * Rebuilt on each check and kept in a field because the ok and cancle callbacks dismiss it
     * through this reference.
     */
    public IConfirmDialog confirmDialog;
    private CheckBox friendCheckBox;
    /**
     * True only between a programmatic setChecked and its reset. While it is true the listener
     * returns at once.
     */
    private boolean ignoreCheckChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the request at the end of onCreate so that its reply can reach update.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_health_diary_privacy);
        AppHeaderUi.setTitle(this,"隐私设置");

        friendCheckBox =  findViewById(R.id.openToFriendChk);
        friendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ignoreCheckChange){
                    return;
                }
                // Checking the box asks for confirmation and saves; unchecking saves directly.
                if (isChecked){
                    confirmDialog = PermissionUi.createConfirmDialog(HealthDiaryPrivacySetActivity.this, new ConfirmDialogListener() {
                        @Override
                        public void ok() {
                            confirmDialog.dismiss();
                            HttpTasks.send(HealthDiaryPrivacySetActivity.this,new SetHealthDiaryPrivacyTask("0","1"));
                        }

                        @Override
                        public void cancle() {
                            confirmDialog.dismiss();
                            // Reverting the box does not re-enter this listener, so nothing
                            // is sent.
                            ignoreCheckChange = true;
                            friendCheckBox.setChecked(false);
                            ignoreCheckChange = false;
                        }
                    });
                    confirmDialog.setMessage("你填写的健康日记内容将向你的好友开放，是否同意？");
                    confirmDialog.setConfirm("同意");
                    confirmDialog.setCancle("拒绝");
                    // Outside taps do not close the dialog, which leaves its two buttons to settle
                    // the new checked state.
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                }else {
                    HttpTasks.send(HealthDiaryPrivacySetActivity.this,new SetHealthDiaryPrivacyTask("0","0"));
                }
            }
        });
        HttpTasks.send(this,new GetHealthDiaryPrivacyTask());
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetHealthDiaryPrivacyTask){
            GetHealthDiaryPrivacyTask getHealthDiaryPrivacyTask = (GetHealthDiaryPrivacyTask) task;
            // Without this guard, loading friendState "1" would check the box, open the confirm
            // dialog and send the value back.
            ignoreCheckChange = true;
            // A friendState other than "0" or "1" leaves the box as it was.
            if (getHealthDiaryPrivacyTask.friendState.equals("0")){
                friendCheckBox.setChecked(false);
            }else if (getHealthDiaryPrivacyTask.friendState.equals("1")){
                friendCheckBox.setChecked(true);
            }
            ignoreCheckChange = false;

        }else if (task instanceof SetHealthDiaryPrivacyTask){
            SetHealthDiaryPrivacyTask setHealthDiaryPrivacyTask = (SetHealthDiaryPrivacyTask) task;
        }
    }



    @Override
    protected void onDestroy() {
        // Pairs with the add in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
