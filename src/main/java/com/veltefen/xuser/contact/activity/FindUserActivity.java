/*
 * A search screen for users. The watcher echoes the typed account in a prompt area, and findUser
 * shows progress and sends a FindUserTask for the current text. update passes a successful result
 * list to FindUserNavigationHelper or toasts the server's error. Results are matched to the latest
 * search by task id.
 */
package com.veltefen.xuser.contact.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.FindUserTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;

public class FindUserActivity extends FragmentActivity implements HttpObserver{
	private EditText account;
	private TextView findLabel;
	private View findUserArea;
	/**
	 * Null until the first search; update checks this before comparing ids.
	 */
	private FindUserTask findUserTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate, so update can be called before any search has been made.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_find_user);
		account = (EditText) findViewById(R.id.account);
		findLabel = (TextView) findViewById(R.id.findLabel);
		findUserArea = findViewById(R.id.findUserArea);
		account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field hides the result prompt; otherwise the prompt echoes the typed
				// text.
				if(TextUtils.isEmpty(s)) {
					findUserArea.setVisibility(View.GONE);
				} else {
					findUserArea.setVisibility(View.VISIBLE);
					findLabel.setText(s);
				}
			}
		});
	}
	
	public void findUser(View v){
		ActivityProgressUi.show(this, "正在查找");
		// Reads the field's text at tap time; each search replaces findUserTask.
		HttpTasks.send(this, findUserTask = new FindUserTask(account.getText().toString()));
	}
	
	public void cancel(View v){
		finish();
	}

	@Override
	public void update(HttpTask httpTask) {
		// Runs for every task result before the id check, so any finished task hides the progress
		// dialog.
		ActivityProgressUi.cancel(this);
		if(findUserTask != null && findUserTask.getTaskId() == httpTask.getTaskId()) {
			if(httpTask.getResultCode() == HttpTask.ResultCode.OK) {
				// The result list goes to the helper whether or not it is empty; this screen shows
				// no not-found message of its own.
				FindUserNavigationHelper.openSearchResults(this, findUserTask.userList);
			} else {
				// Toasts only when the server gave a message, so a failure without one passes
				// silently.
				if(!TextUtils.isEmpty(httpTask.getErrorMsg())) {
					ToastUtils.show(this, httpTask.getErrorMsg());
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
