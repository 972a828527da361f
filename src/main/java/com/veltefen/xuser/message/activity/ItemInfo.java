/*
 * Plain holder pairing any object with a draggable image view.
 */
package com.veltefen.xuser.message.activity;

import android.widget.ImageView;

public class ItemInfo {
	public Object obj;
	public ImageView dragImgView;

	public ItemInfo(){
		
	}
}
