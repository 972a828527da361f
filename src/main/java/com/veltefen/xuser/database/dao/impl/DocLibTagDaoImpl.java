/*
 * Keeps per-user document-library tags in the doc_lib_tag table, matching each statement it runs
 * on owner_id, which comes from the user id that PreferenceHelper holds under
 * "com.veltefen.xuser.userid". save inserts a row. If the insert throws, save falls back to update
 * and then looks up the stored row's _id by owner and tag id. update, use, setFlipImages and clear
 * find rows by owner_id plus tag_id or class_id. get reads one class's tags back in list_order,
 * rebuilding each tag's flipper from the JSON that setFlipImages writes into the images column.
 */
package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.dao.DocLibTagDao;
import com.veltefen.xuser.model.DocLibFlipper;
import com.veltefen.xuser.model.DocLibTag;

import java.util.ArrayList;

public class DocLibTagDaoImpl implements DocLibTagDao{
    /**
     * Supplies database handles; each method opens its own readable or writable database from it.
     */
    private DbHelper dbHelper = null;
    public DocLibTagDaoImpl(DbHelper dbHelper){
        this.dbHelper = dbHelper;
    }

    @Override
    public long save(DocLibTag tag) {
        // Starts at -1, so when both the insert and the update fallback fail, or the update
        // matches no row, the method returns -1 and stores -1 in tag.id.
        long ret = -1;
        boolean failed = false;
        // Read once, so the owner_id that is inserted and the owner_id used in the fallback lookup
        // are the same value.
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        ContentValues cv = new ContentValues();
        cv.put("owner_id", userId);
        cv.put("tag_id", tag.tagid);
        cv.put("class_id", tag.classid);
        cv.put("name", tag.name);
        cv.put("icon", tag.icon);
        cv.put("list_order", tag.list_order);
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Any exception here, including one from getWritableDatabase, sends control to the
            // update fallback below.
            ret = db.insertWithOnConflict("doc_lib_tag", null, cv, SQLiteDatabase.CONFLICT_NONE);
        }catch(Exception ex){
            failed = true;
        }

        // the insert throws when the tag already exists, so update the stored row instead
        if(failed){
            try {
                // The lookup runs only when update changed at least one row; a count of 0 leaves
                // ret at -1.
                if(update(tag) > 0){
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    // update returns only a row count, so the row id is fetched with a separate
                    // query on the same owner and tag pair.
                    Cursor c = db.query("doc_lib_tag", new String[]{"_id"}, "owner_id=? and tag_id=?", new String[]{String.valueOf(userId), String.valueOf(tag.tagid)}, null, null, null);
                    try {
                        if(c.moveToFirst()){
                            ret = c.getLong(0);
                        }
                    }finally {
                        c.close();
                    }
                }
            }catch(Exception ex){

            }
        }
        // Written on both paths, so callers can read the row id from the tag as well as from the
        // return value.
        tag.id = ret;
        return ret;
    }

    @Override
    public int update(DocLibTag tag) {
        String userId = String.valueOf(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        ContentValues cv = new ContentValues();
        cv.put("class_id", tag.classid);
        cv.put("name", tag.name);
        cv.put("icon", tag.icon);
        cv.put("list_order", tag.list_order);
        String where = "owner_id=";
        where = where+userId;
        where = where +" and ";
        where = where + "tag_id=";
        where = where + tag.tagid;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update("doc_lib_tag", cv, where, null);
    }

    @Override
    public int delete(DocLibTag tag) {
        return 0;
    }

    @Override
    public ArrayList<DocLibTag> query(DocLibTag params) {
        return new ArrayList<>();
    }

    /**
     * Stamps last_use with the current epoch milliseconds and increments uses inside one SQL
     * statement, so the old count is never read into Java; for example, uses 4 becomes 5.
     */
    public void use(DocLibTag tag){
        String userId = String.valueOf(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        long now = System.currentTimeMillis();
        String sql = "update doc_lib_tag set last_use=";
        sql =sql+now+",uses=uses+1 where owner_id=";
        sql = sql+userId;
        sql = sql+" and tag_id="+tag.tagid;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(sql);
    }

    /**
     * Returns an empty list if the query throws; if a row fails while being read, the tags read
     * before it are returned.
     */
    public ArrayList<DocLibTag> get(int classid){
        ArrayList<DocLibTag> tags = new ArrayList<>();
        String userId = String.valueOf(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        String where = "owner_id=";
        where += userId;
        where += " and class_id=";
        where += classid;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // A null column list returns every column, which the getColumnIndex lookups below rely
            // on; rows come back in ascending list_order.
            cursor = db.query("doc_lib_tag", null, where, null, null, null, "list_order ASC", null);
        }catch (Exception ex){
            tags.clear();
            cursor = null;
        }

        if(cursor != null){
            try {
                while (cursor.moveToNext()){
                    DocLibTag tag = new DocLibTag();
                    tag.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    tag.classid = cursor.getInt(cursor.getColumnIndex("class_id"));
                    tag.tagid = cursor.getInt(cursor.getColumnIndex("tag_id"));
                    tag.icon = cursor.getString(cursor.getColumnIndex("icon"));
                    tag.name = cursor.getString(cursor.getColumnIndex("name"));
                    tag.last_use = cursor.getLong(cursor.getColumnIndex("last_use"));
                    tag.uses = cursor.getInt(cursor.getColumnIndex("uses"));
                    String images = cursor.getString(cursor.getColumnIndex("images"));
                    // The string is the JSON that setFlipImages stored with flipper.toJson.
                    tag.flipper.fromJson(images);
                    tag.list_order = cursor.getInt(cursor.getColumnIndex("list_order"));
                    tags.add(tag);
                }
            }catch (Exception ex){

            }finally {
                // Runs even when reading a row throws, so the cursor is closed on every path.
                cursor.close();
            }
        }
        return tags;
    }

    public void setFlipImages(int tagId, DocLibFlipper flipper){
        // A null flipper writes nothing, so this method cannot clear a stored images value.
        if(flipper==null){
            return;
        }
        String userId = String.valueOf(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        ContentValues cv = new ContentValues();
        String where = "owner_id=";
        where +=userId;
        where += " and ";
        where += "tag_id=";
        where += tagId;
        String img = flipper.toJson();
        cv.put("images", img);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only updates: if the user has no row with this tag id, nothing is written and no row is
        // created.
        db.update("doc_lib_tag", cv, where, null);
    }

    /**
     * Deletes every tag of this class for the current user; other classes and other owners' rows
     * stay.
     */
    public void clear(int clsid){
        String userId = String.valueOf(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        String where = "owner_id=";
        where += userId;
        where += " and class_id=";
        where += clsid;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("doc_lib_tag", where, null);
    }
}
