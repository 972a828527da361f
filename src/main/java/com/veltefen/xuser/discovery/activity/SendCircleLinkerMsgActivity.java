/*
 * Posts a shared link to the circle with an optional comment. It receives a CircleMessage that
 * already describes the link through the com.veltefen.extra.msg extra and shows its icon and
 * title. The send button fills in the text, user id, avatar and name and sends SendCircleMsgTask.
 * update hides the progress indicator and closes the screen on success or shows the server's
 * error.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendCircleMsgTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;

public class SendCircleLinkerMsgActivity extends FragmentActivity implements HttpObserver {
    protected Context mContext;
    private EditText contentEdit;
    /**
     * Null when the extra is missing; then onCreate leaves icon and title unset and
     * rightTxtBtnClick does nothing.
     */
    private CircleMessage mCM;
    private CheckBox isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_send_circle_linker_msg);
        isOpen = (CheckBox)findViewById(R.id.open_or_not);
        mCM = (CircleMessage)getIntent().getSerializableExtra("com.veltefen.extra.msg");
        contentEdit= (EditText)findViewById(R.id.msgContent);
        AppHeaderUi.setRightBtnTxt(this, "发送");
        // The send button label is set before this return, so it still shows without a message.
        if(mCM == null) return;
        ImageView icon= (ImageView)findViewById(R.id.icon);
        TextView title = (TextView)findViewById(R.id.title);
        // The icon is loaded only when a URL is present; the title is always set.
        if(!TextUtils.isEmpty(mCM.icon))
            ImageDisplay.display(icon,mCM.icon);
        title.setText(mCM.title);
    }

    public void rightTxtBtnClick(View v){
        if(mCM == null) return;
        String content = contentEdit.getText().toString();
        ActivityProgressUi.show(SendCircleLinkerMsgActivity.this, "正在发送");
        int type;
        // Text is set even when empty; the type is 5 for a bare link and 13 for a link with a
        // comment.
        mCM.text=content;
        if(TextUtils.isEmpty(content)){
            type=5;
        }else{
            type=13;
        }
        mCM.userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        User me = CommonUtils.getSelfInfo();
        if(me != null){
            mCM.avatar=me.avatar;
            mCM.name=me.getDisplayName();
        }
        // The checkbox state is passed as 1 or 0 in SendCircleMsgTask's third argument.
        if (isOpen.isChecked()) {
            HttpTasks.send(SendCircleLinkerMsgActivity.this, new SendCircleMsgTask(mCM, type, 1));
        }
        else {
            HttpTasks.send(SendCircleLinkerMsgActivity.this, new SendCircleMsgTask(mCM, type, 0));
        }
    }

    @Override
    public void update(HttpTask task) {
        // Progress is hidden for every task this observer receives, before checking the task type.
        ActivityProgressUi.cancel(this);
        if(task instanceof SendCircleMsgTask){
            if(task.getResultCode() == HttpTask.ResultCode.OK)
                finish();
            else
                ToastUtils.show(mContext, task.getErrorMsg());
        }
    }

    @Override
    protected void onDestroy(){
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
