/*
 * Serializable comment or like on a circle message. type holds TYPE_COMMENT or TYPE_PRAISE, msgid
 * links the entry to its message, and the strings start empty rather than null.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class CircleComment implements Serializable {

	private static final long serialVersionUID = 3358744184030669052L;

	public static final int TYPE_COMMENT = 1;
	public static final int TYPE_PRAISE = 2;

	public long msgid = 0;
	public long commid = 0;
	public int type = 0;
	public int userid = 0;
	public int comm_userid = 0;
	public int reply_userid = 0;
	public String cavatar = "";
	public String cname = "";
	public String rname = "";
	public long time = 0;
	public int status = 0;
	public String text = "";
}
