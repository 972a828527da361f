package com.dravanex.wrist.command;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dravanex.wrist.model.response.WristHealthData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/**
 * The band's day-of-sport frames as the decoder reads them in a history sync: the day header (little-endian year,
 * group interval), detail groups packed in 40 bits (mode 2, steps 12, minutes 4, calories 10, distance 12), the
 * totals frame and the short end frame that saves the day. Sleep days come the same way: a dated header, mode and
 * minutes pairs, and the end frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WristSportFramesTest {

    @Test
    public void dayOfSportFramesMakeOneDayWithItsGroups() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        int year = day.get(Calendar.YEAR);
        byte[] header = new byte[20];
        header[2] = 0x01;
        header[4] = (byte) year;
        header[5] = (byte) (year >> 8);
        header[6] = (byte) (day.get(Calendar.MONTH) + 1);
        header[7] = (byte) day.get(Calendar.DAY_OF_MONTH);
        header[10] = 15;
        byte[] details = new byte[4 + 5 * 2];
        details[2] = 0x03;
        group(details, 0, 0, 0, 0, 0, 0); // a quarter with no steps still takes its place in time
        group(details, 1, 1, 2345, 11, 613, 1730);
        byte[] totals = new byte[20];
        totals[2] = 0x02;
        le(totals, 4, 8421);
        le(totals, 8, 356);
        le(totals, 12, 6120);
        le(totals, 16, 74);

        WristDataDecoder decoder = new WristDataDecoder(null);
        for (byte[] frame : new byte[][]{header, details, totals, {0, 0, 0x02, 0}}) decoder.decodeSportData(frame);
        List<WristHealthData> days = decoder.takeAllHealthData();

        assertEquals(1, days.size());
        WristHealthData d = days.get(0);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis(), d.getDayTimeStamp());
        assertEquals(8421, d.getWalk_step());
        assertEquals(356, d.getBurn_calories());
        assertEquals(6120, d.getDistance());
        assertEquals(74, d.getTotal_active_time());
        assertEquals("30,15,613,1730,2345;", d.getSport_record());
    }

    @Test
    public void undatedSleepDayDoesNotShiftTheNextDaysRecord() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        byte[] undated = new byte[14];
        undated[2] = 0x01; // year zero: the band has no date for this day
        byte[] dated = new byte[14];
        dated[2] = 0x01;
        int year = day.get(Calendar.YEAR);
        dated[4] = (byte) year;
        dated[5] = (byte) (year >> 8);
        dated[6] = (byte) (day.get(Calendar.MONTH) + 1);
        dated[7] = (byte) day.get(Calendar.DAY_OF_MONTH);
        dated[8] = 7;
        dated[9] = 30;

        WristDataDecoder decoder = new WristDataDecoder(null);
        for (byte[] frame : new byte[][]{undated, {0, 0, 0x03, 2, 2, 30}, {0, 0, 0x02, 0},
                dated, {0, 0, 0x03, 2, 3, 45}, {0, 0, 0x02, 0}}) decoder.decodeSleepData(frame);
        List<WristHealthData> days = decoder.takeAllHealthData();

        assertEquals(1, days.size());
        assertEquals("45,3;", days.get(0).getSleep_record());
    }

    private static void group(byte[] frame, int index, int mode, int steps, int minutes, int calories, int distance) {
        long bits = mode | (long) steps << 2 | (long) minutes << 14 | (long) calories << 18 | (long) distance << 28;
        for (int i = 0; i < 5; i++) frame[4 + 5 * index + i] = (byte) (bits >> (8 * i));
    }

    private static void le(byte[] frame, int offset, int value) {
        for (int i = 0; i < 4; i++) frame[offset + i] = (byte) (value >> (8 * i));
    }
}
