/*
 * Serializable contact label with its id, name and user count, and its contacts in userList, which
 * starts null.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactLabel implements Serializable {
	private static final long serialVersionUID = 4582744232535470316L;

	public int labelId;
	public String labelName;
	public int userCnt;

	public ArrayList<ContactInfo> userList;
}
