/*
 * Holds a weight and calories in and out for a date, all zero until set.
 */
package com.veltefen.xuser.model;

import java.util.Date;

public class BodyRecord {
	public float weight = 0;
	public int inCalory = 0;
	public int outCalory = 0;
	public Date date;

	public BodyRecord() {

	}
}
