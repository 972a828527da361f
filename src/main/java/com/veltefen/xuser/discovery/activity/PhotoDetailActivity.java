/*
 * Shows the photo at index NUM of the path list in the ARL extra, one photo at a time, where each
 * path is either a URL on the remote host or a local file. A horizontal swipe steps to the
 * previous or next photo and the header title shows the position. The delete button removes the
 * current photo after confirmation. Back, the left button, or deleting the last remaining photo
 * returns the current list with result code 103.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.image.BitmapUtil;

import java.util.ArrayList;

public class PhotoDetailActivity extends FragmentActivity {

	private ImageView photo;
	public IConfirmDialog confirmDialog;
    protected Context mContext;
	private float mPosX;
	private float mPosY;
	private float mCurrentPosX;
	private float mCurrentPosY;
	/**
	 * Index into arl of the shown photo; swipe and delete keep it within the list.
	 */
	int curruntNum;
	/**
	 * The list returned to the caller; delete changes it in place.
	 */
	private ArrayList<String> arl;
	private String fromPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_photo_detail);
		curruntNum = this.getIntent().getIntExtra("NUM", 0);
		arl = this.getIntent().getStringArrayListExtra("ARL");
		fromPage = this.getIntent().getStringExtra("com.nu.extra.from.page");
		
		setHeadTitle(curruntNum);
		// Opened from the sports detail page the viewer is read-only, so the delete button is
		// hidden.
		if (fromPage != null && fromPage.equals("SportsDetailPopActivity")) {
			AppHeaderUi.hideRightTxtBtn(this);
		} else {
			AppHeaderUi.setRightBtnTxt(this, "删除");
		}
		photo = (ImageView) findViewById(R.id.photoDetail);
		// remote photos are loaded by URL, local ones decoded from file
		if (arl.get(curruntNum).contains("img-host.example/p")) {
			ImageDisplay.display(photo, arl.get(curruntNum));
		} else {
			// Local files are decoded scaled to fit within 720 by 1280.
			photo.setImageBitmap(BitmapUtil.getBitmap(arl.get(curruntNum), 720, 1280));
		}
		photo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A swipe is judged only from the x positions at down and up, and any nonzero
				// difference counts: down at 300 and up at 120 gives -180, which moves to the next
				// photo.
				switch(event.getAction()){  
	                case MotionEvent.ACTION_DOWN:  
	                    mPosX = event.getX();  
	                    mPosY = event.getY();  
	                    break;  
	                case MotionEvent.ACTION_UP:  
	                    mCurrentPosX = event.getX();  
	                    mCurrentPosY = event.getY(); 
	                    // Finger moved right: go back one photo, or show a toast at the first.
	                    if (mCurrentPosX - mPosX > 0) {  
	                    	//前一个
	                        if (curruntNum > 0) {
	                        	curruntNum--;
	                        	setHeadTitle(curruntNum);
	                        	if (arl.get(curruntNum).contains("img-host.example/p")) {
	                        		ImageDisplay.display(photo, arl.get(curruntNum));
	                    		} else {
	                    			photo.setImageBitmap(BitmapUtil.getBitmap(arl.get(curruntNum), 720, 1280));
	                    		}
	                        } else if (curruntNum == 0) {
	                        	ToastUtils.show(mContext, "已到第一张");
	                        }
	                    } else if (mCurrentPosX - mPosX < 0) {  
	                    	// Finger moved left: go forward if a next photo exists, or show a
	                    	// toast at the last.
	                    	if (curruntNum + 1 < arl.size()) {
	                    		curruntNum++;
	                    		setHeadTitle(curruntNum);
	                    		if (arl.get(curruntNum).contains("img-host.example/p")) {
	                        		ImageDisplay.display(photo, arl.get(curruntNum));
	                    		} else {
	                    			photo.setImageBitmap(BitmapUtil.getBitmap(arl.get(curruntNum), 720, 1280));
	                    		}
	                    	} else {
	                    		ToastUtils.show(mContext, "到最后一张");
	                    	}
	                    }
	                     break;  
	                default:
	                	break;
	            }
	            // Consuming ACTION_DOWN is what makes the view deliver the later ACTION_UP.
	            return true;  
			}
		});
	}
	
	/**
	 * Confirms, then removes the shown photo from arl and picks which photo to show next.
	 */
	public void rightTxtBtnClick(View view) {
		confirmDialog = PermissionUi.createConfirmDialog(this,
        new ConfirmDialogListener() {
            @Override
            public void ok() {
            	confirmDialog.dismiss();
            	if (arl.size() > 1) {
            		//超过一张
            		if (curruntNum + 1 < arl.size()) {
            			arl.remove(curruntNum);
            			if (arl.get(curruntNum).contains("img-host.example/p")) {
                    		ImageDisplay.display(photo, arl.get(curruntNum));
                		} else {
                			photo.setImageBitmap(BitmapUtil.getBitmap(arl.get(curruntNum), 720, 1280));
                		}
            		} else if (curruntNum + 1 == arl.size()) {
            			arl.remove(curruntNum);
            			curruntNum -- ;
            			if (arl.get(curruntNum).contains("img-host.example/p")) {
                    		ImageDisplay.display(photo, arl.get(curruntNum));
                		} else {
                			photo.setImageBitmap(BitmapUtil.getBitmap(arl.get(curruntNum), 720, 1280));
                		}
            		}
            		setHeadTitle(curruntNum);
            	} else if (arl.size() == 1){
            		arl.remove(curruntNum);
            		Intent intent = new Intent();
                	intent.putStringArrayListExtra("ARL", arl);   
                	setResult(103, intent);
                	finish();
            	}
            }

            @Override
            public void cancle() {
            	confirmDialog.dismiss();
            }
        });
		confirmDialog.setTitle("提示");
		confirmDialog.setMessage("确定删除这张照片？");
		confirmDialog.setConfirm("确定");
		confirmDialog.setCancle("取消");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}
	
	/**
	 * Title is the 1-based position over the count, so index 0 of 5 shows "1/5"; with no list only
	 * the position is shown.
	 */
	private void setHeadTitle(int num) {
		if (arl != null) {
			AppHeaderUi.setTitle(this, (num + 1) + "/" + arl.size());
		} else {
			AppHeaderUi.setTitle(this, (num + 1) + "");
		}
	}
	
	/**
	 * Always returns the current list with code 103, whether or not anything was deleted.
	 */
	public void leftBtnClick(View view) {
    	Intent intent = new Intent();
    	intent.putStringArrayListExtra("ARL", arl);
    	setResult(103, intent);
    	finish();
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the left header button, so deletions are returned either way.
		leftBtnClick(null);
	}
	
}
