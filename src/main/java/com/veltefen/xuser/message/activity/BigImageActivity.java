/*
 * Full-screen zoomable image viewer that chooses its source from three intent extras in priority
 * order: an existing local file, then url, then thUrl. A long press opens a one-item menu that
 * saves the image to the gallery in the same priority order, so the saved image is the one
 * displayed. Local files are saved directly with a result toast, and network images go to
 * saveNetImage2Gallery.
 */
package com.veltefen.xuser.message.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.GalleryHelper;
import com.daltenex.widgets.gallery.TouchImageView;

import java.io.File;

public class BigImageActivity extends BaseActivity {
	private String url;
	private String thUrl;
	private String filePath;
	private ImageView imageView;
	/**
	 * True only when filePath named an existing file in onCreate, and both display and save check
	 * it together with filePath.
	 */
	boolean fexists = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		setHeaderTitle("图片查看");
		
		imageView = (TouchImageView) findViewById(R.id.zoomImageView);
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				String [] list = {"保存至相册"};
				new AlertDialog.Builder(BigImageActivity.this)
						.setItems(list, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									GalleryHelper helper = new GalleryHelper();
					            	// A local save reports success or failure by toast, but the
					            	// network saves below return no result that is checked here.
					            	if (!TextUtils.isEmpty(filePath) && fexists) {
										if (helper.saveImage2Gallery(BigImageActivity.this, filePath, null, "体重管家")) {
					                		toast("保存成功");
					                	} else {
					                		toast("保存失败");
					                	}
									} else {
										if (!TextUtils.isEmpty(url)) {
					                		helper.saveNetImage2Gallery(url);
					                	} else {
					                		if(!TextUtils.isEmpty(thUrl))
					                			helper.saveNetImage2Gallery(thUrl);
					                	}
									}
					            }
							}
						}).show();
				
				return true;
			}
		});
		
		// These fields are filled after the listener is attached, which is fine because the
		// listener reads them only when a long press happens.
		thUrl = getIntent().getStringExtra("thUrl");
		url = getIntent().getStringExtra("url");
		filePath = getIntent().getStringExtra("filePath");
		// new File(null) throws NullPointerException when the filePath extra is missing, and the
		// empty catch leaves fexists false so the URLs are used instead.
		try {
			File file = new File(filePath);
			fexists = file.exists();
		} catch (Exception e) {
		}
		if(!TextUtils.isEmpty(filePath) && fexists){
			DisplayImage2(imageView, "file://" + filePath);
		} else {
			if(!TextUtils.isEmpty(url))
				DisplayImage2(imageView, url);
			else 
				if(!TextUtils.isEmpty(thUrl))
					DisplayImage2(imageView, thUrl);
		}
	}
}
