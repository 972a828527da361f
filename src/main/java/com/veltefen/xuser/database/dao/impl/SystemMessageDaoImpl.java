/*
 * Stores SystemMessage objects in the system_message table and answers read-state questions for
 * the current user. Writes go through systemMessage2Values and reads through values2SystemMessage,
 * and the pair stores the read flag as 1 or 0. delete and update find a row by owner_id plus
 * message_id, while every query filters by the owner id that PreferenceHelper.getInt returns for
 * the stored user-id key. The unread helpers scan rows in Java rather than filtering message_read
 * in SQL, and setAllMsgRead calls update for each unread row it finds.
 */
package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.dao.SystemMessageDAO;
import com.veltefen.xuser.model.SystemMessage;

import java.util.ArrayList;

public class SystemMessageDaoImpl implements SystemMessageDAO {

    private DbHelper dbHelper;

    public SystemMessageDaoImpl(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public long save(SystemMessage obj) {
        ContentValues values = systemMessage2Values(obj);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The result is the new row id, or -1 when the insert fails.
        return database.insert("system_message", null, values);
    }

    @Override
    public int delete(SystemMessage obj) {
        String whereClause = "owner_id" + "=" + obj.m_owner_id + " and " +
                "message_id" + "=" + obj.m_id;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return database.delete("system_message", whereClause, null);
    }

    @Override
    public int update(SystemMessage obj) {
        ContentValues values = systemMessage2Values(obj);
        // Rewrites all mapped columns of the row with this owner and message_id, which is how
        // setAllMsgRead persists the changed read flag.
        String whereClause = "owner_id" + "=" + obj.m_owner_id + " and " +
                "message_id" + "=" + obj.m_id;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return database.update("system_message", values, whereClause, null);
    }

    @Override
    public ArrayList<SystemMessage> query(SystemMessage condition) {
        ArrayList<SystemMessage> list = new ArrayList<>();
        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Rows are ordered newest first by the table's _id column, descending.
        Cursor cursor = database.query("system_message", null, whereClause,
                null, null, null, "_id DESC");
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    list.add(values2SystemMessage(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public boolean isUnReadExist() {
        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("system_message", null, whereClause,
                null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    // Returns on the first unread row found, and the finally block still closes
                    // the cursor on that early return.
                    if (!values2SystemMessage(cursor).m_isRead)
                        return true;
                }
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    public int unReadCount() {
        ArrayList<SystemMessage> list = new ArrayList<>();
        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("system_message", null, whereClause,
                null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    // Only the list size is used, so each unread row is mapped twice just to be
                    // counted; for example, five rows with two unread give 2.
                    if (!values2SystemMessage(cursor).m_isRead)
                        list.add(values2SystemMessage(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return list.size();
    }

    public void setAllMsgRead() {
        ArrayList<SystemMessage> list = new ArrayList<>();
        String whereClause = "owner_id" + "=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("system_message", null, whereClause,
                null, null, null, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    // Each unread row is written back on its own through update while the cursor
                    // over the same table is still open, so there is one update per message.
                    if (!values2SystemMessage(cursor).m_isRead) {
                        SystemMessage msg = values2SystemMessage(cursor);
                        msg.m_isRead = true;
                        update(msg);
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    private ContentValues systemMessage2Values(SystemMessage object) {
        ContentValues values = new ContentValues();
        values.put("owner_id", object.m_owner_id);
        values.put("message_id", object.m_id);
        values.put("message_url", object.m_url);
        values.put("jump_url", object.m_jump_url);
        values.put("message_title", object.m_title);
        values.put("message_desc", object.m_desc);
        values.put("message_time", object.m_time);
        values.put("message_detail", object.m_detail);
        // The boolean is stored as 1 or 0, and reading compares with 1, so any other stored value
        // reads as unread.
        values.put("message_read", object.m_isRead ? 1 : 0);
        return values;
    }

    private SystemMessage values2SystemMessage(Cursor cursor) {
        SystemMessage object = new SystemMessage();
        object.m_owner_id = cursor.getInt(cursor.getColumnIndex("owner_id"));
        object.m_id = cursor.getInt(cursor.getColumnIndex("message_id"));
        object.m_url = cursor.getString(cursor.getColumnIndex("message_url"));
        object.m_jump_url = cursor.getString(cursor.getColumnIndex("jump_url"));
        object.m_title = cursor.getString(cursor.getColumnIndex("message_title"));
        object.m_desc = cursor.getString(cursor.getColumnIndex("message_desc"));
        object.m_time = cursor.getLong(cursor.getColumnIndex("message_time"));
        object.m_detail = cursor.getString(cursor.getColumnIndex("message_detail"));
        object.m_isRead = cursor.getInt(cursor.getColumnIndex("message_read")) == 1;
        return object;
    }
}
