/*
 * Customer profile that extends User with stage, weight, blood pressure, glucose, diet and plan
 * data, much of it held as strings. The STAGE_ constants name stage values. computeWeightChange
 * picks the newer of two dated weights and stores it with the change and a short label from
 * formatDateTime.
 */
package com.veltefen.xuser.model;

import com.daltenex.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Customer extends User implements Serializable {
	private static final long serialVersionUID = 4728613818735062169L;

	public static final int STAGE_WAIT_REPLY = -1;
	public static final int STAGE_NO_STAGE = 0;
	public static final int STAGE_NO_START = 1;
	public static final int STAGE_START = 2;
	public static final int STAGE_WEIGHT_LOSS = 3;
	public static final int STAGE_KEEP = 4;
	public static final int STAGE_PAUSE = 5;
	public static final int STAGE_CALLBACK = 6;
	public static final int STAGE_BALANCE = 9;
	public static final int STAGE_INTERVACE = 11;
	public static final int STAGE_UNSTART_YLW = 16;
	public static final int STAGE_START_YLW = 17;
	public static final int STAGE_WAIT_YLW = 18;
	public static final int STAGE_PCOS = -10;
	public static final int STAGE_NORMAL_USER = 100;

	public int stage;
	public boolean isOtherInfo;
	public float initialWeight;
	public float lastWeight;
	public String startDate;
	public String goalWeight;
	public String currentBp;
	public String bpDate;
	public String todayWeight;
	public String downWorning;
	public String upWorning;
	public String downWorningTip;
	public String upWorningTip;
	public String goalWeightTip;

	public float topValue;
	public float downValue;

	public String breakfast;
	public String breakfastTime;
	public String lunch;
	public String lunchTime;
	public String dinner;
	public String dinnerTime;
	public String otherFood;
	public String otherTime;
	public int drink;
	public String feel;
	public String otherunnormal;
	public float currentWeight;
	public float weightChange;
	public String weightDate;
	public double currentGlu;
	public String gluDate;
	public String signsStatus;
	public int pb;
	public int piss;
	public double waist;
	public double hip;
	public int baofugan;
	public int oic;
	public int hBp;
	public int lBp;
	public int qingsongchengdu;
	public int addVitamin;
	public String expertComment;
	public String expertVoiceComment;
	public String tagString;
	public String phaseName;
	public String phaseDayNum;
	public String phaseStartDate;
	public ArrayList<Sport> sports = new ArrayList<>();
	public String planIntakeCalorie;
	public String bmi;
	public String triglycerides;
	public String cholesterol;
	public double planIntakeBaodian;
	public double actualIntakeCalorie;
	public double actualIntakeBaodian;
	public String[][] weightRecord;

	/**
	 * Both dates must parse as "yyyy-MM-dd HH:mm:ss", and the change is the newer weight minus the
	 * older. Example: 60.0 earlier and 58.5 later give weightChange -1.5 and currentWeight 58.5.
	 * Equal dates treat the second weight as newer.
	 */
	public void computeWeightChange(String date1, float weight1, String date2, float weight2) {
		Date dt1 = DateUtils.parseDate(date1, "yyyy-MM-dd HH:mm:ss");
		Date dt2 = DateUtils.parseDate(date2, "yyyy-MM-dd HH:mm:ss");

		if (dt1.compareTo(dt2) > 0) {
			weightChange = weight1 - weight2;
			weightDate = formatDateTime(dt1);
			currentWeight = weight1;
		} else {
			weightChange = weight2 - weight1;
			weightDate = formatDateTime(dt2);
			currentWeight = weight2;
		}
	}

	/**
	 * Returns "今天 " for times after midnight today and "昨天 " for times after midnight yesterday,
	 * otherwise MM/dd; the first two labels carry no time of day.
	 */
	public static String formatDateTime(Date date) {
		Calendar today = Calendar.getInstance();
		Calendar todayStart = Calendar.getInstance();
		todayStart.set(Calendar.YEAR, today.get(Calendar.YEAR));
		todayStart.set(Calendar.MONTH, today.get(Calendar.MONTH));
		todayStart.set(Calendar.DATE, today.get(Calendar.DATE));
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);

		Calendar yesterday = Calendar.getInstance();
		yesterday.set(Calendar.YEAR, today.get(Calendar.YEAR));
		yesterday.set(Calendar.MONTH, today.get(Calendar.MONTH));
		// On the first of the month this sets day 0, which a lenient Calendar rolls to the
		// previous month's last day.
		yesterday.set(Calendar.DATE, today.get(Calendar.DATE) - 1);
		yesterday.set(Calendar.HOUR_OF_DAY, 0);
		yesterday.set(Calendar.MINUTE, 0);
		yesterday.set(Calendar.SECOND, 0);

		// today is reused to hold the date being labelled, after both boundaries have been fixed.
		today.setTime(date);

		String dateStr = "MM/dd";
		String string = null;
		// Future times also count as today, because only the lower bound is checked.
		if (today.after(todayStart)) {
			string = "今天 ";
		} else if (today.before(todayStart) && today.after(yesterday)) {
			string = "昨天 ";
		} else {
			string = DateUtils.dateFormat(date, dateStr);
		}
		return string;
	}
}
