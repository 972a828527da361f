/*
 * Carries a read confirmation as a mode t, which defaults to READ_SINGLE, and an id, stored in a
 * JSON body under the keys t and id.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class MsgReadConfirm extends MsgBase {

	final static int READ_SINGLE = 1;
	private int t = READ_SINGLE;
	private int id = 0;
	
	public MsgReadConfirm() {
		super(15);
	}
	
	@Override
	protected void onClone(MsgBase b) {
		MsgReadConfirm m = (MsgReadConfirm)b;
		t = m.t;
		id = m.id;
	}
	
	public void setT(int t) {
		this.t = t;
	}
	
	public int getT() {
		return t;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}

	@Override
	public final boolean parseMsgBody() {
		// A body that does not contain an opening brace followed by a quote is accepted as it is
		// and returns true with t and id unchanged; a body that looks like JSON must hold both
		// keys.
		if(body.contains("{\"")) {
			try {
				JSONObject jsobj= new JSONObject(body);
				t = jsobj.getInt("t");
				id = jsobj.getInt("id");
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
			jsobj.put("t", t);
			jsobj.put("id", id);
		}catch(Exception e){
			return ret;
		}
		ret = jsobj.toString();
		return ret;
	}

}
