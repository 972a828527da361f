/*
 * Lets the user write a text-only circle message, prefilled from the "content" intent extra, and
 * send it as a SendCircleMsgTask through HttpTasks. The activity registers with HttpTaskObserver
 * in onCreate and unregisters in onDestroy, and the finished task comes back through update. A
 * TextWatcher keeps the header title showing how many of 1000 characters are left. The left header
 * button asks for confirmation before finishing, and the right one builds the CircleMessage. The
 * activity closes once the server answers OK and otherwise shows the task's error text.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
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
import com.veltefen.xuser.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SendCircleTxtMsgActivity extends FragmentActivity implements HttpObserver {

	private EditText contentEdit;
	/**
	 * getStringExtra gives null when the extra is absent, and TextUtils.isEmpty below treats that
	 * the same as an empty string.
	 */
	private String beforString = "";
	private CheckBox isOpen;
	public IConfirmDialog confirmDialog;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_send_circle_txt_msg);
		AppHeaderUi.setLeftBtnTxt(this, "取消");
		beforString = getIntent().getStringExtra("content");
		isOpen = (CheckBox) findViewById(R.id.open_or_not);
		contentEdit = (EditText) findViewById(R.id.msgContent);

		// Half of the stored preference value in pixels, e.g. a stored 1600 gives an 800 pixel
		// edit box.
		contentEdit.setHeight(PreferenceHelper.getInt("com.veltefen.height") / 2);
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.requestFocus();
		// The soft keyboard is requested 500 ms after focus through a one-shot Timer, which
		// cancels itself after its single run so its thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) contentEdit.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(contentEdit, 0);
				timer.cancel();
			}
		}, 500);
		AppHeaderUi.setRightBtnTxt(this, "发送");

		AppHeaderUi.setTitle(this, "发表文字（1000）");
		// The prefill runs before the watcher is attached, so it does not call afterTextChanged
		// and the title keeps the 1000 set above until the next edit.
		if (!TextUtils.isEmpty(beforString)) {
			contentEdit.setText(beforString);
		}
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count, e.g. 1003 characters gives -3, which shows the over-limit toast
				// and puts -3 in the title.
				int num = 1000 - s.length();
				if (num < 0) {
					Toast.makeText(SendCircleTxtMsgActivity.this, "字数超限！", Toast.LENGTH_LONG).show();
				}
				AppHeaderUi.setTitle(SendCircleTxtMsgActivity.this, "发表文字（" + num + "）");
			}
		});

	}

	/**
	 * ok dismisses the dialog and finishes the activity, and cancle only dismisses it; the
	 * callbacks read the confirmDialog field, which is assigned before show is called.
	 */
	public void leftTxtBtnClick(View view) {
		confirmDialog = PermissionUi.createConfirmDialog(SendCircleTxtMsgActivity.this, new ConfirmDialogListener() {

			@Override
			public void ok() {
				confirmDialog.dismiss();
				finish();
			}

			@Override
			public void cancle() {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.setMessage("放弃本次操作？");
		confirmDialog.setConfirm("确认");
		confirmDialog.setCancle("取消");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	public void rightTxtBtnClick(View view) {
		// Empty text stops here with a toast, before the progress dialog appears.
		String content = contentEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(mContext, "未有文字输入");
			return;
		}
		ActivityProgressUi.show(this, "正在发送");
		CircleMessage message = new CircleMessage();
		message.text = content;
		// Message type 1, and the timestamp is in whole seconds since the epoch.
		message.msgType = 1;
		message.userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		message.time = System.currentTimeMillis() / 1000;
		// When getSelfInfo returns null, avatar and name stay unset and the message is sent
		// without them.
		User user = CommonUtils.getSelfInfo();
		if (user != null) {
			message.avatar = user.avatar;
			message.name = user.getDisplayName();
		}
		// The second task argument is always 1, and the third is 1 when the checkbox is ticked and
		// 0 when it is not.
		if (isOpen.isChecked()) {// 公开
			HttpTasks.send(SendCircleTxtMsgActivity.this, new SendCircleMsgTask(message, 1, 1));
		} else {// 不公开
			HttpTasks.send(SendCircleTxtMsgActivity.this, new SendCircleMsgTask(message, 1, 0));
		}

	}

	@Override
	public void update(HttpTask task) {
		// The progress dialog is hidden for every task this observer receives, before its type is
		// checked.
		ActivityProgressUi.cancel(SendCircleTxtMsgActivity.this);
		if (task instanceof SendCircleMsgTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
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
