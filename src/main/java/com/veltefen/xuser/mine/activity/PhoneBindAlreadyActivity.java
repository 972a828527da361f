/*
 * Shows the phone number passed in the "PhoneNum" extra as already bound, and on the remove button
 * asks for confirmation before opening AddPhoneNum1Activity to change it. The dialog is kept in a
 * field so its ok and cancle callbacks can dismiss it; ok passes FLAG "1" and this page's name to
 * the next screen.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.account.activity.AddPhoneNum1Activity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;

public class PhoneBindAlreadyActivity extends FragmentActivity{
	
	private TextView phoneNumTxt;
	private Button removePhoneNumBtn;
	private String phoneNum;
	public IConfirmDialog confirmDialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_phone_bind_already);
		
		AppHeaderUi.setTitle(this, "绑定手机号");
		
		phoneNum = this.getIntent().getStringExtra("PhoneNum");
		
		phoneNumTxt=(TextView)findViewById(R.id.phoneNum);
		removePhoneNumBtn=(Button)findViewById(R.id.removePhone);
		
		// Without the extra, phoneNumTxt keeps the text from the layout.
		if(phoneNum != null){
			phoneNumTxt.setText(phoneNum+"（已绑定）");
		}
		
		removePhoneNumBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The callbacks run only when a button is tapped, by which time confirmDialog has
				// already been assigned.
				confirmDialog = PermissionUi.createConfirmDialog(PhoneBindAlreadyActivity.this, new ConfirmDialogListener(){

					@Override
					public void ok() {
						confirmDialog.dismiss();
						Intent intent = new Intent(getApplicationContext(), AddPhoneNum1Activity.class);
						intent.putExtra("FLAG", "1");
						intent.putExtra("com.nu.extra.from.page", "PhoneBindAlreadyActivity");
						startActivity(intent);
					}

					@Override
					public void cancle() {
						confirmDialog.dismiss();
					}
					
				});
				// The message includes the userId from getSelfInfo, read each time the button is
				// pressed.
				confirmDialog.setMessage("\n更换手机号码后您的旧手机号码将不能作为登录凭证，请用您的健康号:"+CommonUtils.getSelfInfo().userId+"或新手机号码登录。\n");
				confirmDialog.setConfirm("更换");
				confirmDialog.setCancle("取消");
				// Taps outside the dialog are ignored, so only its two buttons close it.
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog.show();
			}
		});
	}

}
