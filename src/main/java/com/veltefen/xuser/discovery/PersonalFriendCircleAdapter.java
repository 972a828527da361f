/*
 * Feeds circle messages into an Android list view, choosing one of four row layouts per message
 * from its msgType and image count. dataChanged replaces the adapter's own copy of the list and
 * redraws. getView then builds each row, fills its text and thumbnails through ImageDisplay, and
 * sets a date label that depends on the previous row. Tapping a row opens
 * FriendCircleMessageActivity with that message's id and author id.
 */
package com.veltefen.xuser.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.discovery.activity.FriendCircleMessageActivity;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.utils.ImageDisplay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PersonalFriendCircleAdapter extends BaseAdapter {

	/**
	 * Adapter-owned list: dataChanged copies entries in, so later changes to the caller's list
	 * appear only after another dataChanged call.
	 */
	private ArrayList<CircleMessage> msgList = new ArrayList<CircleMessage>();
	private Context context;
	/**
	 * Set only when the context is a PersonalFriendCircleActivity, otherwise null.
	 */
	private PersonalFriendCircleActivity pfcActivity;
	/**
	 * Compared with the stored logged-in id to decide whether today's rows get a label.
	 */
	private int userID;
	
	public PersonalFriendCircleAdapter(Context c, int userID) {
		context = c;
		this.userID = userID;
        if(context instanceof PersonalFriendCircleActivity){
        	this.pfcActivity = (PersonalFriendCircleActivity)context;
        }
	}

	/**
	 * Clears before adding, so a repeated call replaces rather than appends, and an empty list
	 * empties the view.
	 */
	public void dataChanged(ArrayList<CircleMessage> tmpList) {
		msgList.clear();
		msgList.addAll(tmpList);
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleMessage cm = msgList.get(position);
		// A new row is inflated on every call and convertView is not reused.
		View ret = null;
		// Types 2 and 12 use an image layout: two or more images take the grid, otherwise the
		// single-image row. Types 5 and 13 use the link layout, and every other type uses plain
		// text.
		if(cm.msgType == 2 || cm.msgType == 12){
			if(cm.images.size()>1)
				ret = getImage4View(cm);
			else 
				ret = getImage1View(cm);
		}else if(cm.msgType == 5 || cm.msgType == 13){
			ret = getLinkView(cm);
		}else{
			ret = getTextView(cm);
		}
		
		TextView date = (TextView)ret.findViewById(R.id.date);
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		// time is in seconds, so it is scaled to milliseconds, and the long cast keeps the product
		// from overflowing int.
		String showDate = df.format(new Date(cm.time*(long)1000));
		// Equal formatted strings mean the same calendar day in the default time zone.
		if(showDate.equals(df.format(new Date()))){
			if(userID == PreferenceHelper.getInt("com.veltefen.xuser.userid"))
				date.setText("");
			else
				date.setText("今天");
		}else{
			// Drops the first five characters of yyyy/MM/dd, the year and slash, leaving MM/dd.
			date.setText(showDate.substring(5));
		}
		
		// Only the first message of a day shows the date
		if(position>0){
			// Only the neighbouring item is checked, so grouping works only when same-day messages
			// are adjacent in the list.
			CircleMessage last = msgList.get(position-1);
			String lastDate = df.format(new Date(last.time*(long)1000));
			if(showDate.equals(lastDate)){
				date.setText("");
			}
		}
		
		ret.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The message is looked up at tap time, so it is whatever item occupies that
				// position in the current list.
				CircleMessage msg = msgList.get(position);
				Intent intent=new Intent();
				intent.setClass(context, FriendCircleMessageActivity.class);
				intent.putExtra("MSGID", msg.msgId);
				intent.putExtra("USERID", msg.userid);
				context.startActivity(intent);
			}
		});
		
        return ret;
	}
	
	private View getTextView(CircleMessage cm){
		View v = LayoutInflater.from(context).inflate(R.layout.item_personal_circle_text,null);
		TextView msg = (TextView) v.findViewById(R.id.msg);
		ImageView eye = (ImageView) v.findViewById(R.id.item_friend_circle_personal_eye);
		
		msg.setText(cm.text);
		
		return v;
	}
	
    private View getLinkView(CircleMessage cm){
		View v = LayoutInflater.from(context).inflate(R.layout.item_personal_circle_link,null);
        TextView msg = (TextView) v.findViewById(R.id.msg);
        ImageView ico = (ImageView) v.findViewById(R.id.image);
        TextView title = (TextView) v.findViewById(R.id.title);
        ImageView eye = (ImageView) v.findViewById(R.id.item_friend_circle_personal_eye);
        
        if(TextUtils.isEmpty(cm.text)){
    		msg.setVisibility(View.GONE);
    	}else{
    		msg.setText(cm.text);
    	}
        
        // Uses a bundled link icon when the message has no icon address.
        if(!TextUtils.isEmpty(cm.icon))
			ImageDisplay.display(ico, cm.icon);
		else
			ico.setImageResource(R.drawable.ic_link);
        
        title.setText(cm.title);
		return v;
	}
	
	private View getImage1View(CircleMessage cm){
		View v = LayoutInflater.from(context).inflate(R.layout.item_personal_circle_image1,null);
        TextView msg = (TextView) v.findViewById(R.id.msg);
        ImageView image = (ImageView) v.findViewById(R.id.image);
        ImageView eye = (ImageView) v.findViewById(R.id.item_friend_circle_personal_eye);
        
        msg.setText(cm.text);
        // The image stays empty when the message has no images.
        if(cm.images!=null && cm.images.size()>0)
        	ImageDisplay.display(image, cm.images.get(0).thumb);
        
		return v;
	}

	private View getImage4View(CircleMessage cm){
		View v = LayoutInflater.from(context).inflate(R.layout.item_personal_circle_image4,null);
		TextView msg = (TextView) v.findViewById(R.id.msg);
		msg.setText(cm.text);
		
		// getView calls this only with at least two images, so the first two slots are always
		// filled; slots three and four are filled only when those images exist.
		int size = cm.images.size();
		
		ImageView image1 = (ImageView) v.findViewById(R.id.image1);
		ImageDisplay.display(image1, cm.images.get(0).thumb);
		 
		ImageView image2 = (ImageView) v.findViewById(R.id.image2);
		ImageDisplay.display(image2, cm.images.get(1).thumb);
		
		if(size>2){
			ImageView image3 = (ImageView) v.findViewById(R.id.image3);
			ImageDisplay.display(image3, cm.images.get(2).thumb);
		}
		
		if(size>3){
			ImageView image4 = (ImageView) v.findViewById(R.id.image4);
			ImageDisplay.display(image4, cm.images.get(3).thumb);
		}
		
		ImageView eye = (ImageView) v.findViewById(R.id.item_friend_circle_personal_eye);
		return v;
	}
}
