/*
 * A search screen for groups. As the user types, the watcher stores the text in searchVal and
 * echoes it in a prompt area that hides when the field is empty. findUser shows a progress dialog
 * and sends a FindGroupTask for that text. update handles only that task: a non-empty result opens
 * FindGroupResultActivity with the list and the search text, an empty one shows a not-found
 * dialog, and a failure toasts the server message.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.network.http.FindGroupTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;

public class FindGroupActivity extends FragmentActivity implements HttpObserver{
	private EditText account;
	private TextView findLabel;
	private View findUserArea;
	/**
	 * The last text seen by the watcher. It stays null until the text first changes, so a search
	 * before any typing sends null.
	 */
	private String searchVal;
	/**
	 * Holds the latest search so update can pick out its result by reference; each search replaces
	 * it.
	 */
	private FindGroupTask findGroupTask;
	protected Context mContext;
    /**
     * Kept in a field because the listener passed to createConfirmDialog reads it at click time,
     * after the assignment has finished.
     */
    public IConfirmDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_find_group);
		account = (EditText) findViewById(R.id.groupVal);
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
				// Saved on every edit, so findUser searches exactly the text shown in the label.
				searchVal = s.toString();
				if(TextUtils.isEmpty(s)) {
					findUserArea.setVisibility(View.GONE);
				} else {
					findUserArea.setVisibility(View.VISIBLE);
					findLabel.setText(s);
				}
			}
		});
	}
	
	/**
	 * Has the public void (View) shape that an android:onClick attribute needs; nothing in this
	 * class calls it.
	 */
	public void findUser(View v){
		ActivityProgressUi.show(this, "正在查找");
		// Progress is shown before sending and is cancelled in update only when this task's result
		// arrives.
		HttpTasks.send(this, findGroupTask = new FindGroupTask(searchVal));
	}
	
	public void cancel(View v){
		finish();
	}


	@Override
	public void update(HttpTask httpTask) {
		// Reference comparison: a result from an earlier search, already replaced in
		// findGroupTask, is ignored.
		if(httpTask == findGroupTask) {
			ActivityProgressUi.cancel(this);
			if(httpTask.getResultCode() == HttpTask.ResultCode.OK) {
				ArrayList<Group> groupList = findGroupTask.groupList;
				if(groupList != null && !groupList.isEmpty()) {
					Intent intent = new Intent(this, FindGroupResultActivity.class);
					// The result screen reads the list and the search text under these same two
					// keys, and uses the text for highlighting.
					intent.putExtra("groupList", groupList);
					intent.putExtra("searchVal", searchVal);
					startActivity(intent);
				} else {
					confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
						@Override
						public void ok() {
							confirmDialog.dismiss();
						}

						@Override
						public void cancle() {
							confirmDialog.dismiss();
						}
					});
					confirmDialog.setMessage("该群号或群名称不存在，请重新输入。");
					confirmDialog.setConfirm("确定");
					// Only the buttons close the dialog. Both just dismiss it, leaving the input
					// for another try.
					confirmDialog.setCanceledOnTouchOutside(false);
					confirmDialog.show();
				}
			} else {
				// The server's message is shown as it is, with no empty check.
				ToastUtils.show(mContext,httpTask.getErrorMsg());

			}
		}
	}


	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

}
