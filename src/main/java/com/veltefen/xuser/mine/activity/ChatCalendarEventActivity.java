/*
 * Pop-up window that shows one calendar event from a chat: its title, its time, and then its
 * content items stacked vertically. The window is sized to part of the screen, and the event
 * arrives as a serialized intent extra.
 */
package com.veltefen.xuser.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.ImageText;
import com.veltefen.xuser.utils.ImageDisplay;

public class ChatCalendarEventActivity extends FragmentActivity {

	private CalendarEvent calEvent;
	private TextView title;
	private TextView time;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_cal_event);
		
		int width = CommonUtils.getWidth(this);
		int height = CommonUtils.getHeight(this);			
		Window window = this.getWindow();
		// Uses 80% of the width and 70% of the height; on a 1080×1920 screen that gives 864×1344.
		window.setLayout((int)(width*0.8),(int)(height*0.7));
		window.setWindowAnimations(R.style.SlideBottomAnimation);
		
		// The "calEvent" extra must be present, because its fields are read straight away.
		calEvent = (CalendarEvent)getIntent().getSerializableExtra("calEvent");
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.fa_item_time);
		container = (LinearLayout)findViewById(R.id.container);
		
		title.setText(calEvent.eventTitle);
		time.setText(calEvent.getTime());	
		addContent();		
	}
	
	/**
	 * Each ImageText adds its text view first and then its image view, so one entry can add zero,
	 * one or two views. Empty text or an empty image value is skipped.
	 */
	private void addContent() {
		for(ImageText imagetext : calEvent.imgTxtList) {
			if(!TextUtils.isEmpty(imagetext.text)) {
				TextView tv = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);		
				tv.setText(imagetext.text);
				tv.setTextColor(Color.parseColor("#a8a8a8"));	
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setLayoutParams(params);
				container.addView(tv);
			}	
			if(!TextUtils.isEmpty(imagetext.img)) {
				ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Images keep their own size and are centred horizontally in the container.
				params.gravity = Gravity.CENTER_HORIZONTAL;
				iv.setLayoutParams(params);
				container.addView(iv);
				ImageDisplay.display(iv, imagetext.img);
			}
		}
	}
	
	public void close(View v) {
		finish();
	}
}
