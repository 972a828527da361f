/*
 * Takes free text and saves it as a favorite text message for the signed-in user. The done button
 * is enabled only while the field is non-empty. Tapping it builds a text message stamped with the
 * current time and the stored user id, then sends an AddFavoriteTask. update() closes the screen
 * once that task reports back, whatever its result code.
 */
package com.veltefen.xuser.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

public class FavoriteAddTxtActivity extends FragmentActivity implements HttpObserver {
    private EditText favoriteTxtEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_favorite_add_txt);
        favoriteTxtEdit = (EditText) findViewById(R.id.favoriteTxt);
        AppHeaderUi.setTitle(this, "文字");
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setRightBtnTxt(this, "完成");
        // Disabled at start because the field is empty; the watcher enables it once text appears.
        AppHeaderUi.enableRightTxtBtn(this, false);
        favoriteTxtEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field disables the button again.
                AppHeaderUi.enableRightTxtBtn(FavoriteAddTxtActivity.this, s.length() > 0);
            }
        });
    }

    public void leftTxtBtnClick(View v) {
        finish();
    }

    public void rightTxtBtnClick(View v) {
        // The cast relies on MsgFactory returning a MsgText for MT_TEXT.
        MsgText msg = (MsgText)MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_TEXT);
        msg.setBody(favoriteTxtEdit.getText().toString());
        msg.createTime = System.currentTimeMillis();
        // The creator id comes from preferences, while the User passed with the task comes from
        // getSelfInfo.
        msg.createId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        User user = CommonUtils.getSelfInfo();
        HttpTasks.send(this, new AddFavoriteTask(msg, user));
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof AddFavoriteTask) {
           // Finishes on any AddFavoriteTask result, whether it succeeded or failed.
           finish();
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
