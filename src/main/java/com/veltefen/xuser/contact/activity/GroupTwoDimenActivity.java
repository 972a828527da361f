/*
 * Shows a group's name, avatar and a QR code built from the Group passed in the launching intent,
 * and lets the user save the card to the gallery. onCreate reads the extra and binds the views,
 * then showInfo fills them. The long-press handler and rightBtnClick2 both pass the container view
 * to GalleryHelper, and they use mContext for toasts shown from inside their anonymous listeners.
 */
package com.veltefen.xuser.contact.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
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
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;
import com.zxing.encoding.EncodingHandler;

public class GroupTwoDimenActivity extends FragmentActivity implements View.OnLongClickListener{
	
	private ImageView imageView;
	private TextView groupName;
	private ImageView groupAvatar;
	private View container;
	protected Context mContext;
	private Group group;
	private MediaScannerConnection msc;
	private String imgpath;
	
    /**
     * Image-loader options shared by every instance: images are cached in memory and on disk and
     * drawn with rounded corners of radius 10.
     */
    protected static DisplayImageOptions avatarImgOptions = new DisplayImageOptions.Builder()
    .cacheOnDisc(true).cacheInMemory(true)
    .displayer(new RoundedBitmapDisplayer(10))
    .build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// May be null when the extra is missing; showInfo then leaves every view empty.
		group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
		setContentView(R.layout.activity_group_two_dimen);
		groupName = (TextView) findViewById(R.id.name);
		groupAvatar = (ImageView) findViewById(R.id.avatar);
		imageView = (ImageView) findViewById(R.id.imageView);
		container = findViewById(R.id.container);
		AppHeaderUi.setTitle(this, "群二维码");
		showInfo();
		container.setOnLongClickListener(this);
		AppHeaderUi.setRightBtnImg(this, R.drawable.ic_user_info_setting);
		
	}
	
	private void showInfo() {
		if (group != null) {
			if(!TextUtils.isEmpty(group.groupAvatar)){
				ImageDisplay.display(groupAvatar, group.groupAvatar);
			}
			groupName.setText(group.groupName);
			try {
				// The QR payload is the group's JSON, Base64 encoded; Base64.DEFAULT inserts a
				// line break after every 76 output characters, so a reader must accept them.
				// getBytes uses the platform default charset.
				String text = new String(Base64.encode(group.toJsonStr().getBytes(), Base64.DEFAULT), "utf-8");
	        	// The side length is two thirds of the width from CommonUtils.getWidth, in integer
	        	// math: a width of 1080 gives 720.
	        	Bitmap bitmap = EncodingHandler.createQRCode(text, CommonUtils.getWidth(this) * 2 / 3);
	        	imageView.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(mContext, "二维码生成失败");
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		String[] menuData = {"保存到相册"};
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle("保存")
		.setItems(menuData, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which ==0) {
					GalleryHelper helper = new GalleryHelper();
					// saveBitmap2Gallery receives the whole container view, not only the code
					// image.
					boolean res = helper.saveBitmap2Gallery(container, "群二维码"); 
					if (res) {
						ToastUtils.show(mContext, "保存成功");
					} else {
						ToastUtils.show(mContext, "保存失败");
					}
				} 
			}
		}).show();
		// Returning true consumes the long press so no click follows it.
		return true;
	}
	
	public void rightBtnClick2(View view) {
		// Same save action as the long press; the second item only closes the dialog, because the
		// listener acts on index 0 alone.
		String[] menuData = {"保存到相册", "取消"};
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setItems(menuData, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which ==0) {
					GalleryHelper helper = new GalleryHelper();
					boolean res = helper.saveBitmap2Gallery(container, "我的二维码"); 
					if (res) {
						ToastUtils.show(mContext, "保存成功");
					} else {
						ToastUtils.show(mContext, "保存失败");
					}
				}
			}
		}).show();
	}
}
