/*
 * Edits the remark name of the user passed in the intent. Save is enabled only while the text
 * differs from the original remark. Saving goes through ContactSettingTimCoordinator.setRemark.
 * Its callback closes the progress dialog on the UI thread, then finishes on success or shows the
 * error message otherwise.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.contact.ContactSettingTimCoordinator;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ToastUtils;

public class SetRemarkInfoActivity extends FragmentActivity {
	private EditText editText;
	private String oldRemarkName;
	protected Context mContext;
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		user = (User)getIntent().getSerializableExtra("com.nu.extra.user");
		setContentView(R.layout.activity_update_username);
		AppHeaderUi.setTitle(this, "备注信息");
		AppHeaderUi.setLeftBtnTxt(this, "取消");
		AppHeaderUi.setRightBtnTxt(this, "保存");
		editText = (EditText) findViewById(R.id.editText);
		// A null remark becomes "" so that an untouched empty field compares as unchanged.
		oldRemarkName = (user.remark == null ? "" : user.remark);
		editText.setText(user.remark);
		// Places the cursor after the existing text.
		editText.setSelection(editText.getText().length());
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				validation();
			}
		});

		// Runs once before any typing so Save starts disabled.
		validation();
	}

	/**
	 * 取消按钮事件
	 * @param v
	 */
	public void leftTxtBtnClick(View v){
		finish();
	}

	/**
	 *	保存按钮事件
	 * @param v
	 */
	public void rightTxtBtnClick(View v){
		if (user == null) {
			return;
		}
		
		ActivityProgressUi.show(this, "正在保存");
		String remark = editText.getText().toString();
		// 通过TIM设置备注
		ContactSettingTimCoordinator.setRemark(user, remark, (success, errorMsg) -> {
			// The view and progress updates must run on the UI thread, whichever thread calls
			// back.
			runOnUiThread(() -> {
				ActivityProgressUi.cancel(this);
				if (success) {
					finish();
				} else if (errorMsg != null && !errorMsg.isEmpty()) {
					ToastUtils.show(mContext, errorMsg);
				}
			});
		});
	}

	/**
	 * Disables Save first, then enables it only if the text changed. Example: original "Tom";
	 * typing "Tom" again after an edit leaves it disabled.
	 */
	private void validation(){
		AppHeaderUi.enableRightTxtBtn(this, false);
		String str = editText.getText().toString();
		if(str.equals(oldRemarkName)){
			return;
		}
		AppHeaderUi.enableRightTxtBtn(this, true);
	}
}
