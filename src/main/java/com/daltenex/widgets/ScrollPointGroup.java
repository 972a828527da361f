/*
 * Builds a horizontal, centred row of indicator image views, one per position, where at most one
 * is marked selected. The initView overloads store the settings and then add children made by the
 * inner class. Each child reads the group's resId, isCircle and itemLayoutParams as they stand
 * when it is built, so those fields are set before the loop. setCheckPos moves the selected state
 * from the old index to the new one, and -1 means nothing is selected.
 */
package com.daltenex.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltenex.customwidgets.R;

public class ScrollPointGroup extends LinearLayout {
	private int				checkId = -1;
	private Context			context;
	private int				resId = -1;
	private boolean			isCircle;
	private LayoutParams	itemLayoutParams;

	
	public ScrollPointGroup(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public ScrollPointGroup(Context context) 
	{
		this(context,null);
	}

	public void initView(int childCount)
	{
		for (int i = 0; i < childCount; i++) 
		{
			addView(new DRadioBtn().getRadioBtn());
		}
	}
	
	public void initView(int childCount,LayoutParams lp)
	{
		itemLayoutParams = lp;
		for (int i = 0; i < childCount; i++) 
		{
			addView(new DRadioBtn().getRadioBtn());
		}
	}
	
	public void initView(int childCount, int resId)
	{
		this.resId = resId;
		removeAllViews();
		// The old index is cleared here because the views were just removed, so the next
		// setCheckPos selects again even if the index is unchanged.
		checkId = -1;
		for (int i = 0; i < childCount; i++) 
		{
			addView(new DRadioBtn().getRadioBtn());
		}
	}
	
	public void initView(int childCount, int resId, boolean isCircle)
	{
		this.resId = resId;
		removeAllViews();
		checkId = -1;
		this.isCircle = isCircle;
		for (int i = 0; i < childCount; i++) 
		{
			addView(new DRadioBtn().getRadioBtn());
		}
	}
	/**
	 * 设置选中的位置
	 * @param checkId
	 */
	public void setCheckPos(int checkId) 
	{
		if(checkId == this.checkId)
		{
			return;
		}
		// On an empty row the call is ignored and the stored index stays as it was.
		if(getChildCount() <= 0)
		{
			return;
		}
		if (this.checkId != -1) 
		{
			View child = getChildAt(this.checkId);
			if(child != null)
			{
				child.setSelected(false);
			}
		}
		this.checkId = checkId;
		// The index must be within 0 to childCount-1, since the child is used without a null
		// check.
		getChildAt(this.checkId).setSelected(true);
		invalidate();
	}

	public int getCheckPos() 
	{
		return checkId;
	}

	class  DRadioBtn
	{
		private ImageView imageView;

		public DRadioBtn()
		{
			imageView = new ImageView(context);
			LayoutParams lp;
			// Supplied params are one shared object, so every child uses it and the margins are
			// written onto the caller's instance.
			if(itemLayoutParams == null)
			{
				if(isCircle)
				{
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				}
				else{
					// A non-circle indicator is a bar with a fixed height of 4 pixels.
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT,4);
				}
			}
			else
			{
				lp = itemLayoutParams;
			}
			
			lp.setMargins(6, 0, 6, 0);
			lp.gravity = Gravity.CENTER;
			imageView.setLayoutParams(lp);
			Drawable drawable;
			// A resId of -1 selects the library's default indicator background.
			if(resId == -1)
			{
				drawable = context.getResources().getDrawable(R.drawable.pager_d_radio_bg);
			}
			else
			{
				drawable = context.getResources().getDrawable(resId);
			}
			imageView.setBackgroundDrawable(drawable);
		}
		
		public ImageView getRadioBtn()
		{
			return imageView;
		}
	}
}
