/*
 * One day shown in the week strip, with its date, weekday label and data flag. It is Serializable
 * so it can travel in fragment arguments.
 */
package com.veltefen.xuser.widget.weekday;

import java.io.Serializable;
import java.util.Calendar;

public class WeekDayItem implements Serializable {
    private static final long serialVersionUID = -5545091196513942545L;

    /**
     * 这一天的日期
     */
    public Calendar calendar;

    /**
     * 这一天对应的星期
     */
    public String week;

    /**
     * 这一天是否有数据
     */
    public boolean hasData;
}
