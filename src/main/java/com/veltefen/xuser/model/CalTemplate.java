/*
 * Serializable calendar template with id, name, description, event count, and a start date kept
 * whole and as year, month and day strings.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class CalTemplate implements Serializable {
	private static final long serialVersionUID = 7832671716806779049L;

	public int id;
	public String name;
	public String desc;
	public int eventCnt;

	public String startDate;
	public String startYear;
	public String startMonth;
	public String startDay;
}
