/*
 * Date helpers for user ages: getValidAge turns a birth date into whole years via calculateAge and
 * clamps the result. getDateOfAge goes back from the current moment by whole years, and
 * formatDateTime renders a date as local date-time text.
 */
package com.yolanda.health.qnblesdk.util;

import com.dravanex.qnble.utils.QNLogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

    public static int getValidAge(Date date) {
        // A null date returns 0 before clamping, so 0 is the only result outside 3 to 80.
        if (date == null) {
            return 0;
        }
        int realAge = calculateAge(date);

        // A future birth date gives a negative age and becomes 3; an age of 95 becomes 80.
        if (realAge < 3) {
            realAge = 3;
        }else  if (realAge > 80) {
            realAge = 80;
        }
        return realAge;
    }

    public static Date getDateOfAge(int age) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - age);
        return calendar.getTime();
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 计算年龄
     */
    private static int calculateAge(Date birthDate) {
        if (birthDate == null) {
            return 0;
        } else {
            Calendar now = Calendar.getInstance();
            Date date = new Date();
            now.setTime(date);
            int nowYear = now.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH) + 1;
            int nowDay = now.get(Calendar.DAY_OF_MONTH);
            now.setTime(birthDate);
            int birthYear = now.get(Calendar.YEAR);
            int birthMonth = now.get(Calendar.MONTH) + 1;
            int birthDay = now.get(Calendar.DAY_OF_MONTH);
            // Starts one below the year difference and adds one back once this year's birthday has
            // been reached; with a year difference of 30 this gives 29 the day before the birthday
            // and 30 on it.
            int age = nowYear - birthYear - 1;
            if (nowMonth > birthMonth || (nowMonth == birthMonth && nowDay >= birthDay)){
                age++;
            }
            QNLogUtils.log("QNDateUtils", "计算的年龄为:" + age + ";当前时间为:" + System.currentTimeMillis() + ";生日为:" + birthDate.getTime());
            return age;
        }
    }

}
