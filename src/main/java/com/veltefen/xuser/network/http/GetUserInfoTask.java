/*
 * Fetches one user's profile and merges it into the local user table. One constructor queries by
 * id with a fresh User. The other fills an existing User and queries by userid, else mobile, else
 * email as "username". parseOk writes the server fields onto that same User object, and the raw
 * "obj" is kept in userInfo. Relationship fields that exist only locally (friend, remark, pinyin,
 * blacklist, do-not-disturb, like) are copied from the stored row before saving.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoTask extends PlatformTask {
	private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
	/**
	 * Holds the queried id only for the int constructor; the User constructor leaves it 0.
	 */
	public final int queryUserId;
	public User user;
	public JSONObject userInfo=new JSONObject();
	
	public GetUserInfoTask(int userId) {
		this.queryUserId = userId;
		this.user = new User();
		bodyKv.put("userid", queryUserId);
	}
	
	public GetUserInfoTask(User user) {
		this.queryUserId = 0;
		this.user = user;
		// 这里为了防止请求不到，采用userid，手机号，邮箱的方式
		if (this.user.userId != 0)
			bodyKv.put("userid", this.user.userId);
		else if (this.user.mobile != null && !this.user.mobile.startsWith("@"))
			bodyKv.put("username", this.user.mobile);
		else if (this.user.email != null && !this.user.email.startsWith("@"))
			bodyKv.put("username", this.user.email);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONObject jo = rspJo.getJSONObject("obj");
		userInfo = jo;
		// getInt throws if "userid" is missing, and then nothing is saved.
		user.userId = jo.getInt("userid");
		user.nickName = jo.optString("nickname");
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
		user.promoCode = jo.optString("promo_code");
		user.noteCustomerType = jo.optInt("note_customer_type");
		user.isForFriendSign = jo.optInt("for_friend_signs");
		// The local row is matched by the id returned from the server, not by queryUserId.
		User u = userDAO.getUser(user.userId);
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
		user.dietitianName = jo.optString("dietitian_realname");
		user.userStyle = jo.optString("service_type");
		user.heatUnit = jo.optString("show_unit");
		// Save happens last, after server fields and preserved local fields are combined.
		userDAO.saveOrUpdate(user);
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/user/userinfo");
	}

	public void applyTransportSuccess() {
		this.rspCode = 0;
		this.isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int statusCode, String errMsg,ResultCode resultCode) {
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
