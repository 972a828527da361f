/*
 * Wraps one inflated day cell for a WeekDayItem and switches it between checked and unchecked
 * looks. Checked shows the arrow and the date as MM-dd, and unchecked hides the arrow and shows
 * the weekday label. A cell for today always shows the today label instead of either. The
 * constructor starts today's cell checked and the others unchecked.
 */
package com.veltefen.xuser.widget.weekday;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeekDayItemView {

    private View itemView;

    public WeekDayItem weekDayItem;
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private TextView dateTxt;
    private ImageView upArrow;
    private ImageView dataTick;

    public WeekDayItemView(Context context, WeekDayItem weekDayItem) {
        this.weekDayItem = weekDayItem;
        // Inflated without a parent, so the owner has to set layout params itself, as
        // WeekDayFragment does.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_week_day, null);
        upArrow = (ImageView)itemView.findViewById(R.id.upArrow);
        dataTick = (ImageView)itemView.findViewById(R.id.dataTick);
        dateTxt = (TextView)itemView.findViewById(R.id.dateTxt);

        if(isToday()) {
            setChecked(true);
        } else {
            setChecked(false);
        }
        setTickDrawable();
    }

    public View getView() {
        return itemView;
    }

    private void setTickDrawable() {
        if(weekDayItem.hasData) {
            dataTick.setImageResource(R.drawable.logo64);
        } else {
            dataTick.setImageResource(R.drawable.logo64);
        }
    }

    public void setChecked(boolean checked) {
        if(checked) {
            upArrow.setVisibility(View.VISIBLE);
            dateTxt.setText(format.format(weekDayItem.calendar.getTime()));
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the cell does not shift when
            // it is checked.
            upArrow.setVisibility(View.INVISIBLE);
            dateTxt.setText(weekDayItem.week);
        }

        if(isToday()) {
            dateTxt.setText("今日");
        }
    }

    /**
     * Compares year, month and day of month against the current clock on each call, ignoring the
     * time of day.
     */
    public boolean isToday() {
        final Calendar today = Calendar.getInstance();
        return   today.get( Calendar.YEAR ) == weekDayItem.calendar.get( Calendar.YEAR ) &&
                today.get( Calendar.MONTH ) == weekDayItem.calendar.get( Calendar.MONTH ) &&
                today.get( Calendar.DATE ) == weekDayItem.calendar.get( Calendar.DATE ) ;
    }

}
