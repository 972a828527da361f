/*
 * Collects a title, up to four images with captions, a main text and a watermark choice, then
 * hands them to a preview screen as a SingleModel. Tapping an image slot records its number in
 * currentImg and offers image sources. Users with role 3 get camera and gallery, and other users
 * also get a customer archive screen that is started for a result. Every source ends in
 * setImageView, which puts the image into the slot named by currentImg and stores its location; a
 * long press clears a filled slot. rightTxtBtnClick copies all fields into the model and starts
 * SinglePreviewActivity.
 */
package com.veltefen.xuser.sharesuccess.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.common.core.permission.IConfirmDialog;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.sharesuccess.model.SingleModel;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.List;

public class SingleEditActivity extends FragmentActivity {

	public IConfirmDialog confirmDialog;

	private EditText titleEdit, img1Desc, img2Desc, img3Desc, img4Desc, mainTxtEdit;

	private CheckBox watermarkCheck;

	private RoundedImageView image1,image2,image3,image4;

	private String img1Url,img2Url,img3Url,img4Url;

	private SingleModel singleModel = new SingleModel();

	/**
	 * Number of the slot, 1 to 4, that receives the next image. It is set on tap and read later,
	 * when an async picker callback or onActivityResult calls setImageView, so the slot tapped
	 * last gets the image.
	 */
	private int currentImg = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_edit);
		AppHeaderUi.setTitle(this, "单图排列模式");
		AppHeaderUi.setLeftBtnTxt(this, "取消");
		AppHeaderUi.setRightBtnTxt(this, "完成");
		init();
	}

	/**
	 * All four slots share the same two listeners, which tell slots apart by comparing the view
	 * with image1 to image4, so these fields must be bound before any tap is handled.
	 */
	private void init(){
		titleEdit = (EditText) findViewById(R.id.title_edit);
		image1 = (RoundedImageView) findViewById(R.id.image1);
		image1.setCornerRadius(10);
		image1.setOnClickListener(clickListener);
		image1.setOnLongClickListener(longClickListener);
		img1Desc = (EditText) findViewById(R.id.image1_edit);

		image2 = (RoundedImageView) findViewById(R.id.image2);
		image2.setCornerRadius(10);
		image2.setOnClickListener(clickListener);
		image2.setOnLongClickListener(longClickListener);
		img2Desc = (EditText) findViewById(R.id.image2_edit);

		image3 = (RoundedImageView) findViewById(R.id.image3);
		image3.setCornerRadius(10);
		image3.setOnClickListener(clickListener);
		image3.setOnLongClickListener(longClickListener);
		img3Desc = (EditText) findViewById(R.id.image3_edit);

		image4 = (RoundedImageView) findViewById(R.id.image4);
		image4.setCornerRadius(10);
		image4.setOnClickListener(clickListener);
		image4.setOnLongClickListener(longClickListener);
		img4Desc = (EditText) findViewById(R.id.image4_edit);

		mainTxtEdit = (EditText) findViewById(R.id.main_text);

		watermarkCheck = (CheckBox) findViewById(R.id.add_watermark);
	}

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Deletion is offered only when the slot holds an image. A long press on an empty slot
			// shows no menu.
			String[] items = {"删除图片"};
			if (v == image1) {
				if(!TextUtils.isEmpty(img1Url)){
					new AlertDialog.Builder(SingleEditActivity.this)
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Puts the add placeholder back and empties the URL so that both the
							// long-press check and the model treat the slot as unfilled.
							image1.setImageResource(R.drawable.ic_share_success_add_1);
							img1Url = "";
							dialog.dismiss();
						}
					})
					.show();
				}
			}
			else if(v == image2){
				if(!TextUtils.isEmpty(img2Url)){
					new AlertDialog.Builder(SingleEditActivity.this)
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							image2.setImageResource(R.drawable.ic_share_success_add_1);
							img2Url = "";
							dialog.dismiss();
						}
					})
					.show();
				}
			}
			else if(v == image3){
				if(!TextUtils.isEmpty(img3Url)){
					new AlertDialog.Builder(SingleEditActivity.this)
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							image3.setImageResource(R.drawable.ic_share_success_add_1);
							img3Url = "";
							dialog.dismiss();
						}
					})
					.show();
				}
			}
			else if(v == image4){
				if(!TextUtils.isEmpty(img4Url)){
					new AlertDialog.Builder(SingleEditActivity.this)
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							image4.setImageResource(R.drawable.ic_share_success_add_1);
							img4Url = "";
							dialog.dismiss();
						}
					})
					.show();
				}
			}
			// Consumed only when the delete menu was shown, so the picker does not open on top of
			// it. A long press on an empty slot still goes on to clickListener.
			return (v == image1 && !TextUtils.isEmpty(img1Url)) || (v == image2 && !TextUtils.isEmpty(img2Url))
					|| (v == image3 && !TextUtils.isEmpty(img3Url)) || (v == image4 && !TextUtils.isEmpty(img4Url));
		}
	};

	/**
	 * Only the four image views are registered with this listener, so currentImg is set to the
	 * tapped slot before any chooser opens.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if (v == image1 ) {
				currentImg = 1;
			}
			else if(v == image2){
				currentImg = 2;
			}
			else if(v == image3){
				currentImg = 3;
			}
			else if(v == image4){
				currentImg = 4;
			}

			// Role 3 sees only camera and gallery. Any other role also sees the customer archive
			// as the first item, which moves the camera and gallery entries one index down.
			if(CommonUtils.getSelfInfo().userRole == 3){
				final String[] items = { "拍照", "从手机相册选择"};	 
				new AlertDialog.Builder(SingleEditActivity.this).setItems(items,  
						new DialogInterface.OnClickListener() {		 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Comparing the chosen label with the array entry amounts to comparing
						// which with that index.
						if (items[which].equals(items[0])) {
							// Asks for camera permission when needed; a denial is reported by
							// toast and leaves the slot unchanged.
							PicturePicker.openCameraImageWithPermission(SingleEditActivity.this, new MediaPickerCallback() {
								@Override
								public void onResult(List<PickedMedia> pickedMediaList) {
									if (pickedMediaList != null && pickedMediaList.size() != 0) {
										// Each picked item is resolved to a real local path and
										// shrunk to fit 720 by 1280 before display. An empty path
										// or an empty shrink result skips that item. All items go
										// to the same slot, so if several arrive the last one
										// stays.
										for (PickedMedia pickedMedia : pickedMediaList) {
											// 图片需要做压缩
											String path = pickedMedia.getPath();
											if (TextUtils.isEmpty(path)) {
												continue;
											}
											String resizePath1 = CommonUtils.getRealPath(getBaseContext(), pickedMedia); // 得到本地真实路径
											String resizePath = CommonUtils.ShrinkJpg(resizePath1, 720, 1280);
											if (TextUtils.isEmpty(resizePath)) {
												continue;
											}
											setImageView(resizePath);
										}
									}
								}

								@Override
								public void onPermissionDenied(boolean isNeverRequest) {
									// A permanent denial means the permission has to be granted by
									// hand in the system settings, while a plain refusal can be
									// asked again on the next tap.
									if (isNeverRequest) {
										ToastUtils.show (SingleEditActivity.this, "被永久拒绝授权，请手动授权");
									}
									else {
										ToastUtils.show (SingleEditActivity.this, "获取权限失败");
									}
								}
							});
						} 
						else if(items[which].equals(items[1])){  
							// The gallery pick is capped at one image.
							PicturePicker.openGalleryImage(SingleEditActivity.this, 1, new MediaPickerCallback() {
								@Override
								public void onResult(List<PickedMedia> pickedMediaList) {
									if (pickedMediaList != null && pickedMediaList.size() != 0) {
										for (PickedMedia pickedMedia : pickedMediaList) {
											// 图片需要做压缩
											String path = pickedMedia.getPath();
											if (TextUtils.isEmpty(path)) {
												continue;
											}
											String resizePath1 = CommonUtils.getRealPath(getBaseContext(), pickedMedia); // 得到本地真实路径
											String resizePath = CommonUtils.ShrinkJpg(resizePath1, 720, 1280);
											if (TextUtils.isEmpty(resizePath)) {
												continue;
											}
											setImageView(resizePath);
										}
									}
								}
							});
						}
						// The chooser closes right after the picker or activity starts; the
						// results arrive later through the callbacks.
						dialog.dismiss();
					}  
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Cancelling the chooser only closes it; currentImg keeps the tapped slot
					// number, and nothing is loaded.
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				}).show();
			}
			else{
				final String[] items = { "从客户档案获取", "拍照", "从手机相册选择"};	 
				new AlertDialog.Builder(SingleEditActivity.this).setItems(items,  
						new DialogInterface.OnClickListener() {		 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (items[which].equals(items[0])) {
							// Request code 1 matches the check in onActivityResult, whose result
							// extra is passed to setImageView.
							Intent intent=new Intent(getBaseContext(),MyCustomerActivity.class);
							startActivityForResult(intent, 1); 
						} 
						else if (items[which].equals(items[1])) {
							PicturePicker.openCameraImageWithPermission(SingleEditActivity.this, new MediaPickerCallback() {
								@Override
								public void onResult(List<PickedMedia> pickedMediaList) {
									if (pickedMediaList != null && pickedMediaList.size() != 0) {
										for (PickedMedia pickedMedia : pickedMediaList) {
											// 图片需要做压缩
											String path = pickedMedia.getPath();
											if (TextUtils.isEmpty(path)) {
												continue;
											}
											String resizePath1 = CommonUtils.getRealPath(getBaseContext(), pickedMedia); // 得到本地真实路径
											String resizePath = CommonUtils.ShrinkJpg(resizePath1, 720, 1280);
											if (TextUtils.isEmpty(resizePath)) {
												continue;
											}
											setImageView(resizePath);
										}
									}
								}

								@Override
								public void onPermissionDenied(boolean isNeverRequest) {
									if (isNeverRequest) {
										ToastUtils.show (SingleEditActivity.this, "被永久拒绝授权，请手动授权");
									}
									else {
										ToastUtils.show (SingleEditActivity.this, "获取权限失败");
									}
								}
							});
						}
						else if(items[which].equals(items[2])){  
							// Same path handling as the role-3 gallery branch.
							PicturePicker.openGalleryImage(SingleEditActivity.this, 1, new MediaPickerCallback() {
								@Override
								public void onResult(List<PickedMedia> pickedMediaList) {
									if (pickedMediaList != null && pickedMediaList.size() != 0) {
										for (PickedMedia pickedMedia : pickedMediaList) {
											// 图片需要做压缩
											String path = pickedMedia.getPath();
											if (TextUtils.isEmpty(path)) {
												continue;
											}
											String resizePath1 = CommonUtils.getRealPath(getBaseContext(), pickedMedia); // 得到本地真实路径
											String resizePath = CommonUtils.ShrinkJpg(resizePath1, 720, 1280);
											if (TextUtils.isEmpty(resizePath)) {
												continue;
											}
											setImageView(resizePath);
										}
									}
								}
							});
						}
						dialog.dismiss();
					}  
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				}).show();
			}
		}
	};

	/**
	 * Closes the editor; nothing entered is kept or sent.
	 */
	public void leftTxtBtnClick(View v){
		finish();
	}

	/**
	 * Copies the current fields into the one reused model on every tap. Empty captions become
	 * empty strings, and unfilled slots pass null or empty URLs.
	 */
	public void rightTxtBtnClick(View v){
		singleModel.setTitle(titleEdit.getText().toString());
		singleModel.setImg1Url(img1Url);
		singleModel.setImg1Desc(img1Desc.getText().toString());
		singleModel.setImg2Url(img2Url);
		singleModel.setImg2Desc(img2Desc.getText().toString());
		singleModel.setImg3Url(img3Url);
		singleModel.setImg3Desc(img3Desc.getText().toString());
		singleModel.setImg4Url(img4Url);
		singleModel.setImg4Desc(img4Desc.getText().toString());
		singleModel.setMainTxt(mainTxtEdit.getText().toString());
		singleModel.setAddWatermark(watermarkCheck.isChecked());

		Intent intent = new Intent(getBaseContext(),SinglePreviewActivity.class);

		// putExtra with a model object requires SingleModel to be Serializable or Parcelable; the
		// preview reads it under the key model.
		intent.putExtra("model", singleModel);
		
		startActivity(intent);
	}


	@Override
	protected void  onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only confirmed results for request code 1. The result extra holds an image
		// location and goes to the slot in currentImg.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			Bundle extras = data.getExtras();
			String result = extras.getString("result");
			setImageView(result);
		}
	}

	private void setImageView (String localPath) {
		if (localPath.startsWith("http://")) {
			// A currentImg outside 1 to 4 changes nothing in either branch.
			if(currentImg == 1){
				Glide.with(this).load(localPath).into(image1);
				img1Url = localPath;
			}
			else if(currentImg == 2){
				Glide.with(this).load(localPath).into(image2);
				img2Url = localPath;
			}
			else if(currentImg == 3){
				Glide.with(this).load(localPath).into(image3);
				img3Url = localPath;
			}
			else if(currentImg == 4){
				Glide.with(this).load(localPath).into(image4);
				img4Url = localPath;
			}
		}
		else {
			String imgUrl = "file://" + localPath; // 路径处理
			if(currentImg == 1){
				ImageDisplay.display(image1, imgUrl);
				img1Url = imgUrl;
			}else if(currentImg == 2){
				ImageDisplay.display(image2, imgUrl);
				img2Url = imgUrl;
			}else if(currentImg == 3){
				ImageDisplay.display(image3, imgUrl);
				img3Url = imgUrl;
			}else if(currentImg == 4){
				ImageDisplay.display(image4, imgUrl);
				img4Url = imgUrl;
			}
		}
	}
}
