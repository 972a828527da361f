/*
 * Batch-fetches profiles for a set of user ids and saves each one into the local user table. Ids
 * are collected through add into a SparseIntArray used as a set, so duplicates collapse. The set
 * is joined into the "userid" body field only when the post body is built. Each returned user is
 * merged with the relationship fields of its stored row before saving.
 */
package com.veltefen.xuser.network.http;

import android.util.SparseIntArray;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserListTask extends PlatformTask {
	/**
	 * Keys are the ids and the value is always 1; SparseIntArray keeps keys sorted ascending.
	 */
	SparseIntArray userids = new SparseIntArray();
	public void add(int id) {
		userids.put(id, 1);
	}
	public void add(ArrayList<Integer> ids) {
		for (int id : ids)
			userids.put(id, 1);
	}
	/**
	 * Joins ids with commas in key order. For example, add(7) then add([3, 7]) gives "3,7", and no
	 * ids gives "".
	 */
	public void prepareUserIdField() {
		StringBuilder b = new StringBuilder();
		for (int i=0,c=userids.size(); i<c; ++i) {
			b.append(userids.keyAt(i));
			if (i+1 < c)
				b.append(',');
		}
		bodyKv.put("userid", b.toString());		
	}
	@Override
	protected byte[] getPostBody() {
		// Built here so ids added any time before sending are included. Each call overwrites the
		// previous "userid" value.
		prepareUserIdField();
		return super.getPostBody();
	}
	
	@Override
	protected void parseOk() throws JSONException {
		UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
		JSONArray users = rspJo.getJSONArray("obj");
		JSONObject jo;
		User user;
		int count = users.length();
		User u;
		// Users are saved one at a time. A JSONException partway, such as a missing "userid",
		// leaves earlier users saved and skips the rest.
		for (int i=0; i<count; ++i) {
			user = new User();
			jo = users.getJSONObject(i);
			user.userId = jo.getInt("userid");
			user.nickName = jo.optString("nickname");
			// Unlike GetUserInfoTask, this task sets login and does not read promo code, dietitian
			// name, service type or unit.
			user.login = jo.optString("app_install");
			user.mobile = jo.optString("phone");
			user.sex = jo.optInt("sex");
			user.blood = jo.optInt("blood");
			user.idNo = jo.optString("cid");
			user.birthday = jo.optString("birthday");
			user.weixin = jo.optString("weixin");
			user.qq = jo.optString("qq");
			user.weibo = jo.optString("weibo");
			user.email = jo.optString("email");
			user.tel = jo.optString("tel");
			user.provinceCode = jo.optInt("province");
			user.cityCode = jo.optInt("city");
			user.areaCode = jo.optInt("area");
			user.addr = jo.optString("addr");
			user.avatar = jo.optString("photo");
			user.intro = jo.optString("pmsg");
			user.userRole = jo.optInt("role_id");
			user.noteCustomerType = jo.optInt("note_customer_type");
			u = userDAO.getUser(user.userId);
			if (u != null) {
				user.isFriend = u.isFriend;
				user.remark = u.remark;
				user.namePy = u.namePy;
				user.inBlack = u.inBlack;
				user.isDnd = u.isDnd;
				user.isLike = u.isLike;
			}
			user.setRealName(jo.optString("realname"));
			user.tagId = jo.optString("usertag");
			userDAO.saveOrUpdate(user);
		}
	}
	
	@Override
	public String getUrl() {
		return platformServer.concat("/user/user_list");
	}
	
	public void applyTransportSuccess() {
		this.rspCode = 0;
		this.isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}
	
	public void applyTransportFailure(int statusCode, String errMsg, ResultCode resultCode) {
		this.rspCode = statusCode;
		if (errMsg != null && errMsg.length() > 0)
			setErrorMsg(errMsg);
		this.isNotifyUI = true;
		if (resultCode == ResultCode.ERROR && statusCode > 0)
			setResultCode(resultCode.setCode(statusCode));
		else
			setResultCode(resultCode);
	}
}
