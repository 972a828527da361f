/*
 * Produces watermarked bitmaps and captures scroll view screenshots. addWatermark loads an image
 * from a web URL or local path, scales a bundled watermark drawable to the image size and draws it
 * over a mutable copy. shotScrollView renders all scroll content into one bitmap, saves it locally
 * and queues an upload.
 */
package com.veltefen.xuser.sharesuccess.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.network.http.UploadTask;
import com.daltenex.utils.image.BitmapUtil;

public class WatermarkNT {
	public static Bitmap addWatermark(Context context, String url) {
		Bitmap bitmapSrc = null;
		// url must be non-null; a local path such as file:/sdcard/a.jpg is decoded as
		// /sdcard/a.jpg.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			bitmapSrc = BitmapUtil.netUrlToBitMap(url);
		} else {
			bitmapSrc = BitmapFactory.decodeFile(url.replace("file:", ""));
		}
		if (bitmapSrc == null) {
			return null;
		}

		Bitmap bitmapWaterMark = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.ic_watermark);
		bitmapWaterMark = BitmapUtil.zoomImage(bitmapWaterMark,
				bitmapSrc.getWidth(), bitmapSrc.getHeight());

		// The copy is made mutable because a Canvas can only draw into a mutable bitmap.
		Bitmap bitmapWatermarked = bitmapSrc.copy(bitmapSrc.getConfig(), true);
		Canvas canvas = new Canvas(bitmapWatermarked);
		canvas.drawBitmap(bitmapWaterMark, 0, 0, null);

		return bitmapWatermarked;
	}

	/**
	 * Captures the whole content of the scroll view, saves it locally and uploads it.
	 */
	public static void shotScrollView(ScrollView scrollView, Context context) {
		int h = 0;
		Bitmap bitmap = null;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundColor(
					Color.parseColor("#ffffff"));
		}
		// Uses the total child height rather than the visible height, so off-screen content is
		// captured; a zero height makes createBitmap throw.
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		SaveBitmapToLocal.saveBitmap2file(bitmap, context);
		byte[] bytes = BitmapUtil.bitmap2Bytes(bitmap);
		UploadTask task = new UploadTask(bytes);
		task.setFrom("121");
		task.mimeType = "image/jpeg";
		HttpTaskQueue.getInstance().addTask(task);
	}
}
