/*
 * Serializable category node whose categoryList holds child categories, forming a tree; the
 * constructor makes that list empty rather than null.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CalTemplateCategory implements Serializable {

	private static final long serialVersionUID = 1337182262939960828L;

	public int id;
	public String name;
	public String desc;

	public ArrayList<CalTemplateCategory> categoryList;

	public CalTemplateCategory() {
		categoryList = new ArrayList<CalTemplateCategory>();
	}
}
