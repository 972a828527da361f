/*
 * Lets the user type a new quick reply and sends it to the server with the TYPE extra from the
 * intent (default 1). The Save button stays disabled while the field is empty, and the activity
 * closes only when the add task reports success.
 */
package com.veltefen.xuser.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.AddReplyTemplateTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

public class QuickReplyAddActivity extends FragmentActivity implements HttpObserver {
	private EditText quickReplyEdit;
	/**
	 * Reply type taken from the launching intent; it is sent with the new text.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		HttpTaskObserver.add(this);
		
		setContentView(R.layout.activity_quick_reply_add);
		Intent i = getIntent();
		type = i.getIntExtra("TYPE", 1);

		quickReplyEdit = (EditText) findViewById(R.id.editText);
		AppHeaderUi.setTitle(this, "新建");
		AppHeaderUi.setLeftBtnTxt(this, "取消");
		AppHeaderUi.setRightBtnTxt(this, "保存");
		// Disabled at first because the field starts empty.
		AppHeaderUi.enableRightTxtBtn(this, false);

		// Saving is only possible once some text has been entered
		quickReplyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				AppHeaderUi.enableRightTxtBtn(QuickReplyAddActivity.this,
						s.length() > 0);
			}
		});
	}

	public void leftTxtBtnClick(View v) {
		finish();
	}

	public void rightTxtBtnClick(View v) {
		// Only sends the request; closing waits for update().
		HttpTasks.send(this, new AddReplyTemplateTask(quickReplyEdit.getText().toString(), type));
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof AddReplyTemplateTask) {
			// On any result other than OK the screen stays open with the text kept, so the user
			// can save again.
			if (task.getResultCode() == HttpTask.ResultCode.OK)
				finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters so a task that finishes late no longer reaches this activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();		
	}
}
