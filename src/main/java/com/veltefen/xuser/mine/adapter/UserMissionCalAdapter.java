/*
 * Renders each cell of a Caldroid month grid for a UserMissionCalFragment. Each day is coloured by
 * where it falls against the fragment's missionStartDay and today, and is marked with its mission
 * state. Days outside the displayed month are hidden. In-month days before the start day are
 * greyed and not clickable, and so are days after today unless isDateOverTodayCanClick is set.
 * With no start day, only today is highlighted. A coloured rounded marker shows the state found
 * for the day's year-month-day string in curArray, and the start day shows a start icon.
 * setCalFragment must be called before cells are drawn.
 */
package com.veltefen.xuser.mine.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.UserMissionCalFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMissionCalAdapter extends CaldroidGridAdapter {
	
   /**
    * Supplies the month, missionStartDay, click mode and per-day records read by getView; stays
    * null until setCalFragment is called.
    */
   private UserMissionCalFragment calFragment=null;
   private Resources resources=null;	
	public UserMissionCalAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData) {
		super(context, month, year, caldroidData, extraData);
		resources=context.getResources();		
	}
	
	public void setCalFragment(UserMissionCalFragment calFragment) {
		
		this.calFragment=calFragment;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateTime dateTime = this.datetimeList.get(position);
        
        int mday=dateTime.getDay();
		String monStr=null;
		String dayStr=null;
		// Pads month and day to two digits, so month 3 and day 7 give the suffix "-03-07". This
		// must match missionStartDay and the records' "day" values, because both comparisons use
		// plain string equality.
		if (month<10) {
			monStr="0"+month;
		}else {
			monStr=month+"";
		}
		if (mday<10) {
			dayStr="0"+mday;
		}else {
			dayStr=mday+"";
		}
		String date=year+"-"+monStr+"-"+dayStr;
		
        // Inflate cell layout
        MissionItemHolder holder;
        // The holder is built once per inflated view and reused from the tag when Android recycles
        // the view.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            convertView = inflater.inflate(R.layout.cell_user_mission, null);
            
            int topPadding = convertView.getPaddingTop();
            int leftPadding = convertView.getPaddingLeft();
            int bottomPadding = convertView.getPaddingBottom();
            int rightPadding = convertView.getPaddingRight();

            convertView.setPadding(leftPadding, topPadding, rightPadding,
                    bottomPadding);

            holder = new MissionItemHolder();
           
			holder.day = (TextView) convertView.findViewById(R.id.tv1);
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.chkBox);
			holder.dayMission=(RoundedImageView) convertView.findViewById(R.id.dayMission);
			// The corner radius is set once at inflation, and recycled views keep it.
			holder.dayMission.setCornerRadius(8.0f);
			holder.startIcon=(ImageView) convertView.findViewById(R.id.start);
            convertView.setTag(holder);

        } else {
            holder = (MissionItemHolder) convertView.getTag();
        }

        /**
         * For date does not belong to month
         */

        if (dateTime.getMonth() != month) {
        	

            // INVISIBLE keeps the grid slot so in-month days stay aligned under their weekdays.
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }

        // Restores visibility on a view that may last have been used for an out-of-month day.
        convertView.setVisibility(View.VISIBLE);
        setCustomResources(dateTime, convertView, holder.day);

        if (selectedDates!=null&&selectedDates.indexOf(dateTime) != -1) {
        	holder.checkBox.setChecked(true);
		}else {
			holder.checkBox.setChecked(false);
		}
      
        // Styling, start icon, click handler and state marker apply only when the cell's month is
        // the fragment's month.
        if (dateTime.getMonth() == calFragment.month) {
        	
        	// This branch runs only when a start day is set; otherwise only today is highlighted
        	// and every other day is greyed.
        	if (calFragment.missionStartDay!=null&&!TextUtils.isEmpty(calFragment.missionStartDay)) {
				// A negative gap from DateUtils.getSpaceDays between this date and missionStartDay
				// greys the cell, makes it non-clickable and hides the start icon.
				if (DateUtils.getSpaceDays(date, calFragment.missionStartDay)<0) {
					holder.day.setText("" + mday);
					holder.day.setTextColor(Color.parseColor("#dddddd"));
					holder.day.setBackgroundColor(Color.WHITE);
					holder.day.setClickable(false);	
					holder.startIcon.setVisibility(View.INVISIBLE);
				}
				// Dates after today are not clickable unless the fragment allows it
				else if (!calFragment.isDateOverTodayCanClick &&dateTime.compareTo(today) > 0) {
					// Reached only when future days are not allowed and this day is after today.
					holder.day.setText("" + mday);
					holder.day.setTextColor(Color.parseColor("#dddddd"));
					holder.day.setBackgroundColor(Color.WHITE);
					holder.day.setClickable(false);
					holder.startIcon.setVisibility(View.INVISIBLE);
				}
				else {
					// Today shows the today marker in white on the selected background. The start
					// icon stays hidden even when today is the start day.
					if (dateTime.equals(getToday())) {
						holder.day.setText("今");
						holder.day.setTextColor(Color.parseColor("#ffffff"));
						holder.day.setBackgroundResource(R.drawable.bg_date_selected);
						holder.startIcon.setVisibility(View.INVISIBLE);
					}else {
						// The start icon appears only on the day whose key equals missionStartDay.
						if (date.equals(calFragment.missionStartDay)) {
							holder.startIcon.setVisibility(View.VISIBLE);
						}else {
							holder.startIcon.setVisibility(View.INVISIBLE);
						}
						holder.day.setText("" + mday);
						holder.day.setTextColor(Color.parseColor("#444444"));
						holder.day.setBackgroundColor(Color.WHITE);
					}
					
						 // This loop runs after the today styling. Each selected entry restyles
						 // the cell again, so the last entry in the list sets the final background
						 // and text colour.
						 if (selectedDates.size() > 0) {
							 for (int i = 0; i < selectedDates.size(); i++) {
								 if (selectedDates.get(i).equals(dateTime)) {
									 holder.day.setBackgroundResource(R.drawable.bg_date_selected);
									 holder.day.setTextColor(Color.WHITE);
								 }else {
									 holder.day.setBackgroundColor(Color.WHITE);
									 if (dateTime.equals(today)) {
										 holder.day.setTextColor(Color.parseColor("#21aeba"));
									 }else {
										 holder.day.setTextColor(Color.BLACK);
									 }
								 }
							 }
						 }
					
					
					// Only cells that reach this branch get a handler, and only in type-1 mode.
					// These are days on or after the start day that pass the future-day rule.
					if (calFragment.type==1) {
						holder.day.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								// Clearing first keeps exactly one selected date before the
								// listener is told.
								selectedDates.clear();
								selectedDates.add(dateTime);
								
								if (caldroidListener != null) {
									Date date = CalendarHelper.convertDateTimeToDate(dateTime);
									caldroidListener.onSelectDate(date, view);
								}
							}
						});
					}
				}
			}else {
				// With no start day set, only today gets the highlighted style; every other
				// in-month day is greyed and not clickable.
				if (dateTime.equals(getToday())) {
					holder.day.setText("今");
					holder.day.setTextColor(Color.parseColor("#ffffff"));
					holder.day.setBackgroundResource(R.drawable.bg_date_selected);
					holder.startIcon.setVisibility(View.INVISIBLE);
				}else {
					
					holder.day.setText("" + mday);
					holder.day.setTextColor(Color.parseColor("#dddddd"));
					holder.day.setBackgroundColor(Color.WHITE);
					holder.day.setClickable(false);	
					holder.startIcon.setVisibility(View.INVISIBLE);
				}
			}
			
			// State 1 shows the yellow shape and state 2 the other shape. Any other state,
			// including the 0 returned when nothing matches, hides the marker so a recycled cell
			// shows none.
			int type=checkDateType(date);
	
			switch (type) {
			case 1:
				holder.dayMission.setVisibility(View.VISIBLE);
				holder.dayMission.setImageResource(R.drawable.shape_diet_yellow);
				break;
			case 2:
				holder.dayMission.setVisibility(View.VISIBLE);
				holder.dayMission.setImageResource(R.drawable.shape_diet_21aeba);
				break;
			
			default:
				holder.dayMission.setVisibility(View.INVISIBLE);		
				break;
			}
			

			
		}
		return convertView;
			
	}
        

	class MissionItemHolder {
        TextView day;
        CheckBox checkBox;
        RoundedImageView dayMission;
        ImageView startIcon;
    }
    
    /**
     * Returns the mission state recorded for the given day in the fragment's data, or 0 if none.
     */
    private int checkDateType(String date) {
    	// Scans curArray in order and returns the state of the first entry whose day equals the
    	// key. A JSONException, for example from a missing field or a non-integer state, ends the
    	// scan and returns 0.
    	int type=0;
    	try {
			if (calFragment.curArray!=null&&calFragment.curArray.length() >0 ) {
				for (int i = 0; i < calFragment.curArray.length(); i++) {
					JSONObject jsonObj=calFragment.curArray.getJSONObject(i);
					if (date.equals(jsonObj.getString("day"))) {
						return jsonObj.getInt("state");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return type;
    }

}
