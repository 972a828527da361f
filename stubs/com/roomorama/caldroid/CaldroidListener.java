// Stand-in for Caldroid (com.roomorama.caldroid): told when a date is picked, pressed long, or the month
// shown changes; the app's calendars also report a tapped day as "YYYY-MM-DD" and the view's creation.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    public abstract void onSelectDate(Date date, View view);

    public void onLongClickDate(Date date, View view) {
    }

    /** month is 1 to 12. */
    public void onChangeMonth(int month, int year) {
    }

    /** A day tapped in the app's own grids, as "YYYY-MM-DD". */
    public void onClickDate(String date) {
    }

    public void onCaldroidViewCreated() {
    }
}
