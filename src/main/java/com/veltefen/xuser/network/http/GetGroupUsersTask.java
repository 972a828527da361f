/*
 * Downloads a group's member list from /friend/mygroup_user and rebuilds that group's local
 * membership. The old membership is cleared, then each member is saved into the user table and
 * added back to the group. The parsed users are kept in userList and their total in count.
 * syncGroupUsers runs the task at most once a day per group, tracked in a static map of
 * last-success minutes.
 */
package com.veltefen.xuser.network.http;

import android.text.TextUtils;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步群用户
 */
public class GetGroupUsersTask extends PlatformTask {
	public int groupId, count;
	private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
	public ArrayList<User> userList = new ArrayList<User>();
	private static HashMap<Integer, Integer> groupUsersSyncTime = new HashMap<Integer, Integer>();

	public GetGroupUsersTask(int groupId) {
		this.groupId = groupId;
		count = 0;
		bodyKv.put("group_id", groupId);
	}

	@Override
	protected void parseOk() throws JSONException {
		JSONArray ja = rspJo.getJSONArray("obj");
		// Membership is cleared before any member is read. If a member lacks "userid", getInt
		// throws partway through and the group is left with only the members handled so far.
		DAOFactory.getInstance().getGroupDAO().clearGroupUser(groupId);
		count = ja.length();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			User user = new User();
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

			// Friend status, remark, pinyin name, blacklist, do-not-disturb and like flags are not
			// read from the response. They are copied from the stored record so that saveOrUpdate
			// does not reset them.
			User exist = userDAO.getUser(user.userId);
			if (exist != null) {
				user.isFriend = exist.isFriend;
				user.remark = exist.remark;
				user.namePy = exist.namePy;
				user.inBlack = exist.inBlack;
                user.isDnd = exist.isDnd;
                user.isLike = exist.isLike;
            }
            user.setRealName(jo.optString("realname", ""));
			userDAO.saveOrUpdate(user);
			userList.add(user);

			DAOFactory.getInstance().getGroupDAO()
					.addUser2Group(groupId, user.userId);
		}
	}

	@Override
	public String getUrl() {
		return platformServer.concat("/friend/mygroup_user");
	}

	public void applyTransportSuccess() {
		rspCode = 0;
		isNotifyUI = true;
		setResultCode(ResultCode.OK);
	}

	public void applyTransportFailure(int code, String err,
			ResultCode applyResultCode) {
		rspCode = code;
		if (!TextUtils.isEmpty(err)) {
			setErrorMsg(err);
		}
		isNotifyUI = true;
		if (applyResultCode == ResultCode.ERROR && code > 0) {
			setResultCode(applyResultCode.setCode(code));
		} else {
			setResultCode(applyResultCode);
		}
	}

	/**
	 * Uses the same limit as the notice sync: a group with no stored time counts as 1440 minutes
	 * and passes, and anything under 1440 returns without queuing. The callback stores the current
	 * minute only when the task ends with code 0, then passes the task to the observer if one was
	 * given.
	 */
	public static void syncGroupUsers(final int gid, final HttpObserver observer) {
		Integer lastSyncTime = groupUsersSyncTime.get(gid);
		// minutes since the last successful sync; at most once a day (1440 minutes)
		long diffMinutes = lastSyncTime != null ? System
				.currentTimeMillis() / 60000L - lastSyncTime : 1440L;
		if (diffMinutes < 1440L) {
			return;
		}

		GetGroupUsersTask ggut = new GetGroupUsersTask(gid);
		ggut.setCaller((HttpObserver) task -> {
			if (task instanceof GetGroupUsersTask) {
				GetGroupUsersTask usersTask = (GetGroupUsersTask) task;
				if (usersTask.getCode() == 0) {
					groupUsersSyncTime.put(gid,
							(int) (System.currentTimeMillis() / 60000L));
				}
				if (observer != null) {
					observer.update(task);
				}
			}
		});
		HttpTaskQueue.getInstance().addTask(ggut);
	}
}
