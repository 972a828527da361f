/*
 * Serializable reminder history entry; eventList starts empty, so a new instance never holds a
 * null list.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RemindHistory implements Serializable {
	private static final long serialVersionUID = 3350112636258714684L;
	public int id;
	public String createTime;
	public ArrayList<CalendarEvent> eventList = new ArrayList<>();
}
