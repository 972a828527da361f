/*
 * Password-change form with three fields: old, new and confirm. The Save button in the header is
 * enabled only while all three hold at least six characters. Pressing it checks that the new
 * password is long enough and matches the confirm field, then sends a ChgPwdTask and shows a
 * progress indicator. update hides the progress indicator when that task comes back, then shows a
 * success dialog that closes the screen on OK, or shows the server's error message as a toast.
 */
package com.veltefen.xuser.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.account.activity.ForgotPwdActivity;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.http.ChgPwdTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.transport.ChgPwdTransport;
import com.veltefen.xuser.utils.ToastUtils;

public class ChangePasswdActivity extends FragmentActivity implements HttpObserver, TextWatcher {
	private EditText editOld;
	private EditText editNew;
	private EditText editConfirm;
    protected Context mContext;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_change_passwd);
		AppHeaderUi.setTitle(this, "修改密码");
		
		AppHeaderUi.setRightBtnTxt(this, "保存");
		AppHeaderUi.enableRightTxtBtn(this, false);
		
		editOld = (EditText)findViewById(R.id.oldPwd);
		editNew = (EditText)findViewById(R.id.newPwd);
		editConfirm = (EditText)findViewById(R.id.confirmPwd);
		
		// The activity watches all three fields, so onTextChanged re-checks every field when any
		// one of them changes.
		editOld.addTextChangedListener(this);
		editNew.addTextChangedListener(this);
		editConfirm.addTextChangedListener(this);
	}
	
	public void rightTxtBtnClick(View v){
		String oldPwd = editOld.getText().toString();
		String newPwd = editNew.getText().toString();
		String confirmPwd = editConfirm.getText().toString();
		 
		// The length check on the new password is repeated here even though the button state
		// already requires six characters.
		if(newPwd.length()<6){
			MsgBox("新密码长度不少于6位",false);
			return;
		}
		if(!newPwd.equals(confirmPwd)){
			MsgBox("新密码输入的不一致",false);
			return;
		}
		
        // The confirm value is sent as well, although it has already been matched against the new
        // value.
        ChgPwdTask chgPwd = new ChgPwdTask(oldPwd, newPwd, confirmPwd);
        // The caller set here is what lets the result reach update on this activity.
        chgPwd.setCaller(this);
        ChgPwdTransport.submitAsync(chgPwd);
        ActivityProgressUi.show(this, "正在发送请求");
	}
	
	public void forgotPwd(View v) {
		startActivity(new Intent(this, ForgotPwdActivity.class));		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_change_passwd, menu);
		// Returning false means the inflated menu is never displayed.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Shows an alert with a single OK button; when bfinish is true, pressing it also closes the
	 * activity.
	 */
	private void MsgBox(String str, final boolean bfinish){
		new AlertDialog.Builder(ChangePasswdActivity.this).setTitle("提示")
        .setMessage(str).setNegativeButton("确定",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(bfinish)
						finish();
				}  	
        }).show();
	}

	@Override
	public void update(HttpTask task) {
		if(task instanceof ChgPwdTask){
			ActivityProgressUi.cancel(this);
			ChgPwdTask chgPwd = (ChgPwdTask)task;
			// A code of 0 means success; any other code shows the message the task carries.
			if(chgPwd.getCode() == 0)
				MsgBox("密码修改成功", true);
			else
                ToastUtils.show(mContext, chgPwd.getErrorMsg());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {		
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// All three fields must reach six characters, so typing "12345" in any one of them keeps
		// Save disabled.
		if(editOld.getText().length() < 6){
			AppHeaderUi.enableRightTxtBtn(this, false);
			return;
		}
		if(editNew.getText().length() < 6){
			AppHeaderUi.enableRightTxtBtn(this, false);
			return;
		}
		if(editConfirm.getText().length() < 6){
			AppHeaderUi.enableRightTxtBtn(this, false);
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
