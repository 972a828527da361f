/*
 * Collects the fields for a new meeting room and sends them as one AddHealthMeetingRoomTask. The
 * fields are name, description, a checkbox flag, a join mode stored in auth, and an avatar url.
 * The avatar is picked and uploaded separately through AvatarPickUpload, and only the returned url
 * is kept. The name is the only required field. The screen closes when the create request returns
 * OK.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.AvatarPickUpload;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.AddHealthMeetingRoomTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;

public class HealthMeetingRoomNewActivity extends FragmentActivity implements HttpObserver {

    private ImageView roomAvator;
    private EditText roomName, roomDesc;
    private CheckBox checkBox;
    protected Context mContext;
    private TextView roomMode;
    /**
     * Join mode sent to the server. It starts at 0, the value the dialog assigns to its second
     * choice, "anyone can join".
     */
    private int auth = 0;
    public IConfirmDialog confirmDialog;
    /**
     * Stays null until an avatar upload succeeds; it is sent as it stands, null included.
     */
    private String roomAvatorUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_meeting_room_new);
        AppHeaderUi.setTitle(this, "新建会议室");
        roomAvator = (ImageView) findViewById(R.id.avatar);
        roomName = (EditText) findViewById(R.id.roomName);
        roomDesc = (EditText) findViewById(R.id.roomDescribe);
        checkBox = (CheckBox) findViewById(R.id.check);
        roomMode = findViewById(R.id.state);
        AppHeaderUi.setRightBtnTxt(this, "确定");

    }

    public void rightTxtBtnClick(View view) {
        // Only the name is checked, so the description may be empty.
        if (roomName.getText().length() == 0) {
            ToastUtils.show(mContext, "请填写会议室名称");
            return;
        }

        // The checkbox is sent as 1 when checked and 0 when not.
        HttpTasks.send(this, new AddHealthMeetingRoomTask(roomName.getText().toString(), roomDesc.getText().toString(), checkBox.isChecked()?1:0, auth, roomAvatorUrl));
    }

    public void getImage(View view) {
        AvatarPickUpload.pickUserAvatar(this, new AvatarPickUpload.Listener() {
            @Override
            public void onUploaded(String url) {
                roomAvatorUrl  = url;
                ImageDisplay.display(roomAvator, roomAvatorUrl);
            }

            @Override
            public void onFailed(String message) {
                // Upload failures are shown unless the message is empty or is the
                // insufficient-permission message, which is not shown here.
                if(!TextUtils.isEmpty(message) && !"权限不足".equals(message)) {
                    ToastUtils.show(mContext, message);
                }
            }
        });
    }

    public void SelectJoinMode(View view){
        AlertDialog.Builder builder =new  AlertDialog.Builder(this);
        builder.setTitle("请设置会议室加入方式");
        final String[] selects = {"需要身份验证","任何人可以加入","不可加入"};
        builder.setItems(selects, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Maps the chosen row to auth: row 0 gives 1, row 1 gives 0, and row 2 gives 2.
                // The label view shows the chosen text.
                switch (which){
                    case 0:
                        auth = 1;
                        roomMode.setText(selects[0]);
                        break;
                    case 1:
                        auth = 0;
                        roomMode.setText(selects[1]);

                        break;
                    case 2:
                        auth = 2;
                        roomMode.setText(selects[2]);

                        break;
                    default:
                        auth =0;
                        roomMode.setText(selects[0]);
                        break;
                }


            }
        });
        builder.show();
    }
    @Override
    public void update(HttpTask task) {
        // Only a successful create closes the screen. Any other result leaves the form open with
        // no message.
        if (task instanceof AddHealthMeetingRoomTask && task.getResultCode() == HttpTask.ResultCode.OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
