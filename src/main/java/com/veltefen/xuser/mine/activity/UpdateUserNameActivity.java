/*
 * Edits the user's real name. Save writes the text into the self-info User and sends
 * UpdateUserInfoTask, after keeping the old name. The activity registers as an HttpObserver in
 * onCreate and removes itself in onDestroy. update() closes the screen on success; on failure it
 * puts the old name back and shows the server's error message. Save is enabled only while the
 * field is non-empty.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateUserInfoTask;
import com.veltefen.xuser.utils.ToastUtils;

public class UpdateUserNameActivity extends FragmentActivity implements HttpObserver {

    private EditText editText;
    private User user;
    private String previousName;
    protected Context mContext;

    public UpdateUserNameActivity() {
        super();
        user = CommonUtils.getSelfInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_update_username);
        AppHeaderUi.setTitle(this, "姓名");
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setRightBtnTxt(this, "保存");

        editText = findViewById(R.id.editText);
        // The field starts with the current realName, with the cursor at its end.
        editText.setText(user.realName);
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validation();
            }
        });

        validation();
    }

    public void leftTxtBtnClick(View view) {
        finish();
    }

    public void rightTxtBtnClick(View view) {
        ActivityProgressUi.show(this, "正在保存");
        // The old name is saved first so update() can restore it if the request fails.
        previousName = CommonUtils.getSelfInfo().realName;
        // The name must be in the self-info User before sending, because UpdateUserInfoTask is
        // built from that object.
        CommonUtils.getSelfInfo().realName = editText.getText().toString();
        HttpTasks.send(this, new UpdateUserInfoTask(CommonUtils.getSelfInfo()));
    }

    @Override
    public void update(HttpTask task) {
        // The progress indicator is cancelled for any finished task before its type is checked.
        ActivityProgressUi.cancel(this);
        if (task instanceof UpdateUserInfoTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            } else {
                // Restores the name saved in rightTxtBtnClick so the local User matches what the
                // server still holds.
                CommonUtils.getSelfInfo().realName = previousName;
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    /**
     * TextUtils.isEmpty checks only length, so text made only of spaces still enables Save.
     */
    private void validation() {
        AppHeaderUi.enableRightTxtBtn(this, false);
        if (TextUtils.isEmpty(editText.getText())) {
            return;
        }
        AppHeaderUi.enableRightTxtBtn(this, true);
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
