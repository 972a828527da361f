/*
 * Caches friend-circle posts, the comments on them and the user's own comment feed in circle_msg,
 * circle_comment and my_comment, filtering or stamping rows with owner_id taken from
 * PreferenceHelper's stored user id. Posts and comments are written with replace-on-conflict,
 * while my_comment rows go in through insertOrThrow, which leaves an existing row as it was. Reads
 * map rows through cursor2message and cursor2comment and then add display data from the user DAO.
 * getMsgs keeps only posts whose creator checkIsFriend accepts and can attach each post's comments
 * through getComments. Deleting a post also deletes its rows in both comment tables, and deleting
 * a comment also deletes its my_comment copy.
 */
package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.FriendCircleDAO;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

public class FriendCircleDaoImpl implements FriendCircleDAO {
    /**
     * Obtained once when the object is built and used for the friend check in getMsgs; the user
     * lookups elsewhere go through DAOFactory on each call.
     */
    private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
    private DbHelper dbHelper = null;
    public FriendCircleDaoImpl(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public long save(Object object) {
        return 0;
    }

    @Override
    public int delete(Object object) {
        return 0;
    }

    @Override
    public int update(Object object) {
        return 0;
    }

    @Override
    public ArrayList<Object> query(Object param) {
        return null;
    }

    public void save(CircleMessage message){
        ContentValues cv = message2values(message);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With CONFLICT_REPLACE, a new row that breaks a table constraint replaces the stored row
        // instead of making the insert fail; message2values also resets hasupdate to 0 on every
        // save.
        db.insertWithOnConflict("circle_msg", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void save(CircleComment comment){
        ContentValues cv = comment2values(comment);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Same replace-on-conflict write as for posts, into circle_comment.
        db.insertWithOnConflict("circle_comment", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteMessage(long msgId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "owner_id=";
        where += PreferenceHelper.getInt("com.veltefen.xuser.userid");
        where += " and msgid=";
        where += msgId;
        db.delete("circle_msg", where, null);
        // Removes the post's comments from circle_comment and my_comment after the post row, so
        // neither table keeps comments for a deleted post.
        delCommentByMsgid(msgId);
        delMyCommentByMsgId(msgId);
    }

    public void saveMyComment(CircleComment comment){
        ContentValues cv = comment2values(comment);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // insertOrThrow throws on a constraint conflict and the catch drops it, so a comment
            // that is already stored keeps its existing my_comment row instead of being replaced.
            db.insertOrThrow("my_comment", null, cv);
        }catch(Exception ex){

        }
    }

    /**
     * Marks every circle comment of the user as read, across all posts.
     */
    public void setCommentRead(){
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        ContentValues cv = new ContentValues();
        cv.put("read_status", 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "owner_id=";
        where += userId;
        db.update("circle_comment", cv, where, null);
    }

    public void setMyCommentRead(){
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        ContentValues cv = new ContentValues();
        cv.put("read_status", 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "owner_id=";
        where += userId;
        db.update("my_comment", cv, where, null);
    }

    public int getCommentUnreadCount(){
        int unread = 0;
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        // count(*) always yields one row, so the single moveToNext reads the total; unread stays 0
        // if reading it fails.
        String sql = "SELECT count(*) cnt FROM circle_comment WHERE owner_id=";
        sql = sql + userId;
        sql = sql + " and read_status=0";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor == null){
            return 0;
        }
        try {
            if (cursor.moveToNext()){
                unread = cursor.getInt(0);
            }
        }catch (Exception ex){

        }
        // Closed outside the try, after any read error has been caught.
        cursor.close();
        return unread;
    }

    public int getMyCommentUnreadCount(){
        int unread = 0;
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String sql = "SELECT count(*) cnt FROM my_comment WHERE owner_id=";
        sql = sql + userId;
        sql = sql + " and read_status=0";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor == null){
            return 0;
        }
        try {
            if (cursor.moveToNext()){
                unread = cursor.getInt(0);
            }
        }catch (Exception ex){

        }
        // Closed after the count is read or its failure is caught.
        cursor.close();
        return unread;
    }

    public void delComment(long commentId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "owner_id=";
        where += PreferenceHelper.getInt("com.veltefen.xuser.userid");
        where += " and commid=";
        where += commentId;
        db.delete("circle_comment", where, null);
        // Also removes the same comment id from my_comment, so the user's own feed does not keep a
        // deleted comment.
        delMyComment(commentId);
    }

    public void delCommentByMsgid(long msgId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "owner_id=";
        where += PreferenceHelper.getInt("com.veltefen.xuser.userid");
        where += " and msgid=";
        where += msgId;
        db.delete("circle_comment", where, null);
    }

    public void delMyComment(long commentId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "owner_id=";
        where += PreferenceHelper.getInt("com.veltefen.xuser.userid");
        where += " and commid=";
        where += commentId;
        db.delete("my_comment", where, null);
    }

    public void delMyCommentByMsgId(long msgId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "owner_id=";
        where += PreferenceHelper.getInt("com.veltefen.xuser.userid");
        where += " and msgid=";
        where += msgId;
        db.delete("my_comment", where, null);
    }

    public void clearMyComment(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "owner_id=";
        where += PreferenceHelper.getInt("com.veltefen.xuser.userid");
        db.delete("my_comment", where, null);
    }

    /**
     * userId 0 means posts by any creator; when beginMsgId equals endMsgId no id range applies,
     * otherwise both bounds are exclusive, so begin 10 and end 20 selects msgid 11 through 19.
     */
    public ArrayList<CircleMessage> getMsgs(int userId, long beginMsgId, long endMsgId,int offset, int rows, boolean loadComment){
        ArrayList<CircleMessage> newlist = new ArrayList<CircleMessage>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("owner_id=");
        sb.append(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        if(userId != 0){
            sb.append(" and creator_id=");
            sb.append(userId);
        }
        if(beginMsgId != endMsgId){
            sb.append(" and msgid>"+beginMsgId);
            sb.append(" and msgid<"+endMsgId);
        }
        Cursor cursor = null;
        // A negative offset returns every match; otherwise the limit string "offset,rows" uses
        // SQLite's skip,count form, so offset 20 and rows 10 skips 20 rows and returns up to 10.
        if(offset < 0){
            cursor = db.query("circle_msg", null, sb.toString(), null, null, null, "time DESC");
        }else{
            String limit = String.valueOf(offset)+","+rows;
            cursor = db.query("circle_msg", null, sb.toString(), null, null, null, "time DESC", limit);
        }
        if(cursor == null){
            return newlist;
        }
        try{
            while(cursor.moveToNext()){
                // null means parseMsg rejected the stored text; such posts are skipped.
                CircleMessage msg = cursor2message(cursor);
                if(msg == null){
                    continue;
                }
                // The friend check runs after LIMIT, so a page can hold fewer than rows posts.
                if(userDAO.checkIsFriend(msg.userid)){
                    if(loadComment){
                        // Zero times disable the time filter and rows 0 disables the limit, so
                        // every comment on the post is attached.
                        msg.commentList = getComments(msg.msgId, 0, 0, 0);
                    }
                    User user = DAOFactory.getInstance().getUserDAO().getUser(msg.userid);
                    if(user != null){
                        msg.avatar = user.avatar;
                        msg.name = user.getDisplayName();
                    }
                    newlist.add(msg);
                }
            }
        }catch(Exception ex){

        }finally {
            cursor.close();
        }
        return newlist;
    }

    /**
     * Returns null when no row matches or parseMsg rejects the text; unlike getMsgs it runs no
     * friend check and fills in no avatar or name.
     */
    public CircleMessage getMessage(long msgId, boolean loadComment){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("owner_id=");
        sb.append(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        sb.append(" and msgid=");
        sb.append(msgId);
        Cursor cursor = db.query("circle_msg", null, sb.toString(), null, null, null, null);
        if(cursor == null){
            return null;
        }
        if(!cursor.moveToNext()){
            cursor.close();
            return null;
        }
        CircleMessage msg = cursor2message(cursor);
        cursor.close();
        if(loadComment && msg != null){
            msg.commentList = getComments(msgId,0,0,0);
        }
        return msg;
    }

    /**
     * msgid 0 selects comments on every post; comments come back oldest first.
     */
    public ArrayList<CircleComment> getComments(long msgid, long beginTime, long endTime, int rows){
        ArrayList<CircleComment> newlist = new ArrayList<CircleComment>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("owner_id=");
        sb.append(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        if(msgid != 0){
            sb.append(" and msgid=");
            sb.append(msgid);
        }
        if(beginTime != endTime){
            sb.append(" and time>");
            sb.append(beginTime);
            sb.append(" and time<");
            sb.append(endTime);
        }
        Cursor cursor = null;
        // rows 0 returns every match; any other value returns at most that many rows, with no
        // offset.
        if(rows == 0){
            cursor = db.query("circle_comment", null, sb.toString(), null, null, null, "time ASC");
        }else{
            cursor = db.query("circle_comment", null, sb.toString(), null, null, null, "time ASC", String.valueOf(rows));
        }

        if(cursor == null){
            return newlist;
        }

        try{
            while (cursor.moveToNext()){
                CircleComment comment = cursor2comment(cursor);
                if(comment != null){
                    // The commenter supplies both avatar and name, the replied-to user only a
                    // name; when either user is not found, those fields are left unchanged.
                    User user_c = DAOFactory.getInstance().getUserDAO().getUser(comment.comm_userid);
                    if(user_c != null){
                        comment.cavatar = user_c.avatar;
                        comment.cname = user_c.getDisplayName();
                    }
                    User user_r = DAOFactory.getInstance().getUserDAO().getUser(comment.reply_userid);
                    if(user_r != null){
                        comment.rname = user_r.getDisplayName();
                    }
                    newlist.add(comment);
                }
            }
        }catch (Exception ex){

        }finally {
            cursor.close();
        }
        return newlist;
    }

    /**
     * With rows above 0 the feed is paged as offset,rows; otherwise offset is ignored and every
     * comment is returned, newest first.
     */
    public ArrayList<CircleComment> getMyComments(int offset, int rows){
        ArrayList<CircleComment> newlist = new ArrayList<CircleComment>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("owner_id=");
        sb.append(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        Cursor cursor = null;

        if(rows > 0){
            String limit = String.valueOf(offset)+","+rows;
            cursor = db.query("my_comment", null, sb.toString(), null, null, null, "time DESC", limit);
        }else {
            cursor = db.query("my_comment", null, sb.toString(), null, null, null, "time DESC");
        }
        if(cursor == null){
            return newlist;
        }

        try{
            while (cursor.moveToNext()){
                CircleComment comment = cursor2comment(cursor);
                if(comment != null){
                    User user_c = DAOFactory.getInstance().getUserDAO().getUser(comment.comm_userid);
                    if(user_c != null){
                        comment.cavatar = user_c.avatar;
                        comment.cname = user_c.getDisplayName();
                    }
                    User user_r = DAOFactory.getInstance().getUserDAO().getUser(comment.reply_userid);
                    if(user_r != null){
                        comment.rname = user_r.getDisplayName();
                    }
                    newlist.add(comment);
                }
            }
        }catch (Exception ex){

        }finally {
            cursor.close();
        }
        return newlist;
    }

    private ContentValues message2values(CircleMessage msg){
        ContentValues cv = new ContentValues();
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        cv.put("owner_id", userId);
        cv.put("creator_id", msg.userid);
        cv.put("msgid", msg.msgId);
        cv.put("hasupdate", 0);
        cv.put("pos", msg.pos);
        cv.put("mt", msg.msgType);
        // Stores genMsg output, which cursor2message passes back to parseMsg, so the two formats
        // must stay in step.
        cv.put("text", msg.genMsg());
        cv.put("time", msg.time);
        cv.put("open", msg.isOpen);
        return cv;
    }

    private CircleMessage cursor2message(Cursor cursor){
        CircleMessage msg = new CircleMessage();
        msg.userid = cursor.getInt(cursor.getColumnIndex("creator_id"));
        msg.msgId = cursor.getLong(cursor.getColumnIndex("msgid"));
        msg.pos = cursor.getString(cursor.getColumnIndex("pos"));
        msg.msgType = cursor.getInt(cursor.getColumnIndex("mt"));
        msg.time = cursor.getLong(cursor.getColumnIndex("time"));
        msg.isOpen = cursor.getInt(cursor.getColumnIndex("open"));
        String str = cursor.getString(cursor.getColumnIndex("text"));
        if(!msg.parseMsg(str)){
            return null;
        }
        return msg;
    }

    /**
     * Used for both circle_comment and my_comment rows; read_status is not among the values
     * written here.
     */
    private ContentValues comment2values(CircleComment c){
        ContentValues cv = new ContentValues();
        int userId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        cv.put("owner_id", userId);
        cv.put("commid", c.commid);
        cv.put("ctype", c.type);
        cv.put("msgid", c.msgid);
        cv.put("userid", c.userid);
        cv.put("cuserid", c.comm_userid);
        cv.put("ruserid", c.reply_userid);
        cv.put("time", c.time);
        cv.put("text", c.text);
        return cv;
    }

    private CircleComment cursor2comment(Cursor cursor){
        CircleComment comment = new CircleComment();
        comment.commid = cursor.getInt(cursor.getColumnIndex("commid"));
        comment.userid = cursor.getInt(cursor.getColumnIndex("userid"));
        comment.comm_userid = cursor.getInt(cursor.getColumnIndex("cuserid"));
        comment.reply_userid = cursor.getInt(cursor.getColumnIndex("ruserid"));
        comment.type = cursor.getInt(cursor.getColumnIndex("ctype"));
        comment.time = cursor.getLong(cursor.getColumnIndex("time"));
        comment.text = cursor.getString(cursor.getColumnIndex("text"));
        comment.msgid = cursor.getLong(cursor.getColumnIndex("msgid"));
        return comment;
    }
}
