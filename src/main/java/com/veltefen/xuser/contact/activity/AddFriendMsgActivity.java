/*
 * Screen for sending a friend request, with a short verification message, to the user whose id
 * comes in the intent. onCreate fills in the message from the intent's description, or from the
 * user's own real name if there is none. The right header button sends an AddFriendTask, and
 * update reads the server code to show a toast, open a one-to-one chat, or stay open.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.network.http.AddFriendTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;

public class AddFriendMsgActivity extends FragmentActivity implements HttpObserver {

    private EditText msgEdit;
    private int userid;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        // Defaults to 0 when the extra is missing; the value is passed to AddFriendTask unchanged.
        userid = getIntent().getIntExtra("com.nu.extra.userid", 0);
        String groupName = getIntent().getStringExtra("com.nu.extra.desc");
        setContentView(R.layout.activity_add_friend_msg);
        AppHeaderUi.setTitle(this, "朋友验证");
        msgEdit = (EditText) findViewById(R.id.msg);
        if (!TextUtils.isEmpty(groupName)) {
            msgEdit.setText("我是" + groupName);
        } else {
            msgEdit.setText("我是" + CommonUtils.getSelfInfo().realName);
        }
        // Puts the cursor after the prefilled text so that typing continues it.
        msgEdit.setSelection(msgEdit.getText().length());
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setRightBtnTxt(this, "发送");
    }

    public void leftTxtBtnClick(View view) {
        this.finish();
    }

    public void rightTxtBtnClick(View view) {
        ActivityProgressUi.show(this, "请求发送中");
        AddFriendTask task = new AddFriendTask(userid, msgEdit.getText().toString());
        HttpTasks.send(this, task);
    }

    @Override
    public void update(HttpTask httpTask) {
        // The progress indicator is dismissed for every task update, including updates that are
        // not an AddFriendTask.
        ActivityProgressUi.cancel(this);
        if (!(httpTask instanceof AddFriendTask)) {
            return;
        }
        AddFriendTask task = (AddFriendTask) httpTask;
        if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
            int code = task.getCode();

            // Successful results split three ways: 104 and 221 show the server message or a
            // default success toast; 0 and 105 open a chat with the returned friend id; any other
            // code shows a request-sent toast. All three close the screen, while a failed request
            // keeps it open with the error shown.
            if (code == 104 || code == 221) {
                String msg = httpTask.getErrorMsg();
                ToastUtils.show(mContext, TextUtils.isEmpty(msg) ? "验证请求发送成功" : msg);
                finish();
            } else if(code == 0 || code == 105){

                openChatAndFinish(task.getFriendUserId());

            }else{
                ToastUtils.show(mContext, "请求已发送");
                finish();
            }
        } else {
            ToastUtils.show(mContext, httpTask.getErrorMsg());
        }
    }

    private void openChatAndFinish(int userId) {
        // A non-positive id skips opening the chat, but the screen still closes.
        if (userId > 0) {
            VeltefenImNav.openC2CChat(this, userId, null);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
