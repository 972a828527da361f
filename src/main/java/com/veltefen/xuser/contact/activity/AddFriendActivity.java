/*
 * Screen for finding users to befriend. It shows the user's own account, searches by keyword, and
 * links to the user's own QR code, a dietitian list and a QR scanner. A search starts a
 * FindUserTask and shows a progress indicator. The result arrives through update, which the
 * activity receives from the moment it registers with HttpTaskObserver in onCreate until onDestroy
 * removes it. On success the found users go to FindUserNavigationHelper; on failure the server
 * message is shown.
 */
package com.veltefen.xuser.contact.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.activity.MyTwoDimenCodeActivity;
import com.veltefen.xuser.network.http.FindUserTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.zxing.activity.TwoDimenScanActivity;

public class AddFriendActivity extends FragmentActivity implements HttpObserver {

    private EditText searchKeyword;
    private TextView accountTxtView;
    protected Context mContext;

    private FindUserTask findUserTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_add_friend);

        AppHeaderUi.setTitle(this, R.string.label_add_friend);
        searchKeyword = (EditText) findViewById(R.id.searchKeyword);
        accountTxtView = (TextView) findViewById(R.id.accountNum);
        accountTxtView.setText("我的账号是:" + PreferenceHelper.getString("account"));
        // Fires on the keyboard's search action or on an Enter key-down event. Checking for
        // ACTION_DOWN stops the matching key-up from starting a second search, and returning true
        // consumes the event.
        searchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchUser();
                    return true;
                }
                return false;
            }
        });
    }

    public void nearby(View view) {
    }

    public void twoDimenClick(View v) {
        startActivity(new Intent(mContext, MyTwoDimenCodeActivity.class));
    }

    public void scan(View v) {
        openScan();
    }

    public void addDietician(View view) {
        Intent dieticianIntent = new Intent(this, DieticianActivity.class);
        startActivity(dieticianIntent);
    }

    /**
     * The keyword is trimmed first, so input made only of spaces counts as empty: a prompt is
     * shown and nothing is sent.
     */
    private void searchUser() {
        String keyword = searchKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(mContext, "请输入搜索条件");
            return;
        }
        ActivityProgressUi.show(this, "请稍候...");
        // Kept in a field so update can pick out this search's response by task id. A new search
        // replaces it, so responses to an older search are ignored.
        findUserTask = new FindUserTask(keyword);
        HttpTasks.send(this, findUserTask);
    }

    /**
     * When camera permission is already granted, the scanner opens directly; otherwise the
     * permission is requested and the scanner opens from the request callback.
     */
    private void openScan() {
        boolean hasPermission = PmsRequests.isGranted(this, Manifest.permission.CAMERA);
        if (!hasPermission) {
            PmsRequests.request(this, new PmsCallBackListener() {

                @Override
                public void onResult() {
                    startActivity(new Intent(AddFriendActivity.this, TwoDimenScanActivity.class));
                }
            }, Manifest.permission.CAMERA);
        } else {
            startActivity(new Intent(AddFriendActivity.this, TwoDimenScanActivity.class));
        }
    }

    @Override
    public void update(HttpTask httpTask) {
        // Other tasks are ignored without touching the progress indicator, and so is every update
        // before any search has started. A failure with an empty error message closes the
        // indicator and shows nothing.
        if (findUserTask != null && findUserTask.getTaskId() == httpTask.getTaskId()) {
            ActivityProgressUi.cancel(this);
            if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
                FindUserNavigationHelper.openSearchResults(mContext, findUserTask.userList);
            } else {
                if (!TextUtils.isEmpty(httpTask.getErrorMsg())) {
                    ToastUtils.show(mContext, httpTask.getErrorMsg());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

}
