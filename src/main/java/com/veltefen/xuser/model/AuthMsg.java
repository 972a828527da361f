/*
 * Serializable record of a friend or group request and its reply. The TYPE_ constants classify the
 * request, and status starts at STATUS_REQ and moves to pass or reject. Sender, receiver and group
 * ids identify the parties.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class AuthMsg implements Serializable {

	private static final long serialVersionUID = -1263009244707328246L;

	public static final int STATUS_REQ = 0;
	public static final int STATUS_PASS = 1;
	public static final int STATUS_REJECT = 2;

	public static final int TYPE_ADD_FRIEND = 0;
	public static final int TYPE_ADD_GROUP = 1;
	public static final int TYPE_JOIN_TO_GROUP = 2;
	public static final int TYPE_RSP_ADD_FRIEND = 3;
	public static final int TYPE_RSP_ADD_GROUP = 4;

	public int id;
	public int serverId;
	public User user;
	public Group group;
	public int status = STATUS_REQ;
	public int type;
	public int senderId;
	public int receverId;
	public int groupId;
	public String msg;
	public long createTime;
}
