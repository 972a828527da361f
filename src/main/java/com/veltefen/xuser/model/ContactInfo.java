/*
 * Serializable contact row with id, type, display name, icon, pinyin key and last chat time; role
 * starts at 3 and the like and selected flags start false.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class ContactInfo implements Serializable {
	private static final long serialVersionUID = 9032891825916135600L;

	public int id = 0;
	public int type = 0;
	public String timTargetId = "";
	public String name = "";
	public String icon = "";
	public String pinyin = "";
	public long last_chat = 0;
	public int role = 3;
	public int ctype = 0;
	public boolean like = false;

	public boolean selected = false;
}
