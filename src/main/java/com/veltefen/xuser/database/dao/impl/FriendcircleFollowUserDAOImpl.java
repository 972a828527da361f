/*
 * Stores the current user's followed friend-circle users in the my_follow_user table, one row per
 * user, matched on user_id by delete, update and isExist. Writes turn a FriendCircleFollowUser
 * into five columns through userid2Values, and reads rebuild it from the same five columns through
 * cursor2FriendCircleFollowUser, so both helpers must use the same column names. No database
 * handle is kept: each method asks DbHelper for a readable or writable database.
 */
package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.dao.FriendCircleFollowUserDAO;
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask.FriendCircleFollowUser;

import java.util.ArrayList;

public class FriendcircleFollowUserDAOImpl implements FriendCircleFollowUserDAO {
	
	private DbHelper dbHelper;
	
	public FriendcircleFollowUserDAOImpl(DbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	@Override
	public long save(FriendCircleFollowUser user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the new row id, or -1 when SQLite reports an error; no isExist check is made
		// first, so callers that want one row per user_id can check it themselves.
		return db.insert("my_follow_user", null, userid2Values(user));
	}
 
	@Override
	public int delete(FriendCircleFollowUser user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The id is passed as a bound argument; the result is the number of rows removed, 0 when
		// the user was not stored.
		return db.delete("my_follow_user", "user_id=?", new String[] { String.valueOf(user.getUserid()) });
	}

	@Override
	public int update(FriendCircleFollowUser user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All five columns are rewritten, user_id included; the result is the number of rows
		// changed, and 0 means nothing was stored for that id, since update never inserts.
		return db.update("my_follow_user", userid2Values(user), "user_id=?", new String[] { String.valueOf(user.getUserid()) });
	}

	@Override
	public ArrayList<FriendCircleFollowUser> query(FriendCircleFollowUser user) {
		return null;
	}
	
	//判断是否存在
	public boolean isExist(int userid){
		//查询的条件
		String selection = "user_id=" + userid;
				
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Whole rows are fetched, but only whether a first row exists is used.
		Cursor cursor = db.query("my_follow_user", null, selection, null, null, null,null);
		if (cursor != null) {
			try {
				if(cursor.moveToFirst()){//存在则为true
					return true;
				}
				return false;
			} finally {
				// Runs on both return paths, so the cursor is closed whether or not a row matched.
				cursor.close();
			}
		}
		return false;

	}
	
	//获取所有关注的人
	public ArrayList<FriendCircleFollowUser> getAllFollowUsers(){
		ArrayList<FriendCircleFollowUser> followUsers = new ArrayList<FriendCircleFollowUser>();
		
		//需要查询的列
		String columns[] ={
			"user_id",
			"user_name",
			"user_photo",
			"user_update_status",
			"user_update_time"	
		};
		
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("my_follow_user", columns, null, null, null, null,null);
		if(cursor != null){
			try{
				// moveToNext on a fresh cursor lands on the first row, so an empty table yields an
				// empty list, not null.
				while (cursor.moveToNext()) {
					FriendCircleFollowUser created = cursor2FriendCircleFollowUser(cursor);
					if (created != null) {
						followUsers.add(created);
					}
				}
			}finally{
				cursor.close();
			}
		}
		
		
		return followUsers;
	}
	
	/** The database that delFollows and save write to, so that a refresh runs them as one transaction. */
	public SQLiteDatabase getWritableDatabase() {
		return dbHelper.getWritableDatabase();
	}

	//删除所有关注
	public void delFollows(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause removes every row of the table.
		db.delete("my_follow_user", null, null);
	}
	
	private ContentValues userid2Values(FriendCircleFollowUser user) {
		ContentValues values = new ContentValues();
		
		values.put("user_id", user.getUserid());
		values.put("user_name", user.getRealname());
		values.put("user_photo", user.getPhoto());
		values.put("user_update_status", user.getUpdate_status());
		values.put("user_update_time",user.getUpdate_time());
		return values;
	}
	
	
	
	private FriendCircleFollowUser cursor2FriendCircleFollowUser(Cursor cursor) {
		FriendCircleFollowUser followUser = new FriendCircleFollowUser();
		// Each column, user_id included, is read as a string; getColumnIndex needs the column in
		// the cursor, which the projection in getAllFollowUsers supplies.
		followUser.userid = cursor.getString(cursor.getColumnIndex("user_id"));
		followUser.realname = cursor.getString(cursor.getColumnIndex("user_name"));
		followUser.photo = cursor.getString(cursor.getColumnIndex("user_photo"));
		followUser.update_status = cursor.getString(cursor.getColumnIndex("user_update_status"));
		followUser.update_time = cursor.getString(cursor.getColumnIndex("user_update_time"));
		return followUser;
	}

}
