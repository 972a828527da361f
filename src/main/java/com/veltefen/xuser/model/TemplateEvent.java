/*
 * Serializable event template; imgTxtList starts empty, so a new instance never holds a null list.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateEvent implements Serializable {
	private static final long serialVersionUID = 4456500021135290568L;
	public String title;
	public String remindTime;
	public int afterDay;    // 创立日延后天数
	public ArrayList<ImageText> imgTxtList = new ArrayList<>();
}
