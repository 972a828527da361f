/*
 * Edits one contact label: its name and a grid of members, with a trailing cell for adding members
 * and a delete mode entered by long press. onCreate builds a working copy, userList, from the
 * label passed in the intent. The grid edits only that copy, and rightTxtBtnClick writes it back
 * into label before sending a create or update task. Create, update and delete results arrive
 * through update, which closes the progress view and finishes the activity on success.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.adapter.UserGridAdapter;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.ContactLabel;
import com.veltefen.xuser.network.http.CreateLabelTask;
import com.veltefen.xuser.network.http.DelLabelTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateLabelTask;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;

public class LabelContactsActivity extends FragmentActivity implements HttpObserver, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	protected Context mContext;
	private EditText labelName;
	private GridView userGridView;
	private UserGridAdapter userGridAdapter;
	private Button delBtn;
	private ContactLabel label;
	private ArrayList<ContactInfo> userList;
	/**
	 * True while the grid shows delete controls; a long press on a member sets it and the back key
	 * clears it.
	 */
	private boolean isDelMode=false;
	public IConfirmDialog confirmDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		HttpTaskObserver.add(this);
		userGridAdapter = new UserGridAdapter(this);
		setContentView(R.layout.activity_label_contacts);
		labelName = (EditText) findViewById(R.id.labelName);
		userGridView = (GridView) findViewById(R.id.userGrid);
		delBtn = (Button) findViewById(R.id.delBtn);
		userGridView.setAdapter(userGridAdapter);
		userGridView.setOnItemClickListener(this);
		userGridView.setOnItemLongClickListener(this);
		label = (ContactLabel) getIntent().getSerializableExtra("com.nu.extra.label");
		// Without an extra the screen starts as a new, empty label.
		if (label==null) {
			label = new ContactLabel();
			label.userList = new ArrayList<ContactInfo>();
		}
		// An empty name marks a new label: the delete button is hidden and the members passed in,
		// such as those chosen in LabelActivity, are kept.
		if (TextUtils.isEmpty(label.labelName)) {
			delBtn.setVisibility(View.GONE);
			AppHeaderUi.setTitle(this, R.string.label_add_label);
		}else {
			labelName.setText(label.labelName);
			AppHeaderUi.setTitle(this, R.string.label_label_contacts);
			// For an existing label, the stored members from the DAO replace any list passed in
			// the intent.
			label.userList =DAOFactory.getInstance().getUserDAO().getLabelContactList(label.labelId);
			delBtn.setVisibility(View.VISIBLE);
		}
		// Moves the cursor to the end of any prefilled name.
		labelName.setSelection(labelName.getText().length());
		AppHeaderUi.setRightBtnTxt(this, "保存");
		// A separate copy, so adding members changes label.userList only when the label is saved.
		userList = new ArrayList<ContactInfo>();
		for (ContactInfo contactInfo : label.userList) {
			userList.add(contactInfo);
		}
		userGridAdapter.setData(userList);
	}
	
	public void rightTxtBtnClick(View view){
		// Leading and trailing spaces are dropped, so a name made only of spaces fails the check
		// below.
		String name = labelName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.show(mContext, "请输入标签名称");
			return;
		}
		if (userList.isEmpty()) {
			ToastUtils.show(mContext, "请选择标签用户");
			return;
		}
		ActivityProgressUi.show(this, "正在保存");
		label.labelName = name;
		// A labelId of 0 means the label has not been created yet; both branches copy userList
		// into label.userList before sending.
		if (label.labelId==0) {
			label.userList.clear();
			for (ContactInfo user : userList) {
				label.userList.add(user);
			}
			HttpTasks.send(this, new CreateLabelTask(label));
		}else {
			label.userList.clear();
			for (ContactInfo user : userList) {
				label.userList.add(user);
			}
			HttpTasks.send(this, new UpdateLabelTask(label));
		}
	}
	
	public void delLabel(View view){
		confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {

			@Override
			public void ok() {
				// Both buttons dismiss the dialog themselves; the task result arrives later in
				// update.
				confirmDialog.dismiss();
				ActivityProgressUi.show(LabelContactsActivity.this, "正在删除");
				ArrayList<ContactLabel> list = new ArrayList<ContactLabel>(1);
				list.add(label);
				HttpTasks.send(LabelContactsActivity.this, new DelLabelTask(list));
			}

			@Override
			public void cancle() {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.setMessage("确定删除标签?");
		confirmDialog.setConfirm("确定");
		confirmDialog.setCancle("取消");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}
	
	@Override
	public void update(HttpTask task) {
		if (task instanceof CreateLabelTask) {
			ActivityProgressUi.cancel(this);
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
				ToastUtils.show(mContext, "保存成功");
				finish();
			}else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		}else if(task instanceof UpdateLabelTask){
			ActivityProgressUi.cancel(this);
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
				ToastUtils.show(mContext, "保存成功");
				finish();
			}else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		}else if (task instanceof DelLabelTask) {
			ActivityProgressUi.cancel(this);
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
				ToastUtils.show(mContext, "删除成功");
				finish();
			}else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Positions 0 to userList.size()-1 are members, so index size is the extra cell after
		// them.
		if (position == userList.size()) {//加号
			Intent intent = new Intent(this, SelectContactActivity.class);
			SelectContactActivity.filter(true, false);
			intent.putExtra("selectedList", userList);
			startActivity(intent);
			SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {
				@Override
				public boolean onOK(SelectContactActivity activity, ArrayList<ContactInfo> userList) {
					// Removing at i and stepping i back keeps the scan from skipping the next
					// entry. For picks A, B and C, with B already in label.userList, B is removed
					// at index 1, i goes back to 0, and the loop continues with C, which is now at
					// index 1.
					for (int i = 0; i < userList.size(); i++) {//过滤已在标签列表的成员
						ContactInfo contactInfo = userList.get(i);
						for (int j = 0; j < label.userList.size(); j++) {
							if (contactInfo.id == label.userList.get(j).id) {
								userList.remove(i);
								i--;
								break;
							}
						}
					}
					// Only the picks left after filtering are appended to the grid's data.
					if (userList.size()>0) {
						// The qualified name is needed because the listener's parameter is also
						// called userList.
						LabelContactsActivity.this.userList.addAll(userList);
						userGridAdapter.notifyDataSetChanged();
					}
					return false;
				}
				
				@Override
				public boolean onCancel(SelectContactActivity activity) {
					return false;
				}
			});
		}
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// A long press on the add cell returns false, so it is not consumed.
		if (arg2!=userList.size()) {
			isDelMode=true;
			userGridAdapter.setDelMode(isDelMode);
			return true;
		}else {
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In delete mode the back key only leaves delete mode and keeps the activity open.
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK 
				&& isDelMode){//删除模式下按返回键
			isDelMode = false;
			userGridAdapter.setDelMode(isDelMode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters so task results stop reaching this activity once it is destroyed.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
