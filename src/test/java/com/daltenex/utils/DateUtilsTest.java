package com.daltenex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.ParseException;
import java.util.Date;

public class DateUtilsTest {

    @Test
    public void dayArithmetic() {
        // n days before; a negative n goes forward, across month, year and leap-day boundaries.
        assertEquals("2024-02-29", DateUtils.getSpecifiedDayBefore("2024-03-01", 1));
        assertEquals("2025-01-01", DateUtils.getSpecifiedDayBefore("2024-12-31", -1));
        assertEquals("2024-03-15", DateUtils.getSpecifiedDayBefore("2024-03-01", -14));
        assertEquals("请选择时间", DateUtils.getSpecifiedDayBefore("请选择时间", 1));
        // getSpaceDays(a, b) is a minus b in days; the time part is ignored.
        assertEquals(-32, DateUtils.getSpaceDays("2024-01-01", "2024-02-02"));
        assertEquals(30, DateUtils.getSpaceDays("2024-03-31", "2024-03-01 23:59:59"));
        assertEquals(0, DateUtils.getSpaceDays("2024-03-05", "x"));
        // Calendar weeks, Monday first: Sunday 2024-03-10 is in the week before Monday 03-11.
        assertEquals(1, DateUtils.getWeeksBetweenTime("2024-03-10", "2024-03-11"));
        assertEquals(0, DateUtils.getWeeksBetweenTime("2024-03-11", "2024-03-17"));
    }

    @Test
    public void formatsAndParsing() throws ParseException {
        Date date = DateUtils.parseDate("2024-03-05 08:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2024/03/05 08:30", DateUtils.dateFormat(date, "yyyy/MM/dd HH:mm"));
        assertEquals("2024年3月5日 08:30", DateUtils.dateFormat(date, "yyyy年M月d日 HH:mm"));
        assertNull(DateUtils.parseDate("not a date", "yyyy-MM-dd"));
        assertEquals("星期二", DateUtils.dateToWeek("2024-03-05"));
        assertEquals("2023-12", DateUtils.getCurrentMonthWithIndex("2024-01", -1));
        assertEquals("2024年01月", DateUtils.getCurrentMonth2("2024-01"));
        Date begin = DateUtils.parseDate("2024-03-01", "yyyy-MM-dd");
        Date end = DateUtils.parseDate("2024-03-05", "yyyy-MM-dd");
        assertTrue(DateUtils.isBetween(begin, begin, end));
        assertFalse(DateUtils.isBetween(DateUtils.parseDate("2024-03-06", "yyyy-MM-dd"), begin, end));
        assertEquals("12:00", DateUtils.formatDate(DateUtils.parseDate(DateUtils.getCurrentDay() + " 12:00", "yyyy-MM-dd HH:mm").getTime()));
        assertEquals("2024年3月5日 08:30", DateUtils.formatDate(date.getTime()));
    }
}
