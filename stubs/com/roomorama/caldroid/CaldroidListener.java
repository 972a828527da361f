// Stand-in for Caldroid (com.roomorama.caldroid): told when a date is picked, pressed long, or the month
// shown changes.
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
}
