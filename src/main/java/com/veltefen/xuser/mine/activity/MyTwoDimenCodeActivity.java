/*
 * Shows the current user's avatar, name and role next to a QR code built from that user's data,
 * and lets the card be saved to the gallery. The user is read once in the constructor and used by
 * showInfo during onCreate. showInfo turns the user into JSON, Base64-encodes it and renders it as
 * a square QR bitmap. A long press on the container, or rightBtnClick2, opens a dialog whose first
 * item saves the container view through GalleryHelper and reports the outcome in a toast.
 */
package com.veltefen.xuser.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;
import com.zxing.encoding.EncodingHandler;

/**
 * 我的二维码
 */
public class MyTwoDimenCodeActivity extends FragmentActivity implements View.OnLongClickListener {
	private ImageView imageView;
	private ImageView avatarView;
	private TextView nameView;
	private TextView roleView;
	private View container;
    protected Context mContext;

    
    /**
     * Image loader options shared by all instances: caching on disc and in memory, drawn by
     * RoundedBitmapDisplayer with radius 10.
     */
    protected static DisplayImageOptions avatarImgOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.cacheInMemory(true)
			.displayer(new RoundedBitmapDisplayer(10))
			.build();

	private User user;

	public MyTwoDimenCodeActivity() {
        // Read when the activity object is constructed, before onCreate; showInfo reads this
        // object's fields, so it must be non-null by then.
        user = CommonUtils.getSelfInfo();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = MyTwoDimenCodeActivity.this;
        setContentView(R.layout.activity_my_two_dimen_code);

        this.imageView = (ImageView) findViewById(R.id.imageView);
		this.avatarView=(ImageView)findViewById(R.id.avatar);
		this.nameView=(TextView)findViewById(R.id.name);
		this.roleView=(TextView)findViewById(R.id.roleTxt);
		container=findViewById(R.id.container);
		container.setOnLongClickListener(this);

        // 标题与设置
        AppHeaderUi.setTitle(this, "我的二维码");
        showInfo();
        
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_user_info_setting);
	}

	private void showInfo() {
		if(!TextUtils.isEmpty(user.avatar)) {
			ImageDisplay.display(avatarView, user.avatar);
		}
		nameView.setText(user.realName);
		// Only role value 4 sets a label; for any other role, roleView keeps the text from the
		// layout.
		if(user.userRole==4) {
			roleView.setText("营养师");
		}

		try {
			String jsonStr = user.toJsonStr();
			// getBytes uses the platform default charset. Base64.DEFAULT wraps lines at 76
			// characters and ends with a newline, and those line breaks become part of the QR
			// content.
			byte[] bytes = jsonStr.getBytes();
			String s = new String(Base64.encode(bytes, Base64.DEFAULT), "utf-8");

			LogUtil.e("二维码字符串->",s);
			// The side length is two thirds of the screen width; for example, a width of 1080
			// gives a 720-pixel code.
			Bitmap bitmap = EncodingHandler.createQRCode(s, CommonUtils.getWidth(this) * 2 / 3);
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
		}
	}

	/**
	 * Returning true consumes the long press, so no click is delivered after it.
	 */
	@Override
	public boolean onLongClick(View v) {
		 String[] items = new String[] { "保存到相册" };
	        new AlertDialog.Builder(MyTwoDimenCodeActivity.this)
	        .setTitle("保存")
	        .setItems(items, (dialog, which) -> {
	            if (which == 0) {
	                GalleryHelper gh = new GalleryHelper();
	                // The whole container view is saved, including avatar and name, not just the
	                // QR bitmap.
	                boolean b = gh.saveBitmap2Gallery(container, "我的二维码");
	                if(b) {
	                    ToastUtils.show(mContext, "保存成功");
	                } else {
	                    ToastUtils.show(mContext, "保存失败");
	                }
	            }
	        })
            .show();
		return true;
	}

    public void rightBtnClick2(View v) {
        // Only index 0 has a branch, so picking the second item just closes the dialog.
        String[] items = new String[] { "保存到相册", "取消"};
        new AlertDialog.Builder(MyTwoDimenCodeActivity.this)  
            .setItems(items, (dialog, which) -> {
                if (which == 0) {
                    GalleryHelper gh = new GalleryHelper();
                    boolean b = gh.saveBitmap2Gallery(container, "我的二维码");
                    if(b) {
                        ToastUtils.show(mContext, "保存成功");
                    } else {
                        ToastUtils.show(mContext, "保存失败");
                    }
                }
            })
            .show();
    }

}
