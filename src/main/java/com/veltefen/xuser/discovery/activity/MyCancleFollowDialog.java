/*
 * Shows a follow cancellation notice: a fixed eye icon, a fixed message about no longer getting
 * this person's health circle update reminders, and one button set to a success label. Tapping
 * that button only dismisses the dialog. The listener passed to the constructor is stored in a
 * field.
 */
package com.veltefen.xuser.discovery.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;

public class MyCancleFollowDialog extends Dialog {

	private OnCustomDialogListener customDialogListener;

	public MyCancleFollowDialog(Context context,
			OnCustomDialogListener customdialoglistener) {
		super(context);
		this.customDialogListener = customdialoglistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_follow);

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.ic_eye_big_1);

		TextView text = (TextView) findViewById(R.id.text);
		text.setText("您将不再接收到他/她的健康圈动态提醒");

		// The view with id follow_down is bound to the variable follow_up, and its label is
		// replaced at runtime.
		TextView follow_up = (TextView) findViewById(R.id.follow_down);
		follow_up.setText("取消成功");
		follow_up.setOnClickListener(clickListener);
	}

	/**
	 * Created as a field initializer, so it already exists when onCreate attaches it.
	 */
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyCancleFollowDialog.this.dismiss();
		}
	};

	public interface OnCustomDialogListener {
		public void back(String result);
	}

}
