/*
 * Names the message to be revoked by its long id, kept in a JSON body under the key msgid.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class MsgRevoke extends MsgBase {

	private long msgid;
	
	public MsgRevoke() {
		super(14);
	}
	
	@Override
	protected void onClone(MsgBase b) {
		MsgRevoke m = (MsgRevoke)b;
		msgid = m.msgid;
	}
	
	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}
	
	public long getMsgid() {
		return msgid;
	}

	@Override
	public final boolean parseMsgBody() {
		// A body that does not look like a JSON object is accepted without reading an id, which
		// leaves msgid at its current value, 0 for a new object.
		if(body.contains("{\"")) {
			try {
				JSONObject jsobj= new JSONObject(body);
				msgid = jsobj.getLong("msgid");
			}catch(Exception e) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final String genMsgBody() {
		JSONObject jsobj = new JSONObject();
		String ret = "";
		try {
			jsobj.put("msgid", msgid);
		}catch(Exception e){
			return ret;
		}
		ret = jsobj.toString();
		return ret;
	}

}
