package com.veltefen.xuser.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomOfMineForSelectActivity;
import com.veltefen.xuser.message.forward.TimForwardHelper;
import com.veltefen.xuser.model.Favorite;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.DelFavoriteTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows one favorited text message with its sender and the saved date, and offers forwarding it (to a
 * friend or group, or to a meeting room) or deleting it, as FavoriteDetailVideoActivity does for videos.
 * The image and audio detail screens extend it with their own content.
 */
public class FavoriteDetailTextActivity extends FragmentActivity implements HttpObserver {
    protected Context mContext;
    protected Favorite favorite;
    protected MsgBase msg;
    private IConfirmDialog confirmDialog;

    protected int layoutId() {
        return R.layout.activity_favorite_detail_text;
    }

    protected void showContent() {
        ((TextView) findViewById(R.id.fa_detail_text)).setText(msg.getText());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(layoutId());
        favorite = (Favorite) getIntent().getSerializableExtra("com.nu.extra.favorite");
        msg = (MsgBase) getIntent().getSerializableExtra("com.veltefen.extra.msg");
        AppHeaderUi.setTitle(this, "收藏");
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_user_info_setting);
        UserBase user = favorite.getUser();
        ((TextView) findViewById(R.id.fa_detail_name)).setText(user.getDisplayName());
        ImageDisplay.display((ImageView) findViewById(R.id.fa_detail_avatar), user.avatar);
        if (0 < favorite.createtime) {
            ((TextView) findViewById(R.id.fa_detail_date)).setText("收藏于"
                    + new SimpleDateFormat("yyyy-MM-dd").format(new Date(favorite.createtime)));
        }
        showContent();
    }

    public void rightBtnClick2(View v) {
        String[] items = {"发送给好友或群组", "发送至会议室", "删除"};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            if (which == 0) {
                ArrayList<MsgBase> forwards = new ArrayList<MsgBase>();
                forwards.add(msg);
                ContactActivityHelper.forward(this, forwards, 1);
            } else if (which == 1) {
                startActivityForResult(new Intent(this, HealthMeetingRoomOfMineForSelectActivity.class), 3);
            } else if (which == 2) {
                confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
                    @Override
                    public void ok() {
                        confirmDialog.dismiss();
                        ArrayList<Favorite> selectedList = new ArrayList<Favorite>();
                        selectedList.add(favorite);
                        HttpTasks.send(FavoriteDetailTextActivity.this, new DelFavoriteTask(selectedList));
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage("确定要删除此收藏？");
                confirmDialog.setConfirm("确定");
                confirmDialog.setCancle("取消");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        if (resultCode == RESULT_OK && requestCode == 3 && dataIntent != null) {
            TimForwardHelper.forwardToMeetingRoom(this, msg, dataIntent.getIntExtra("roomId", 0));
        }
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof DelFavoriteTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "删除成功");
                finish();
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
