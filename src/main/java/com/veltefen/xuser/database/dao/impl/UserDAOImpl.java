/*
 * Stores the logged-in account's contact users in the "user" SQLite table, tagging every row it
 * writes with owner_id, which it reads from PreferenceHelper under "com.veltefen.xuser.userid".
 * Rows are written through user2Values and read back through cursor2User, with cursor2Contact
 * building on it for label lists, so the column names in those two methods must stay in step. Most
 * methods match rows on user_id plus owner_id, and a few match on owner_id alone. They build the
 * where clause by joining ints into the string; the two label queries bind their values as
 * arguments instead. Each call asks dbHelper for a database again, and each cursor is closed
 * before the method returns.
 */
package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.veltefen.xuser.common.CnToSpell;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FirstCharComparator;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.dao.UserDAO;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.User;
import com.daltenex.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

public class UserDAOImpl implements UserDAO {
	
	/**
	 * Supplies both readable and writable databases; it is set only by the constructor, so it is
	 * never null unless the caller passes null.
	 */
	private DbHelper dbHelper;
	
	public UserDAOImpl(DbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	@Override
	public long save(User item) {
		ContentValues values = user2Values(item);
		return dbHelper.getWritableDatabase().insert("user", null, values);
	}

	@Override
	public int delete(User item) {
		// With userId 42 and owner 7 the clause is "user_id=42 and owner_id=7". The method returns
		// how many rows were removed, which is 0 when nothing matches.
		int owner = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		String where = "user_id" + "=" + item.userId + " and " + 
				"owner_id" + "=" + owner;
		return dbHelper.getWritableDatabase().delete("user", where, null);
	}

	@Override
	public synchronized int update(User item) {
		LogUtil.e("更新-",item.realName);
		int owner = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		String where = "user_id" + "=" + item.userId + " and " + 
				"owner_id" + "=" + owner;
		ContentValues values = user2Values(item);
		return dbHelper.getWritableDatabase().update("user", 
				values, where, null);
	}
	
/**
 * Looks for a matching _id and updates the row if one exists, otherwise calls save. A null cursor
 * also leads to an insert. The method is synchronized on this instance so that two callers cannot
 * both see zero rows and both insert, but save and the other writers are not synchronized.
 */
public synchronized void saveOrUpdate(User item) {
		
		boolean isInsert = true;
		int owner = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		String where = "user_id" + "=" + item.userId + " and " + 
				"owner_id" + "=" + owner;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cur = db.query("user", 
				new String[]{"_id"}, where, null, null, null, null);
		if (cur != null) {
			try {
				if (cur.getCount() > 0) {
					isInsert = false;
					ContentValues values = user2Values(item);
					dbHelper.getWritableDatabase().update("user", 
							values, where, null);					
				}
			} finally {
				cur.close();
			}
		}
		if (isInsert) {
			save(item);
		}
	}

	public ArrayList<User> getLabelUserList(int labelId) {
		ArrayList<User> result = new ArrayList<User>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int owner = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		// Joins label_user to user, each aliased by its own name. The condition ties them on
		// user_id and binds labelId and owner as "?" values; for labelId 3 and owner 7 the
		// arguments are "3" and "7".
		String table = "label_user" + " " + "label_user"
				+ "," + "user" + " " + "user";
		String cond = "label_id" + "=? and " +
				"owner_id" + "=? and " +
				"label_user" + "." + "user_id" + "=" +
				"user" + "." + "user_id";
		Cursor cur = db.query(table, null, cond, new String[]{String.valueOf(labelId),
				String.valueOf(owner)}, null, null, null);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					// Each row of the join is mapped by column name, so it needs every column
					// cursor2User reads.
					User item = cursor2User(cur);
					result.add(item);
				}
			} finally {
				cur.close();
			}
		}
		return result;
	}
	
	/**
	 * Runs the same join as getLabelUserList but maps each row to a ContactInfo through
	 * cursor2Contact.
	 */
	public ArrayList<ContactInfo> getLabelContactList(int labelId) {
		ArrayList<ContactInfo> result = new ArrayList<ContactInfo>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int owner = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		String table = "label_user" + " " + "label_user"
				+ "," + "user" + " " + "user";
		String cond = "label_id" + "=? and " +
				"owner_id" + "=? and " +
				"label_user" + "." + "user_id" + "=" +
				"user" + "." + "user_id";
		Cursor cur = db.query(table, null, cond, new String[]{String.valueOf(labelId),
				String.valueOf(owner)}, null, null, null);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					ContactInfo item = cursor2Contact(cur);
					result.add(item);
				}
			} finally {
				cur.close();
			}
		}
		return result;
	}

	public ArrayList<User> getMyDieticianList() {
		ArrayList<User> result = new ArrayList<User>();
		// Keeps only friend rows of this owner whose role column holds 4.
		String where = "role" + "=" + 4 + " and " + 
				"owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") +
				" and " + "is_friend" +"=1";
		Cursor cur = dbHelper.getReadableDatabase().query("user", null, where, null, null, null, null);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					User item = cursor2User(cur);
					result.add(item);
				}
			} finally {
				cur.close();
			}
		}
		return result;
	}

	/**
	 * Writes i into in_black exactly as given. cursor2User treats only 1 as true, so i = 2 reads
	 * back as not blacklisted.
	 */
	public void optBlackList(int userId, int i) {
		String where = "user_id" + "=" + userId + " and " + 
				"owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
		ContentValues values = new ContentValues();
		values.put("in_black", i);
		dbHelper.getWritableDatabase().update("user", 
				values, where, null);
	}
	
	/**
	 * Changes only is_like. Other stored fields are left alone, even if item differs from them.
	 */
	public void optLike(User item) {
		String where = "user_id" + "=" + item.userId + " and " + 
				"owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
		ContentValues values = new ContentValues();
		values.put("is_like", item.isLike ? 1 : 0);
		dbHelper.getWritableDatabase().update("user", 
				values, where, null);
	}
	
	@Override
	public ArrayList<User> query(User condition) {
		ArrayList<User> result = new ArrayList<User>();
		Cursor cur = dbHelper.getReadableDatabase().query("user", null, null, null, null, null, null);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					User item = cursor2User(cur);
					result.add(item);
				}
			} finally {
				cur.close();
			}
		}
		return result;
	}

	/**
	 * Loads this owner's rows with is_friend=1, then sorts them in memory with
	 * FirstCharComparator.
	 */
	public ArrayList<User> getMyFriends() {
		String where = 
				"owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + " and " +
				"is_friend" + "=1";
		ArrayList<User> result = new ArrayList<User>();
		Cursor cur = dbHelper.getReadableDatabase().query("user", null, where, null, null, null, null);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					User item = cursor2User(cur);
					result.add(item);
				}
			} finally {
				cur.close();
			}
		}
		Collections.sort(result, new FirstCharComparator());
		return result;
	}

	/**
	 * Reports whether this owner has a row for userId, whatever its friend flag.
	 */
	public boolean exist(int userId) {
		String where = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid")
				+ " and " + 
				"user_id" + "=" + userId;
		Cursor cur = dbHelper.getReadableDatabase().query("user", null, where, null, null, null, null);
		boolean result = false;
		if (cur != null) {
			result = cur.getCount() > 0;
			cur.close();
		}
		return result;
	}

	/**
	 * Returns true only when the row exists and is_friend is 1. A missing row gives false.
	 */
	public boolean checkIsFriend(int userId) {
		String where = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + 
				" and " + "user_id" + "=" + userId +
				" and " + "is_friend" + "=1";
		Cursor cur = dbHelper.getReadableDatabase().query("user", null, where, null, null, null, null);
		boolean result = false;
		if (cur != null) {
			result = cur.getCount() > 0;
			cur.close();
		}
		return result;
	}

	/**
	 * Updates only rows that already exist. If there is no row for userId, nothing is inserted,
	 * and the changed-row count is discarded.
	 */
	public void setIsFriend(int userId, int isFriend) {
		String where = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + 
				" and " + "user_id" + "=" + userId;
		ContentValues values = new ContentValues();
		values.put("is_friend", isFriend);
		dbHelper.getWritableDatabase().update("user", values, where, null);
	}

	/**
	 * Stores the boolean as 1 or 0, which matches the "== 1" test in cursor2User.
	 */
	public void dndUser(User item) {
		String where = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + 
				" and " + "user_id" + "=" + item.userId;
		ContentValues values = new ContentValues();
		values.put("is_dnd", item.isDnd ? 1 : 0);
		dbHelper.getWritableDatabase().update("user", values, where, null);
	}

	/**
	 * Stores the boolean as 1 or 0. Unlike optBlackList, it can never write any other value.
	 */
	public void blackUser(User item) {
		String where = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + 
				" and " + "user_id" + "=" + item.userId;
		ContentValues values = new ContentValues();
		values.put("in_black", item.inBlack ? 1 : 0);
		dbHelper.getWritableDatabase().update("user", values, where, null);
	}

	/**
	 * Stamps the row with the current epoch milliseconds. cursor2Contact later copies this value
	 * into ContactInfo.last_chat.
	 */
	public void updateLastChat(int userId) {
		String where = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + 
				" and " + "user_id" + "=" + userId;
		ContentValues values = new ContentValues();
		values.put("last_chat", System.currentTimeMillis());
		dbHelper.getWritableDatabase().update("user", values, where, null);
	}

	/**
	 * Recomputes name_py from the remark when the remark is non-empty, otherwise from realName.
	 * For example, with remark "" and a realName set, name_py becomes realName's spelling. If both
	 * are empty, remark is written but name_py keeps its old value.
	 */
	public void updateRemark(User item) {
		String where = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + 
				" and " + "user_id" + "=" + item.userId;
		ContentValues values = new ContentValues();
		values.put("remark", item.remark);
		if (TextUtils.isEmpty(item.remark)) {
			if (!TextUtils.isEmpty(item.realName)) {
				values.put("name_py", CnToSpell.getFullSpell(item.realName));
			}
		} else {
			values.put("name_py", CnToSpell.getFullSpell(item.remark));
		}
		dbHelper.getWritableDatabase().update("user", values, where, null);
	}

	/**
	 * Writes the mobile argument, not item.mobile, and leaves item unchanged.
	 */
	public void updateMobile(User item, String mobile) {
		String where = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + 
				" and " + "user_id" + "=" + item.userId;
		ContentValues values = new ContentValues();
		values.put("mobile", mobile);
		dbHelper.getWritableDatabase().update("user", values, where, null);		
	}

	/**
	 * For the logged-in user's own id, returns the cached CommonUtils.selfInfo when it is set,
	 * without touching the database. Otherwise it returns the first matching row, or null.
	 */
	public User getUser(int userId) {
		int loginId = PreferenceHelper.getInt("com.veltefen.xuser.userid");	
		if (userId == loginId && CommonUtils.selfInfo != null) {
			return CommonUtils.selfInfo;
		}
		User result = null;
		String select = "user_id" + "=" + userId + 
				" and " + "owner_id" + "=" + loginId;
		Cursor cur = dbHelper.getReadableDatabase().query("user", null, select, null, null, null, null);
		if (cur != null) {
			try {
				if (cur.moveToNext()) {
					result = cursor2User(cur);
				}
			} finally {
				cur.close();
			}
		}
		return result;
	}

	/**
	 * Removes all of this owner's rows except the one whose user_id equals the owner id, which is
	 * the account's own record.
	 */
	public void delFriends() {
		int owner = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		String where = "owner_id" + "=" + owner + 
				" and " + "user_id" + "<>" + owner;
		dbHelper.getWritableDatabase().delete("user", where, null);
	}

	/**
	 * Reads columns by name. is_friend counts as true for any nonzero value, while in_black,
	 * is_dnd and is_like count as true only for 1.
	 */
	private User cursor2User(Cursor cursor) {
		User u = new User();
		u.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
		u.addr = cursor.getString(cursor.getColumnIndex("addr"));
		u.areaCode = cursor.getInt(cursor.getColumnIndex("area_code"));
		u.avatar = cursor.getString(cursor.getColumnIndex("avatar_url"));
		u.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
		u.blood = cursor.getInt(cursor.getColumnIndex("blood"));
		u.cityCode = cursor.getInt(cursor.getColumnIndex("city_code"));
		u.email = cursor.getString(cursor.getColumnIndex("email"));
		u.idNo = cursor.getString(cursor.getColumnIndex("id_no"));
		u.intro = cursor.getString(cursor.getColumnIndex("intro"));
		u.isFriend = cursor.getInt(cursor.getColumnIndex("is_friend")) != 0;
		u.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
		u.namePy = cursor.getString(cursor.getColumnIndex("name_py"));
		u.nickName = cursor.getString(cursor.getColumnIndex("user_name"));
		u.provinceCode = cursor.getInt(cursor.getColumnIndex("provice_code"));
		u.qq = cursor.getString(cursor.getColumnIndex("qq"));
		u.realName = cursor.getString(cursor.getColumnIndex("real_name"));
		u.remark = cursor.getString(cursor.getColumnIndex("remark"));
		u.sex = cursor.getInt(cursor.getColumnIndex("sex"));
		u.tel = cursor.getString(cursor.getColumnIndex("tel"));
		u.userRole = cursor.getInt(cursor.getColumnIndex("role"));
		u.weibo = cursor.getString(cursor.getColumnIndex("weibo"));
		u.weixin = cursor.getString(cursor.getColumnIndex("weixin"));
		u.inBlack = cursor.getInt(cursor.getColumnIndex("in_black")) == 1;
		u.isDnd = cursor.getInt(cursor.getColumnIndex("is_dnd")) == 1;
		u.isLike = cursor.getInt(cursor.getColumnIndex("is_like")) == 1;
		u.lastUpdate = cursor.getLong(cursor.getColumnIndex("last_update"));
		u.last_chat = cursor.getLong(cursor.getColumnIndex("last_chat"));
		u.noteCustomerType = cursor.getInt(cursor.getColumnIndex("note_customer_type"));
		try {
			// If this read throws, for example when the cursor lacks the column, the value falls
			// back to 0 instead of failing the whole mapping.
			u.isForFriendSign = cursor.getInt(cursor.getColumnIndex("is_for_friend_signs"));
		} catch(Exception e) {
			u.isForFriendSign = 0;
		}		
		u.login = cursor.getString(cursor.getColumnIndex("app_install"));
		u.promoCode = cursor.getString(cursor.getColumnIndex("promo_code"));
		u.tagId = cursor.getString(cursor.getColumnIndex("user_tag"));
		u.dietitianName = cursor.getString(cursor.getColumnIndex("user_belong"));
		u.userStyle = cursor.getString(cursor.getColumnIndex("user_style"));
		u.heatUnit = cursor.getString(cursor.getColumnIndex("user_heat_unit"));
		return u;
	}
	
	/**
	 * Sets type to 1 for every entry. The name comes from User.getDisplayName, and the other
	 * fields are copied from the mapped User.
	 */
	private ContactInfo cursor2Contact(Cursor cursor) {
		ContactInfo info = new ContactInfo();
		info.type = 1;
		User user = cursor2User(cursor);
		info.id = user.userId;
		info.icon = user.avatar;
		info.name = user.getDisplayName();
		info.last_chat = user.last_chat;
		info.like = user.isLike;
		info.role = user.userRole;
		info.ctype = user.noteCustomerType;
		return info;
	}
	
	/**
	 * owner_id always comes from the stored login id, never from the User. is_dnd and last_chat
	 * are not part of the values, so inserts and full updates do not set them.
	 */
	private ContentValues user2Values(User u) {
		ContentValues values = new ContentValues();
		values.put("addr", u.addr);
		values.put("area_code", u.areaCode);
		values.put("avatar_url", u.avatar);
		values.put("birthday", u.birthday);
		values.put("blood", u.blood);
		values.put("city_code", u.cityCode);
		values.put("email", u.email);
		values.put("id_no", u.idNo);
		values.put("intro", u.intro);
		values.put("is_friend", u.isFriend ? 1 : 0);
		values.put("mobile", u.mobile);
		values.put("name_py", u.namePy);
		values.put("user_name", u.nickName);
		values.put("provice_code", u.provinceCode);
		values.put("qq", u.qq);
		values.put("real_name", u.realName);
		values.put("remark", u.remark);
		values.put("role", u.userRole);
		values.put("owner_id", PreferenceHelper.getInt("com.veltefen.xuser.userid"));
		values.put("sex", u.sex);
		values.put("tel", u.tel);
		values.put("user_id", u.userId);
		values.put("weibo", u.weibo);
		values.put("weixin", u.weixin);
		values.put("note_customer_type", u.noteCustomerType);
		values.put("is_for_friend_signs", u.isForFriendSign);
		values.put("in_black", u.inBlack ? 1 : 0);
		values.put("is_like", u.isLike ? 1 : 0);
		// A zero lastUpdate is replaced by the current time and written back into u, so the
		// caller's object carries the same stamp that was stored.
		if (u.lastUpdate == 0) {
			u.lastUpdate = System.currentTimeMillis();
		}
		values.put("last_update", u.lastUpdate);
		values.put("app_install", u.login);
		values.put("promo_code", u.promoCode);
		values.put("user_tag", u.tagId);
		values.put("user_belong", u.dietitianName);
		values.put("user_style", u.userStyle);
		values.put("user_heat_unit", u.heatUnit);

		return values;
	}
	
}
