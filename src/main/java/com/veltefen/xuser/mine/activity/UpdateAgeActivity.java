/*
 * Edits the user's age as a whole number and saves it to the server as a birthday. The field shows
 * an age derived from the stored birth year. Save turns the entered age back into a birthday that
 * keeps the old month and day, writes it into the self-info User and sends it with
 * UpdateUserInfoTask. The activity registers as an HttpObserver in onCreate and removes itself in
 * onDestroy. update() closes the screen on success; otherwise it restores the previous birthday
 * and shows the error.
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
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.Calendar;

public class UpdateAgeActivity extends FragmentActivity implements HttpObserver {

    private EditText editText;
    private User user;
    private String previousBirthday;
    protected Context mContext;

    public UpdateAgeActivity() {
        super();
        // The User from CommonUtils.getSelfInfo() is the object rightTxtBtnClick edits in place
        // and the one the task is built from.
        user = CommonUtils.getSelfInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_update_age);
        AppHeaderUi.setTitle(this, "年龄");
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setRightBtnTxt(this, "保存");

        editText = findViewById(R.id.editText);
        // An unknown birthday leaves the field empty, which keeps Save disabled.
        editText.setText(getAge(user.birthday));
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

        // Called once here so the Save button matches the starting text before any edit.
        validation();
    }

    /**
     * The year is the current year minus age; month and day are copied from the stored birthday
     * when it contains "-" and otherwise default to "01". For example, with current year Y, age 30
     * and a stored birthday ending in -05-17, the result is (Y-30)-05-17.
     */
    private String getBirthday(int age) {
        String birthday;
        String myYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - age);
        String myMonth = "01";
        String myDay = "01";
        String birthdayStr = user.birthday;
        if (!TextUtils.isEmpty(birthdayStr) && birthdayStr.contains("-")) {
            String[] time = birthdayStr.split("-");
            myMonth = time[1];
            myDay = time[2];
        }
        birthday = myYear + "-" + myMonth + "-" + myDay;
        return birthday;
    }

    /**
     * Only the year parts are subtracted, so the result ignores whether this year's birthday has
     * passed. With a birth year 30 below the current year, it returns "30". An empty birthday, one
     * without "-", or exactly "1910-01-01" gives "".
     */
    private String getAge(String birthdayStr) {
        String age = "";
        String myAge = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        if (!TextUtils.isEmpty(birthdayStr) && !"1910-01-01".equals(birthdayStr) && birthdayStr.contains("-")) {
            String birthYear = birthdayStr.split("-")[0];
            age = String.valueOf(StringParser.toInt(myAge) - StringParser.toInt(birthYear));
        }

        return age;
    }

    public void leftTxtBtnClick(View view) {
        finish();
    }

    public void rightTxtBtnClick(View view) {
        ActivityProgressUi.show(this, "正在保存");
        // The new birthday is written to the user object before the request is sent. A failed
        // update restores the old value.
        previousBirthday = user.birthday;
        // The typed text is parsed with StringParser.toInt and converted to a birthday before the
        // request is built from user.
        user.birthday = getBirthday(StringParser.toInt(editText.getText().toString()));
        HttpTasks.send(this, new UpdateUserInfoTask(user));
    }

    @Override
    public void update(HttpTask task) {
        ActivityProgressUi.cancel(this);
        if (task instanceof UpdateUserInfoTask) {
            // Results of other task types are ignored, but the progress indicator is cancelled for
            // every task.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            } else {
                user.birthday = previousBirthday;
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    private void validation() {
        // Save is disabled first and re-enabled only when the field has at least one character.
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
