/*
 * Renders each cell of a Caldroid month grid for an SmrCalFragment. Days outside the displayed
 * month are hidden, days after today are greyed, and today and selected days get their own
 * colours. Each in-month cell is tagged with an S, M or R letter, found by its year-month-day
 * string in the fragment's curArray. setCalFragment must be called before cells are drawn, because
 * getView reads the fragment's month, type and curArray fields. When the fragment's type is 1,
 * tapping a day up to today makes it the only selected date and passes it to the Caldroid
 * listener.
 */
package com.veltefen.xuser.mine.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.SmrCalFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SmrCalAdapter extends CaldroidGridAdapter {
	
   /**
    * Supplies the displayed month, the click mode and the per-date records; stays null until
    * setCalFragment is called.
    */
   private SmrCalFragment calFragment=null;
   private Resources resources=null;	
	
	public SmrCalAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData) {
		super(context, month, year, caldroidData, extraData);
		resources=context.getResources();
	}
	
	public void setCalFragment(SmrCalFragment calFragment) {
		
		this.calFragment=calFragment;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // datetimeList holds one entry per grid position, including the days from neighbouring
        // months that fill the grid.
        DateTime dateTime = this.datetimeList.get(position);
        
        int mday=dateTime.getDay();
		String monStr=null;
		String dayStr=null;
		// Builds the lookup key with a two-digit month and day: month 3 and day 7 give the suffix
		// "-03-07", and month 11 and day 25 give "-11-25". It uses the adapter's month, not the
		// cell's, so the key is correct only for in-month cells, which are the only cells that
		// reach the lookup.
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
        SmrItemHolder holder;
        // A recycled view already carries its holder in its tag, so findViewById runs only when a
        // cell view is first inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            convertView = inflater.inflate(R.layout.cell_smr, null);
            
            int topPadding = convertView.getPaddingTop();
            int leftPadding = convertView.getPaddingLeft();
            int bottomPadding = convertView.getPaddingBottom();
            int rightPadding = convertView.getPaddingRight();

            convertView.setPadding(leftPadding, topPadding, rightPadding,
                    bottomPadding);

            holder = new SmrItemHolder();
           
			holder.day = (TextView) convertView.findViewById(R.id.tv1);
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.chkBox);
			holder.hintTxt=(TextView) convertView.findViewById(R.id.hd_smr_txt);
            convertView.setTag(holder);

        } else {
            holder = (SmrItemHolder) convertView.getTag();
        }

        /**
         * For date does not belong to month
         */

        if (dateTime.getMonth() != month) {
        	

            // INVISIBLE rather than GONE keeps the cell's slot, so the other days stay under their
            // weekday columns.
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }

        // A recycled view may have been hidden for an out-of-month date, so its visibility is
        // restored on every call.
        convertView.setVisibility(View.VISIBLE);
        setCustomResources(dateTime, convertView, holder.day);

        // The hidden checkbox mirrors whether this date is in selectedDates.
        if (selectedDates!=null&&selectedDates.indexOf(dateTime) != -1) {
        	holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
      
        // Text styling, the type letter and the click handler apply only when the cell's month
        // equals the fragment's month.
        if (dateTime.getMonth() == calFragment.month) {
        	
						// Days after today are shown in grey and marked not clickable.
						if (dateTime.compareTo(today) > 0 ) {
							holder.day.setText("" + mday);
							holder.day.setTextColor(Color.GRAY);
							holder.day.setBackgroundColor(Color.WHITE);
							holder.day.setClickable(false);		
						} else {
							// In month date
							if (dateTime.equals(getToday())) {
								holder.day.setText("今");
								holder.day.setTextColor(Color.parseColor("#21aeba"));
							}else {
								holder.day.setText("" + mday);
								holder.day.setTextColor(Color.BLACK);
								holder.day.setBackgroundColor(Color.WHITE);
							}
						 // Every selected entry restyles the cell in turn, so the style left is
						 // the one set by the last entry in the list.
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
						}

					// Types "1", "2" and "3" show S, M and R. Any other value, including the ""
					// returned when nothing matches, hides the label and clears its text, so a
					// recycled cell keeps no old letter.
					String type=checkDateType(date);
					switch (type) {
					case "1":
						holder.hintTxt.setVisibility(View.VISIBLE);
						holder.hintTxt.setText("S");
						break;
					case "2":
						holder.hintTxt.setVisibility(View.VISIBLE);
						holder.hintTxt.setText("M");
						break;
					case "3":
						holder.hintTxt.setVisibility(View.VISIBLE);
						holder.hintTxt.setText("R");
						break;
					default:
						holder.hintTxt.setVisibility(View.INVISIBLE);	
						holder.hintTxt.setText("");
						break;
					}

            // A handler is attached only in type-1 mode and only for days up to today.
            if (calFragment.type==1 && dateTime.compareTo(today) <= 0) {
            	holder.day.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Selection holds one date: the list is cleared before the tapped date is
                        // added.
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
		return convertView;
			
	}
        

    class SmrItemHolder {
        TextView day;
        CheckBox checkBox;
        TextView hintTxt;
    }
    
    /**
     * Returns the type recorded for the given date in the fragment's data, or "" if none.
     */
    private String checkDateType(String date) {
    	// Scans curArray in order and returns the type of the first entry whose date equals the
    	// key. A JSONException, for example from an entry without a date, ends the scan and
    	// returns "".
    	String type="";
    	try {
			if (calFragment.curArray!=null&&calFragment.curArray.length() >0 ) {
				for (int i = 0; i < calFragment.curArray.length(); i++) {
					JSONObject jsonObj=calFragment.curArray.getJSONObject(i);
					if (date.equals(jsonObj.getString("date"))) {
						return jsonObj.getString("type");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return type;
    }

}
