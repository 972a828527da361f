/*
 * Serializable holder for a session's name, text and date, all kept as plain strings.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class MsgSession implements Serializable{
  private static final long serialVersionUID = 6607069481187798053L;
	public String name;
	public String text;
	public String date;	
}
