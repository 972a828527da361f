/*
 * Holds a contact card for a user and converts it to and from a JSON body with short keys such as
 * uid, roleid and pmsg. setUser fills the card from a User, and parseMsgBody fills it from a
 * received body. genMsgBody writes all nine fields back under the same keys that parseMsgBody
 * reads. Role and sex default to 3, both when the object is built and when their key is missing
 * during parsing.
 */
package com.veltefen.xuser.model;

import org.json.JSONObject;

public class MsgVCard extends MsgBase{
	public int userId = 0;
	public int roleId = 3;
	public String realName = "";
	public String photo = "";
	public int sex = 3;
	public String pMsg = "";
	public String province = "";
	public String city = "";
	public String area = "";
	
	public MsgVCard(){
		super(7);
	}
	
	@Override
	protected void onClone(MsgBase b) {
		MsgVCard m = (MsgVCard) b;
		userId = m.userId;
		roleId = m.roleId;
		realName = m.realName;
		photo = m.photo;
		sex = m.sex;
		pMsg = m.pMsg;
		province = m.province;
		city = m.city;
		area = m.area;
	}
	
	public void setUser(User user){
		userId = user.userId;
		roleId = user.userRole;
		realName = user.realName;
		photo = user.avatar;
		sex = user.sex;
		pMsg = user.intro;
		// The numeric province code is stored as decimal text, so 33 becomes "33". city and area
		// are cleared so that no value from an earlier card remains.
		province = String.valueOf(user.provinceCode);
		city = "";
		area = "";
	}
	public int getUserId() {
		return userId;
	}
	public int getRoleId() {
		return roleId;
	}
	public String getRealName() {
		return realName;
	}
	public String getPhoto() {
		return photo;
	}
	public int getSex() {
		return sex;
	}
	public String getpMsg() {
		return pMsg;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getArea() {
		return area;
	}

	@Override
	public final boolean parseMsgBody() {
		try {
			JSONObject jsobj = new JSONObject(body);
			// uid is the only required key; without it parsing returns false before any other
			// field is set, while each other missing key falls back to its default.
			userId = jsobj.getInt("uid");
			roleId = jsobj.optInt("roleid", 3);
			realName = jsobj.optString("realname", "");
			photo = jsobj.optString("photo", "");
			sex = jsobj.optInt("sex", 3);
			pMsg = jsobj.optString("pmsg", "");
			province = jsobj.optString("province", "");
			city = jsobj.optString("city", "");
			area = jsobj.optString("area", "");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public final String genMsgBody() {
		JSONObject jsobj = new JSONObject();
		String s = "";
		try {
			jsobj.put("uid", userId);
			jsobj.put("roleid", roleId);
			jsobj.put("realname", realName);
			jsobj.put("photo", photo);
			jsobj.put("sex", sex);
			jsobj.put("pmsg", pMsg);
			jsobj.put("province", province);
			jsobj.put("city", city);
			jsobj.put("area", area);
		} catch (Exception e) {
			return s;
		}
		s = jsobj.toString();
		return s;
	}
}
