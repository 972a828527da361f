package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.Table;
import com.veltefen.xuser.database.Table.AuthMsgTable;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.AuthMsg;

import java.util.ArrayList;

/**
 * Friend and group requests of the signed-in user (auth_msg). AuthMsg.id is the local row id,
 * serverId the server's id.
 */
public class AuthMsgDAOImpl {

    private final DbHelper dbHelper;

    public AuthMsgDAOImpl(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private static String owner() {
        return String.valueOf(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
    }

    /** Stores the message for the current user and sets its local id. */
    public long insert(AuthMsg msg) {
        ContentValues values = new ContentValues();
        values.put(AuthMsgTable.COLUMN_OWNER_ID, owner());
        values.put(AuthMsgTable.COLUMN_SERVER_ID, msg.serverId);
        values.put(AuthMsgTable.COLUMN_SENDER_ID, msg.senderId);
        values.put(AuthMsgTable.COLUMN_GROUP_ID, msg.groupId);
        values.put(AuthMsgTable.COLUMN_MSG, msg.msg);
        values.put(AuthMsgTable.COLUMN_STATUS, msg.status);
        values.put(AuthMsgTable.COLUMN_TYPE, msg.type);
        values.put(AuthMsgTable.COLUMN_CREATE_TIME, msg.createTime);
        long id = dbHelper.getWritableDatabase().insert(Table.TABLE_AUTH_MSG, null, values);
        msg.id = (int) id;
        return id;
    }

    /** Writes the status back, e.g. after the request was accepted. */
    public int update(AuthMsg msg) {
        ContentValues values = new ContentValues();
        values.put(AuthMsgTable.COLUMN_STATUS, msg.status);
        return dbHelper.getWritableDatabase().update(Table.TABLE_AUTH_MSG, values, "_id=?",
                new String[]{String.valueOf(msg.id)});
    }

    public int delete(AuthMsg msg) {
        return dbHelper.getWritableDatabase().delete(Table.TABLE_AUTH_MSG, "_id=?",
                new String[]{String.valueOf(msg.id)});
    }

    /** The current user's message with this server id, or null. */
    public AuthMsg getAuthMsg(int serverId) {
        ArrayList<AuthMsg> list = query(AuthMsgTable.COLUMN_OWNER_ID + "=? and " + AuthMsgTable.COLUMN_SERVER_ID + "=?",
                new String[]{owner(), String.valueOf(serverId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The current user's messages, newest first. The sender of an incoming message and the group
     * are filled in from the local tables when stored there.
     */
    public ArrayList<AuthMsg> getMyAuthMsg() {
        String owner = owner();
        ArrayList<AuthMsg> list = query(AuthMsgTable.COLUMN_OWNER_ID + "=?", new String[]{owner});
        for (AuthMsg msg : list) {
            if (!owner.equals(String.valueOf(msg.senderId))) {
                msg.user = DAOFactory.getInstance().getUserDAO().getUser(msg.senderId);
            }
            if (msg.groupId > 0) {
                msg.group = DAOFactory.getInstance().getGroupDAO().getGroup(msg.groupId);
            }
        }
        return list;
    }

    private ArrayList<AuthMsg> query(String selection, String[] args) {
        ArrayList<AuthMsg> list = new ArrayList<AuthMsg>();
        Cursor c = dbHelper.getReadableDatabase().query(Table.TABLE_AUTH_MSG, null, selection, args, null, null,
                AuthMsgTable.ORDER_BY);
        try {
            while (c.moveToNext()) {
                AuthMsg msg = new AuthMsg();
                msg.id = c.getInt(c.getColumnIndex("_id"));
                msg.serverId = c.getInt(c.getColumnIndex(AuthMsgTable.COLUMN_SERVER_ID));
                msg.senderId = c.getInt(c.getColumnIndex(AuthMsgTable.COLUMN_SENDER_ID));
                msg.groupId = c.getInt(c.getColumnIndex(AuthMsgTable.COLUMN_GROUP_ID));
                msg.msg = c.getString(c.getColumnIndex(AuthMsgTable.COLUMN_MSG));
                msg.status = c.getInt(c.getColumnIndex(AuthMsgTable.COLUMN_STATUS));
                msg.type = c.getInt(c.getColumnIndex(AuthMsgTable.COLUMN_TYPE));
                msg.createTime = c.getLong(c.getColumnIndex(AuthMsgTable.COLUMN_CREATE_TIME));
                list.add(msg);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
