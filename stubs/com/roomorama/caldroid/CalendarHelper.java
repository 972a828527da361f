// Stand-in for Caldroid (com.roomorama.caldroid): converts between Date and date-only DateTime values.
package com.roomorama.caldroid;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import hirondelle.date4j.DateTime;

public class CalendarHelper {

    public static DateTime convertDateToDateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return DateTime.forDateOnly(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The start of the day in the device's time zone. */
    public static Date convertDateTimeToDate(DateTime dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay());
        return calendar.getTime();
    }

    /** Each date as "yyyy-MM-dd". */
    public static ArrayList<String> convertToStringList(List<DateTime> dates) {
        ArrayList<String> list = new ArrayList<>();
        for (DateTime date : dates) list.add(date.format("YYYY-MM-DD"));
        return list;
    }
}
