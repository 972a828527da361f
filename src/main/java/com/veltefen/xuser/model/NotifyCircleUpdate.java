/*
 * Circle update notification that carries a type number; only type 1 also carries a nested user
 * object with an id and a photo, both when parsing and when generating.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class NotifyCircleUpdate extends MsgBase {
	private int ntype = 0;
	private int userid = 0;
	private String photo = "";
	
	public NotifyCircleUpdate(){
		super(4);
	}

	public int getType(){
		return ntype;
	}
	public int getUserid(){
		return userid;
	}
	public String getPhoto(){
		return photo;
	}
	@Override
	protected void onClone(MsgBase b) {
		NotifyCircleUpdate m = (NotifyCircleUpdate)b;
		ntype = m.ntype;
		photo = m.photo;
		userid = m.userid;
	}
	@Override
	public final boolean parseMsgBody(){
		JSONObject jsobj;
		try {
			jsobj = new JSONObject(body);
			ntype = jsobj.getInt("type");
			// For any other type the user fields keep their current values, which are 0 and the
			// empty string for a new object.
			if(ntype == 1){
				JSONObject jsobj2 = jsobj.getJSONObject("user");
				userid = jsobj2.optInt("userid", 0);
				photo = jsobj2.optString("photo", "");
			}
		} catch (Exception e) {
			// A malformed body reports failure.
			return false;
		}
		return true;
	}
	@Override
	public final String genMsgBody(){
		JSONObject jsobj = new JSONObject();
		try {
			jsobj.put("type", ntype);
			if(ntype == 1){
				JSONObject jsobj2 = new JSONObject();
				jsobj2.put("userid", userid);
				jsobj2.put("photo", photo);
				jsobj.put("user", jsobj2);
			}
		} catch (Exception e) {
		}
		return jsobj.toString();
	}	
	
}
