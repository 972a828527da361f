/*
 * Moves a Caldroid calendar fragment to today, leaves only today selected, shows today's month and
 * redraws the fragment. It then returns today's date as numbers, as a Date and as zero-padded
 * strings. A null fragment returns null and changes nothing.
 */
package com.veltefen.xuser.utils;

import com.roomorama.caldroid.CaldroidFragment;

import java.util.Calendar;
import java.util.Date;

public final class CaldroidTodayNavigation {

    private CaldroidTodayNavigation() {
    }

    public static Result apply(CaldroidFragment fragment) {
        if (fragment == null) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12, the form passed to
        // setYearAndMonth and showSelectedTitle below.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        fragment.moveToDate(today);
        // Clearing first leaves today as the only selected date.
        fragment.clearSelectedDates();
        fragment.setSelectedDates(today, today);
        fragment.setYearAndMonth(month, year);
        fragment.showSelectedTitle(month, year);
        fragment.refreshView();

        // Pads to two digits: month 3 and day 7 become "03" and "07", so curMonth is the year plus
        // "-03" and todayDate adds "-07".
        String monthStr = month < 10 ? ("0" + month) : String.valueOf(month);
        String dayStr = day < 10 ? ("0" + day) : String.valueOf(day);
        String curMonth = year + "-" + monthStr;
        String todayDate = curMonth + "-" + dayStr;
        return new Result(year, month, curMonth, today, todayDate);
    }

    /**
     * Immutable holder for the values computed in apply; its constructor is package-private, so
     * only code in this package creates it.
     */
    public static final class Result {
        public final int year;
        public final int month;
        public final String curMonth;
        public final Date today;
        public final String todayDate;

        Result(int year, int month, String curMonth, Date today, String todayDate) {
            this.year = year;
            this.month = month;
            this.curMonth = curMonth;
            this.today = today;
            this.todayDate = todayDate;
        }
    }
}
