/*
 * Turns the device's clock and time zone into the values and byte layouts sent to devices.
 * getCurrentTimezoneOffset produces text such as GMT+08:00, getTimezoneCode turns that into a
 * one-byte code that counts quarter hours, and getTimeZone chains the two with a fallback. The
 * other methods give the current clock fields and seconds counts packed into four bytes.
 */
package com.calrovia.android.ble.core.util;

import android.text.TextUtils;

import com.annimon.stream.Optional;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils2 {
    // @return hex string
    public static String getTimezoneCode(String timezoneOffset) {
        // Expects the GMT±HH:MM layout from getCurrentTimezoneOffset, with hours at positions 4-5
        // and minutes from 7. The code is quarter hours from UTC plus 48, as two hex digits:
        // GMT+08:00 gives 480 / 15 + 48 = 80, i.e. "50", and GMT-05:30 gives -330 / 15 + 48 = 26,
        // i.e. "1a". Offsets below -12:00 give null, as does any parse error.
        try {
            if (timezoneOffset == null || timezoneOffset.length() == 0) {
                return null;
            }

            boolean isNegative = timezoneOffset.contains("-");
            int hourStr = Integer.parseInt(timezoneOffset.substring(4, 6));
            int minuteStr = Integer.parseInt(timezoneOffset.substring(7));
            if (isNegative) {
                hourStr = -hourStr;
                minuteStr = -minuteStr;
            }

            int code = (hourStr * 60 + minuteStr) / 15 + 48;
            if (code < 0) {
                return null;
            }
            String timezoneHexStr = Integer.toHexString(code);
            if (timezoneHexStr.length() < 2) {
                timezoneHexStr = "0" + timezoneHexStr;
            }
            return timezoneHexStr;
        } catch (Exception e) {
            com.calrovia.android.ble.core.log.Logger.e(com.calrovia.android.ble.core.log.LogCategory.NOR, Optional.ofNullable(e.getMessage()).orElse("NPE"));
        }

        return null;
    }

    public static String getCurrentTimezoneOffset() {

        int offsetMillis = getCurrentTimezoneOffsetInMillis();
        // Divides the signed offset, then takes absolute values so the sign appears only in the
        // prefix; +5:30 (19800000 ms) gives GMT+05:30, and -3:30 gives GMT-03:30.
        String offset = String.format("%02d:%02d", Math.abs(offsetMillis / 3600000), Math.abs((offsetMillis / 60000) % 60));
        offset = "GMT" + (offsetMillis >= 0 ? "+" : "-") + offset;

        return offset;
    }

    public static int getCurrentTimezoneOffsetInMillis() {
        TimeZone timeZone = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance(timeZone);
        long curTime = cal.getTimeInMillis();
        // Uses the offset at the current instant, so daylight saving time is included.
        return timeZone.getOffset(curTime);
    }

    public static int getCurrentYear(){
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth(){
        // Calendar months start at 0, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH)+1;
    }

    public static int getCurrentDay(){
        return Calendar.getInstance().get(Calendar.DATE);
    }

    public static int getCurrentHour(){
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMin(){
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getCurrentSecond(){
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public static byte[] getUtcBytes() {
        // Seconds since the Unix epoch, as hex text passed through ByteUtils2 with a width of 8
        // digits, so the byte layout follows that helper rather than long2FourBytes.
        long utcTime = System.currentTimeMillis() / 1000;
        String hexString = Long.toHexString(utcTime);
        hexString = ByteUtils2.formatWithZero(hexString, 8);
        return ByteUtils2.decodeHex(hexString.toCharArray());
    }

    public static byte getTimeZone() {
        String timezoneHex = TimeUtils2.getTimezoneCode(TimeUtils2.getCurrentTimezoneOffset());
        if (TextUtils.isEmpty(timezoneHex)) {
            // Hex 50 is the code for GMT+08:00 as computed in getTimezoneCode.
            timezoneHex = "50";
        }
        int timezoneInt = Integer.parseInt(timezoneHex, 16);
        return (byte) timezoneInt;
    }

    public static byte[] getUTCbytes(){
        Calendar calendar = Calendar.getInstance();
        String YEAR=""+calendar.get(Calendar.YEAR);
        String MONTH=""+(calendar.get(Calendar.MONTH)+1);
        String DAY=""+calendar.get(Calendar.DATE);
        String HOUR=""+calendar.get(Calendar.HOUR_OF_DAY);
        String MINUTE=""+calendar.get(Calendar.MINUTE);
        String SECOND=""+calendar.get(Calendar.SECOND);
        // Month, day and time fields are not zero-padded; SimpleDateFormat's default lenient
        // parsing accepts this.
        String time_zone = YEAR+"-"+MONTH+"-"+DAY+" "+HOUR+":"+MINUTE+":"+SECOND;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both the local wall-clock fields and the fixed reference instant are read as
        // Asia/Shanghai times, so the result is the seconds between the two wall-clock readings.
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

        Date zoneDate = null;
        Date utcDate = null;
        try {
            zoneDate=sdf.parse(time_zone);
            utcDate=sdf.parse("2010-01-01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long gapTime = (zoneDate.getTime() - utcDate.getTime())/1000;

        return long2FourBytes(gapTime);
    }

    /**
     * Packs the lowest 32 bits little-endian, so 0x12345678 gives 78 56 34 12; higher bits are
     * dropped.
     */
    public static byte[] long2FourBytes(long n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) ((n >> 8) & 0xff);
        b[2] = (byte) ((n >> 16) & 0xff);
        b[3] = (byte) ((n >> 24) & 0xff);
        return b;
    }

}
