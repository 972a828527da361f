/*
 * Lets the user crop a picture, passed as the "filePath" extra, to a fixed 1:1 square and uploads
 * the result as an avatar. When the upload succeeds it returns the thumbnail and full-size URLs to
 * the caller with RESULT_OK; on failure it shows a toast and stays open. finish(View) starts the
 * upload and update() handles its result.
 */
package com.veltefen.xuser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.UploadAvatarTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.daltenex.utils.image.BitmapUtil;

public class CropImageActivity extends BaseActivity {

	private String imagePath;
	private String pictureFormat;

	private CropImageView cropImageView;

	private UploadTask uploadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);

		setHeaderTitle("编辑图片");

		imagePath = getIntent().getStringExtra("filePath");
		// The format is the text after the last dot, e.g. "/sdcard/a.png" gives "png", later sent
		// as mime type "image/png".
		if (imagePath != null)
			pictureFormat = imagePath
					.substring(imagePath.lastIndexOf(".") + 1);

		cropImageView = (CropImageView) findViewById(R.id.cropImageView);

		int screenWidth = CommonUtils.getWidth(this);
		int screenHeight = CommonUtils.getHeight(this);

		cropImageView.setAspectRatio(1, 1);
		cropImageView.setFixedAspectRatio(true);

		// The bitmap is loaded scaled to the screen width and height.
		cropImageView.setImageBitmap(BitmapUtil.getBitmap(imagePath,
				screenWidth, screenHeight));
	}

	/**
	 * Click handler, named by its signature and separate from Activity.finish(); it crops, shows
	 * progress and queues the upload.
	 */
	public void finish(View view) {
		Bitmap bitmap = cropImageView.getCroppedImage();
		byte[] data = BitmapUtil.bitmap2Bytes(bitmap);
		showPd("正在处理");
		uploadTask = new UploadAvatarTask(data);
		// Upload source code "104" is passed as given.
		uploadTask.setFrom("104");
		uploadTask.mimeType = "image/" + pictureFormat;
		sendHttpTask(uploadTask);
	}

	@Override
	public void update(HttpTask task) {
		// The base handler runs first, dealing with no network and kick pushes.
		super.update(task);

		// The progress dialog is closed for any task result, before the task's type is checked.
		cancelPd();
		if (task instanceof UploadTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				UploadTask uploadTask = (UploadTask) task;
				Intent data = new Intent();
				data.putExtra("thUrl", uploadTask.thUrl);
				data.putExtra("url", uploadTask.url);//查看大图使用的地址
				setResult(RESULT_OK, data);
				// Closes the screen only on success; on any other result code the user stays and
				// may pick another image.
				finish();
			} else {
				toast("处理异常，建议更换图片");
			}
		}
	}

}
