/*
 * Keeps the groups of the signed-in user in the groups table, scoped to owner_id read from
 * PreferenceHelper, and group membership rows in group_user. The silence, stick and show-name
 * flags and the user's nickname are stored together as one JSON string in the params column. Three
 * static maps cache the flags per group id for every instance: the is* readers fill them lazily
 * through getGroup, and save, update and updateParams overwrite them before writing the table.
 * saveOrUpdate looks the group up first to choose between insert and update, and delete also
 * removes the group's messages through the message DAO.
 */
package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.Group;
import com.daltenex.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class GroupDAOImpl {

	private DbHelper dbHelper;
	private String table = "groups";

	/**
	 * Static, so shared by all instances for the life of the process; keyed by group id alone, not
	 * by owner_id.
	 */
	private static HashMap<Integer, Boolean> silences = new HashMap<Integer, Boolean>();
	private static HashMap<Integer, Boolean> sticks = new HashMap<Integer, Boolean>();
	private static HashMap<Integer, Boolean> shownames = new HashMap<Integer, Boolean>();

	public GroupDAOImpl(DbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * 查看群组是否开启屏蔽功能
	 */
	public boolean isSilence(int id) {
		// A cache hit returns without a query; a group that isn't stored yields false and is not
		// cached, so a later save can still fill the entry.
		Boolean value = silences.get(id);
		if (value != null) {
			return value;
		}
		Group group = getGroup(id);
		if (group == null) {
			return false;
		}
		silences.put(id, group.silence);
		return group.silence;
	}

	/**
	 * 查看是否置顶该群
	 */
	public boolean isStick(int id) {
		Boolean value = sticks.get(id);
		if (value != null) {
			return value;
		}
		Group group = getGroup(id);
		if (group == null) {
			return false;
		}
		sticks.put(id, group.stick);
		return group.stick;
	}

	/**
	 * 查看群组是否显示群成員昵称
	 */
	public boolean isShowName(int id) {
		Boolean value = shownames.get(id);
		if (value != null) {
			return value;
		}
		Group group = getGroup(id);
		if (group == null) {
			return false;
		}
		shownames.put(id, group.show_name);
		return group.show_name;
	}

	/**
	 * 获取群组列表
	 */
	public ArrayList<Group> getGroupList(String sql) {
		int uid = PreferenceHelper
				.getInt("com.veltefen.xuser.userid");
		// The caller's fragment is joined with "and", e.g. uid 7 and sql "is_open=1" give
		// "owner_id=7 and is_open=1"; an empty or null sql lists every group of the owner.
		String selection = "owner_id=" + uid;
		if (!TextUtils.isEmpty(sql)) {
			selection += " and " + sql;
		}

		ArrayList<Group> groups = new ArrayList<Group>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(table, null, selection, null, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Group group = cursor2Group(cursor);
					groups.add(group);
				}
			} finally {
				cursor.close();
			}
		}
		// 倒序排列
		Collections.reverse(groups);
		// The query has no ORDER BY, so the list is the reverse of the order the cursor returned
		// rows in.
		return groups;
	}

	/**
	 * 根据id获取群信息
	 * 
	 * @param groupId
	 *            群id
	 */
	public Group getGroup(int groupId) {
		int uid = PreferenceHelper
				.getInt("com.veltefen.xuser.userid");
		// Both ids must match, so the same group id stored under another owner is not found; only
		// the first matching row is read.
		String selection = "group_id=" + groupId + " and owner_id=" + uid;
		Group group = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(table, null, selection, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					group = cursor2Group(cursor);
				}
			} finally {
				cursor.close();
			}
		}
		return group;
	}

	// 更新最后聊天时间
	public void updateLastChat(int gid) {
		String selection = "owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + " and group_id=" + gid;
		ContentValues values = new ContentValues();
		// Milliseconds since the epoch; only this column changes, and nothing happens if the group
		// isn't stored.
		values.put("last_chat", System.currentTimeMillis());
		dbHelper.getWritableDatabase().update("groups", values,
				selection, null);
	}

	//更改状态
	public void updateIsOpenAi(int gid, int isopen) {
		LogUtil.e("是否打开", isopen+"");
		String selection = "owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + " and group_id=" + gid;
		ContentValues values = new ContentValues();
		values.put("is_open", isopen);
		dbHelper.getWritableDatabase().update("groups", values,
				selection, null);
	}

	/**
	 * 添加群成員
	 */
	public void addUser2Group(int gid, int uid) {
		ContentValues values = new ContentValues();
		values.put("group_id", gid);
		values.put("user_id", uid);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert("group_user", null, values);
	}

	/**
	 * 移除群成員
	 */
	public void delUserFromGroup(int gid, int uid) {
		StringBuilder sb = new StringBuilder();
		sb.append("group_id=").append(gid);
		sb.append(" and user_id=").append(uid);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("group_user", sb.toString(), null);
	}

	/**
	 * 清空该群所有成員
	 */
	public void clearGroupUser(int gid) {
		String selection = "group_id=" + gid;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("group_user", selection, null);
	}

	/**
	 * 获取群人数
	 */
	public int getGroupUserCount(int gid) {
		// count(*) always yields one row, so a group with no members gives 0; the value is read by
		// index, not by the cnt alias.
		String sql = "SELECT count(*) cnt FROM group_user where group_id=" + gid;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor == null) {
			return 0;
		}
		int count = 0;
		try {
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
		}
		return count;
	}

	/**
	 * 保存或更新群
	 */
	public synchronized void saveOrUpdate(Group group) {
		if (getGroup(group.groupId) == null) {
			save(group);
		} else {
			update(group);
		}
	}

	/**
	 * 保存群
	 */
	public void save(Group group) {
		LogUtil.e("保存群-", "插入");
		// The cached flags are replaced first, so later is* calls return these values without
		// reading the row.
		silences.put(group.groupId, group.silence);
		sticks.put(group.groupId, group.stick);
		shownames.put(group.groupId, group.show_name);
		ContentValues values = group2Values(group);
		dbHelper.getWritableDatabase().insert(table, null, values);
	}

	/**
	 * 更新群
	 */
	public void update(Group group) {
		LogUtil.e("更新群-", "更新");
		silences.put(group.groupId, group.silence);
		sticks.put(group.groupId, group.stick);
		shownames.put(group.groupId, group.show_name);
		int uid = PreferenceHelper
				.getInt("com.veltefen.xuser.userid");
		ContentValues values = group2Values(group);
		// Matched on group id and owner; group2Values also writes owner_id and group_id, with the
		// same values.
		dbHelper.getWritableDatabase().update(
				table,
				values,
				"group_id=" + group.groupId + " and owner_id=" + uid,
				null);
	}

	public boolean exist(int gid) {
		boolean b = false;
		String selection = "owner_id="
				+ PreferenceHelper.getInt("com.veltefen.xuser.userid")
				+ " and group_id=" + gid;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("groups", null, selection, null,
				null, null, null);
		if (cursor != null) {
			// True when at least one row matches; the rows themselves are not read.
			int count = cursor.getCount();
			cursor.close();
			b = count > 0;
		}
		return b;
	}

	public void updateParams(int gid, Boolean silence, Boolean stick,
			Boolean showName, String nickname) {
		// A null argument keeps the current value through the cached getters, e.g. updateParams(5,
		// true, null, null, null) sets silence and keeps stick and show-name, which read as false
		// when group 5 isn't stored.
		boolean b_silence = silence != null ? silence : isSilence(gid);
		boolean b_stick = stick != null ? stick : isStick(gid);
		boolean b_showName = showName != null ? showName : isShowName(gid);
		// A null nickname keeps the stored mynick, or falls back to "" when the group isn't stored
		// or has none. It is saved as mynick.
		if (nickname == null) {
			Group group = getGroup(gid);
			if (group != null && group.mynick != null) {
				nickname = group.mynick;
			} else {
				nickname = "";
			}
		}
		silences.put(gid, b_silence);
		sticks.put(gid, b_stick);
		shownames.put(gid, b_showName);
		// params is rewritten as a whole, so all four keys are written every time even if only one
		// changed.
		JSONObject json = new JSONObject();
		ContentValues values = new ContentValues();
		try {
			json.put("silence", b_silence);
			json.put("mynick", nickname);
			json.put("stick", b_stick);
			json.put("showName", b_showName);
			values.put("params", json.toString());
		} catch (Exception e) {
		}
		int uid = PreferenceHelper
				.getInt("com.veltefen.xuser.userid");
		// Only params changes; if the group row is absent nothing is written, though the cache
		// entries above are already set.
		dbHelper.getWritableDatabase().update(table, values,
				"group_id=" + gid + " and owner_id=" + uid, null);
	}

	/**
	 * 删除群、删除有关群消息
	 */
	public void delete(int id) {
		int uid = PreferenceHelper
				.getInt("com.veltefen.xuser.userid");
		// The cached silence and stick entries go first, so is* calls read the database again for
		// this id.
		silences.remove(id);
		sticks.remove(id);
		dbHelper.getWritableDatabase().delete(table,
				"group_id=" + id + " and owner_id=" + uid, null);
		// The group's messages are removed through the message DAO by this same id.
		DAOFactory.getInstance().getMsgDAO().delMsgBySrcId(id, 2);
	}

	public void updateNotice(int id, String notice) {
		// A null notice is stored as an empty string.
		String val = notice == null ? "" : notice;
		int uid = PreferenceHelper
				.getInt("com.veltefen.xuser.userid");
		ContentValues values = new ContentValues();
		values.put("notice", val);
		dbHelper.getWritableDatabase().update(table, values,
				"group_id=" + id + " and owner_id=" + uid, null);
	}

	private Group cursor2Group(Cursor cursor) {
		Group group = new Group();
		group.createUserId = cursor.getInt(cursor
				.getColumnIndex("creater_id"));
		group.groupAvatar = cursor.getString(cursor
				.getColumnIndex("avatar_url"));
		group.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
		group.groupIntro = cursor.getString(cursor
				.getColumnIndex("group_intro"));
		group.groupName = cursor.getString(cursor
				.getColumnIndex("group_name"));
		group.announcement = cursor.getString(cursor
				.getColumnIndex("group_announcement"));
		group.createTime = cursor.getLong(cursor
				.getColumnIndex("create_time"));
		group.last_chat = cursor.getLong(cursor
				.getColumnIndex("last_chat"));
		group.notice = cursor.getString(cursor.getColumnIndex("notice"));
		group.dieter_userid = cursor.getInt(cursor
				.getColumnIndex("dieter_userid"));
		group.co_management = cursor.getInt(cursor
				.getColumnIndex("co_management"));
		// 获取是否打开ai
		group.is_open_ai = cursor.getInt(cursor.getColumnIndex("is_open"));
		// With null or empty params, or JSON that fails to parse, the flags and mynick keep their
		// Group defaults; optBoolean gives false and optString gives "" for missing keys.
		String params = cursor.getString(cursor.getColumnIndex("params"));
		if (!TextUtils.isEmpty(params)) {
			try {
				JSONObject json = new JSONObject(params);
				group.silence = json.optBoolean("silence");
				group.mynick = json.optString("mynick");
				group.stick = json.optBoolean("stick");
				group.show_name = json.optBoolean("showName");
			} catch (Exception e) {
			}
		}
		return group;
	}

	/**
	 * last_chat and is_open are not included, so update leaves them unchanged and a row inserted
	 * by save gets no value for them from here.
	 */
	private ContentValues group2Values(Group group) {
		ContentValues values = new ContentValues();
		values.put("group_announcement", group.announcement);
		values.put("avatar_url", group.groupAvatar);
		values.put("create_time", group.createTime);
		values.put("creater_id", group.createUserId);
		values.put("group_id", group.groupId);
		values.put("group_name", group.groupName);
		values.put("group_intro", group.groupIntro);
		values.put("owner_id",
				PreferenceHelper.getInt("com.veltefen.xuser.userid"));
		values.put("notice", group.notice);
		values.put("dieter_userid", group.dieter_userid);
		values.put("co_management", group.co_management);
		JSONObject json = new JSONObject();
		try {
			json.put("silence", group.silence);
			// A null mynick is left out of the JSON by put, so reading it back through optString
			// gives "".
			json.put("mynick", group.mynick);
			json.put("stick", group.stick);
			json.put("showName", group.show_name);
			values.put("params", json.toString());
		} catch (Exception e) {
		}
		return values;
	}

}
