/*
 * Stores the current user's favorites in the favorite table, where a row is matched by fa_id
 * together with owner_id, the user id read from PreferenceHelper. fav2Values and cursor2Favorite
 * convert between Favorite and the table columns for save, update and getFavorites. They store the
 * sys flag as is_system 1 or 0, which clear uses to pick user or system favorites. getFavorites
 * returns the user's non-system favorites before system ones, newest update first in each group.
 */
package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.dao.FavoriteDAO;
import com.veltefen.xuser.model.Favorite;

import java.util.ArrayList;

public class FavoriteDaoImpl implements FavoriteDAO {
    private DbHelper dbHelper = null;
    public FavoriteDaoImpl(DbHelper dbHelper){
        this.dbHelper = dbHelper;
    }

    @Override
    public long save(Favorite favorite) {
        // Plain SQLiteDatabase.insert reports an error by returning -1 instead of throwing;
        // otherwise it returns the new row id.
        ContentValues cv = fav2Values(favorite);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.insert("favorite", null, cv);
    }

    @Override
    public int delete(Favorite favorite) {
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "fa_id=";
        where += favorite.favoriteId;
        where += " and owner_id=";
        where += userId;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of rows removed, 0 when no favorite with this id belongs to the user.
        return db.delete("favorite", where, null);
    }

    @Override
    public int update(Favorite favorite) {
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "fa_id=";
        where += favorite.favoriteId;
        where += " and owner_id=";
        where += userId;
        // Rewrites every mapped column, owner_id and fa_id included; these carry the same values
        // as the where clause, so the row keeps its key.
        ContentValues cv = fav2Values(favorite);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update("favorite", cv, where, null);
    }

    @Override
    public ArrayList<Favorite> query(Favorite favorite) {
        return null;
    }

    public ArrayList<Favorite> getFavorites(){
        ArrayList<Favorite> newlist = new ArrayList<Favorite>();
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "owner_id=";
        where = where + userId;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // is_system ASC puts user favorites (0) before system ones (1); for example, user rows at
        // times 5 and 7 and a system row at time 9 come back as 7, 5, then 9.
        Cursor cursor = db.query("favorite", null, where, null, null, null, "is_system ASC,update_time DESC");
        if(cursor != null){
            try {
                while (cursor.moveToNext()){
                    Favorite fav = cursor2Favorite(cursor);
                    if(fav != null){
                        newlist.add(fav);
                    }
                }
            }finally {
                cursor.close();
            }
        }
        return newlist;
    }

    public void clear(boolean clearUserFav, boolean clearSysFav){
        // With both flags false, nothing is deleted.
        if(!clearUserFav && !clearSysFav){
            return;
        }

        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "owner_id=";
        where = where + userId;
        // Entered only when exactly one flag is true; clear(true, false) adds is_system=0 and
        // clear(false, true) adds is_system=1, while clear(true, true) keeps the owner-only filter
        // and removes all of the user's favorites.
        if(!clearUserFav || !clearSysFav){
            if(clearUserFav){
                where = where +" and is_system=0";
            }else if(clearSysFav){
                where = where +" and is_system=1";
            }
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("favorite", where, null);
    }
    private ContentValues fav2Values(Favorite favorite){
        ContentValues cv = new ContentValues();
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        cv.put("owner_id", userId);
        cv.put("fa_id", favorite.favoriteId);
        cv.put("msg_type", favorite.msgtype);
        cv.put("update_time", favorite.updatetime);
        cv.put("create_time", favorite.createtime);
        cv.put("msg_body", favorite.content);
        cv.put("keywords", favorite.keywords);
        cv.put("from_user", favorite.user);
        // The boolean is stored as 1 or 0, the values clear filters on.
        cv.put("is_system", favorite.sys?1:0);
        return cv;
    }

    private Favorite cursor2Favorite(Cursor cursor){
        Favorite favorite = new Favorite();
        favorite.favoriteId = cursor.getLong(cursor.getColumnIndex("fa_id"));
        favorite.msgtype = cursor.getInt(cursor.getColumnIndex("msg_type"));
        favorite.updatetime = cursor.getLong(cursor.getColumnIndex("update_time"));
        favorite.createtime = cursor.getLong(cursor.getColumnIndex("create_time"));
        favorite.content = cursor.getString(cursor.getColumnIndex("msg_body"));
        favorite.keywords = cursor.getString(cursor.getColumnIndex("keywords"));
        favorite.user = cursor.getString(cursor.getColumnIndex("from_user"));
        // Any non-zero value reads back as a system favorite.
        favorite.sys = cursor.getInt(cursor.getColumnIndex("is_system")) != 0;
        return favorite;
    }
}
