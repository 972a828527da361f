/*
 * Join-group notification whose body is plain text, copied into text on parse and returned
 * unchanged as the body on generation.
 */
package com.veltefen.xuser.model;

public class NotifyJoinGroup extends MsgBase {

	private String text;
	public NotifyJoinGroup() {
		super(2);
	}

	@Override
	public String getText(){
		return text;
	}
	public void setText(String s) {
		text = s;
	}
	
	@Override
	protected void onClone(MsgBase b) {
		NotifyJoinGroup m = (NotifyJoinGroup)b;
		text = m.text;
	}

	@Override
	public final boolean parseMsgBody() {
		// Parsing cannot fail; a null body simply leaves text null.
		text = body;
		return true;
	}

	@Override
	public final String genMsgBody() {
		return text;
	}
}
