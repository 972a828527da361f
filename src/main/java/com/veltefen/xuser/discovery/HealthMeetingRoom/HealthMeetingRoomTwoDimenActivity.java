/*
 * Shows a meeting room's name, avatar and a generated QR code, and lets the user save that block
 * to the gallery. onCreate looks up the room by the integer id in the intent, binds the views,
 * then calls showInfo to fill them. The long-click handler and the header's right button each open
 * a dialog whose first item snapshots the container view through GalleryHelper and reports success
 * or failure with a toast.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.zxing.encoding.EncodingHandler;

public class HealthMeetingRoomTwoDimenActivity extends FragmentActivity implements
		View.OnLongClickListener {
	private ImageView imageView;
	private TextView groupName;

	private MeetingRoom room;
	private ImageView groupAvatar;

	private View container;

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = this;
		Intent intent = getIntent();
		// A missing extra gives id 0; if the DAO finds no room, room stays null and showInfo
		// leaves every view unfilled.
		int groupId = intent.getIntExtra("com.nu.extra.group", 0);
		room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(groupId);
		setContentView(R.layout.activity_group_two_dimen);
		groupName = (TextView) findViewById(R.id.name);
		groupAvatar = (ImageView) findViewById(R.id.avatar);
		imageView = (ImageView) findViewById(R.id.imageView);
		container = findViewById(R.id.container);

		AppHeaderUi.setTitle(this, "会议室二维码");

		// Must run after all views are bound, because showInfo writes into groupName, groupAvatar
		// and imageView.
		showInfo();
		container.setOnLongClickListener(this);
		AppHeaderUi.setRightBtnImg(this, R.drawable.ic_user_info_setting);
	}

	private void showInfo() {
		if (room == null) {
			return;
		}
		if (!TextUtils.isEmpty(room.groupAvatar)) {
			ImageDisplay.display(groupAvatar, room.groupAvatar);
		}
		groupName.setText(room.groupName);

		try {
			// QR code content is the Base64-encoded JSON of the room
			String str = new String(android.util.Base64.encode(room.toJsonStr()
					.getBytes(), Base64.DEFAULT), "utf-8");
			// The QR bitmap side is two thirds of the width CommonUtils reports, e.g. 1080 gives
			// 720 pixels; any exception from encoding or drawing is only logged and toasted,
			// leaving the image view empty.
			Bitmap mBitmap = EncodingHandler.createQRCode(str, CommonUtils.getWidth(this) * 2 / 3);
			imageView.setImageBitmap(mBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(mContext, "二维码生成失败");
		}
	}

	@Override
	public boolean onLongClick(View v) {
		String[] items = new String[1];
		items[0]="保存到相册";

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("保存");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					//群二维码
					GalleryHelper helper = new GalleryHelper();
					// The saved picture is the whole container view as laid out, so it includes
					// the name and avatar around the QR code.
					if (helper.saveBitmap2Gallery(container, "群二维码")) {
						ToastUtils.show(mContext, "保存成功");
					} else {
						ToastUtils.show(mContext, "保存失败");
					}
				}
			}
		});
		builder.show();

		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

	/**
	 * Same save flow as the long press but with a second item and a different label passed to the
	 * helper; choosing index 1 fails the check and only closes the dialog.
	 */
	public void rightBtnClick2(View view) {
		String[] items = new String[2];
		items[0]="保存到相册";
		items[1]="取消";

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					//用户二维码
					GalleryHelper helper = new GalleryHelper();
					if (helper.saveBitmap2Gallery(container, "我的二维码")) {
						ToastUtils.show(mContext, "保存成功");
					} else {
						ToastUtils.show(mContext, "保存失败");
					}
				}
			}
		});
		builder.show();
	}

}
