package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.Table;
import com.veltefen.xuser.database.Table.MeetingForbidTable;
import com.veltefen.xuser.database.Table.MeetingRoomTable;
import com.veltefen.xuser.model.MeetingRoom;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * DAO for the meeting_room and meeting_forbid tables, scoped to the signed-in user (owner_id).
 * The per-user flags silence, stick, show_name and mynick live in the params JSON, as for groups.
 * Deleting a room leaves its messages; callers that leave a room delete those themselves.
 */
public class MeetingRoomDAOImpl {

    private final DbHelper dbHelper;

    public MeetingRoomDAOImpl(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private static String owner() {
        return String.valueOf(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
    }

    /** The current user's rooms, newest first; sql is an extra where clause, null or "" for none. */
    public ArrayList<MeetingRoom> getGroupList(String sql) {
        String selection = MeetingRoomTable.COLUMN_OWNER_ID + "=?";
        if (!TextUtils.isEmpty(sql)) {
            selection += " and " + sql;
        }
        ArrayList<MeetingRoom> rooms = new ArrayList<MeetingRoom>();
        Cursor cursor = dbHelper.getReadableDatabase().query(Table.TABLE_MEETING_ROOM, null, selection,
                new String[]{owner()}, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                rooms.add(cursor2Room(cursor));
            }
        } finally {
            cursor.close();
        }
        return rooms;
    }

    public MeetingRoom getGroup(int groupId) {
        Cursor cursor = dbHelper.getReadableDatabase().query(Table.TABLE_MEETING_ROOM, null,
                MeetingRoomTable.COLUMN_GROUP_ID + "=? and " + MeetingRoomTable.COLUMN_OWNER_ID + "=?",
                new String[]{String.valueOf(groupId), owner()}, null, null, null);
        try {
            return cursor.moveToNext() ? cursor2Room(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public boolean isStick(int groupId) {
        MeetingRoom room = getGroup(groupId);
        return room != null && room.stick;
    }

    public int getGroupUserCount(int groupId) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT count(*) FROM " + Table.TABLE_GROUP_USER + " WHERE group_id=?",
                new String[]{String.valueOf(groupId)});
        try {
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void saveOrUpdate(MeetingRoom room) {
        if (getGroup(room.groupId) == null) {
            dbHelper.getWritableDatabase().insert(Table.TABLE_MEETING_ROOM, null, room2Values(room));
        } else {
            update(room);
        }
    }

    public void update(MeetingRoom room) {
        dbHelper.getWritableDatabase().update(Table.TABLE_MEETING_ROOM, room2Values(room),
                MeetingRoomTable.COLUMN_GROUP_ID + "=? and " + MeetingRoomTable.COLUMN_OWNER_ID + "=?",
                new String[]{String.valueOf(room.groupId), owner()});
    }

    /**
     * Rewrites the params flags; a null argument keeps the stored value, and a null nickname keeps
     * the stored one.
     */
    public void updateParams(int groupId, Boolean silence, Boolean stick, Boolean showName, String nickname) {
        MeetingRoom room = getGroup(groupId);
        if (room == null) {
            return;
        }
        if (silence != null) {
            room.silence = silence;
        }
        if (stick != null) {
            room.stick = stick;
        }
        if (showName != null) {
            room.show_name = showName;
        }
        if (nickname != null) {
            room.mynick = nickname;
        }
        ContentValues values = new ContentValues();
        values.put(MeetingRoomTable.COLUMN_PARAMS, params(room));
        dbHelper.getWritableDatabase().update(Table.TABLE_MEETING_ROOM, values,
                MeetingRoomTable.COLUMN_GROUP_ID + "=? and " + MeetingRoomTable.COLUMN_OWNER_ID + "=?",
                new String[]{String.valueOf(groupId), owner()});
    }

    public void delete(int groupId) {
        dbHelper.getWritableDatabase().delete(Table.TABLE_MEETING_ROOM,
                MeetingRoomTable.COLUMN_GROUP_ID + "=? and " + MeetingRoomTable.COLUMN_OWNER_ID + "=?",
                new String[]{String.valueOf(groupId), owner()});
    }

    /** Records that userId may not speak in the room until toTime (epoch milliseconds). */
    public void forbidUser(int groupId, int userId, long toTime) {
        ContentValues values = new ContentValues();
        values.put(MeetingForbidTable.COLUMN_OWNER_ID, owner());
        values.put(MeetingForbidTable.COLUMN_GROUP_ID, groupId);
        values.put(MeetingForbidTable.COLUMN_FORBID_ID, userId);
        values.put(MeetingForbidTable.COLUMN_TO_TIME, String.valueOf(toTime));
        dbHelper.getWritableDatabase().insert(Table.TABLE_MEETING_Forbid, null, values);
    }

    public void unForbidUser(int groupId, int userId) {
        dbHelper.getWritableDatabase().delete(Table.TABLE_MEETING_Forbid,
                MeetingForbidTable.COLUMN_OWNER_ID + "=? and " + MeetingForbidTable.COLUMN_GROUP_ID + "=? and "
                        + MeetingForbidTable.COLUMN_FORBID_ID + "=?",
                new String[]{owner(), String.valueOf(groupId), String.valueOf(userId)});
    }

    /** True while a forbid for userId in the room has not yet run out. */
    public boolean checkForbidUser(int groupId, int userId) {
        Cursor cursor = dbHelper.getReadableDatabase().query(Table.TABLE_MEETING_Forbid,
                new String[]{MeetingForbidTable.COLUMN_TO_TIME},
                MeetingForbidTable.COLUMN_OWNER_ID + "=? and " + MeetingForbidTable.COLUMN_GROUP_ID + "=? and "
                        + MeetingForbidTable.COLUMN_FORBID_ID + "=?",
                new String[]{owner(), String.valueOf(groupId), String.valueOf(userId)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                try {
                    if (Long.parseLong(cursor.getString(0)) > System.currentTimeMillis()) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    // not a time: no forbid
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    private static String params(MeetingRoom room) {
        JSONObject json = new JSONObject();
        try {
            json.put("silence", room.silence);
            json.put("mynick", room.mynick);
            json.put("stick", room.stick);
            json.put("showName", room.show_name);
        } catch (Exception e) {
        }
        return json.toString();
    }

    private MeetingRoom cursor2Room(Cursor c) {
        MeetingRoom room = new MeetingRoom();
        room.groupId = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_GROUP_ID));
        room.groupName = c.getString(c.getColumnIndex(MeetingRoomTable.COLUMN_GROUP_NAME));
        room.groupAvatar = c.getString(c.getColumnIndex(MeetingRoomTable.COLUMN_AVATAR_URL));
        room.groupIntro = c.getString(c.getColumnIndex(MeetingRoomTable.COLUMN_INTRO));
        room.announcement = c.getString(c.getColumnIndex(MeetingRoomTable.COLUMN_ANNOUNCEMENT));
        room.createTime = c.getLong(c.getColumnIndex(MeetingRoomTable.COLUMN_CREATE_TIME));
        room.createUserId = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_CREATER_ID));
        room.last_chat = c.getLong(c.getColumnIndex(MeetingRoomTable.COLUMN_LAST_CHAT));
        room.notice = c.getString(c.getColumnIndex(MeetingRoomTable.COLUMN_NOTICE));
        room.dieter_userid = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_DIETER_USERID));
        room.roomAuth = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_ROOM_AUTH));
        room.roomState = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_ROOM_STATE));
        room.roomForbid = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_ROOM_FORBID));
        room.roomSize = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_USER_SIZE));
        room.userCnt = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_USER_COUNT));
        room.roomGuestCnt = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_GUEST_COUNT));
        room.roomGuestID = c.getString(c.getColumnIndex(MeetingRoomTable.COLUMN_GUEST_IDS));
        room.roomUpdateTime = c.getLong(c.getColumnIndex(MeetingRoomTable.COLUMN_UPDATE_TIME));
        room.roomShareState = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_ROOM_SHARE_STATE));
        room.roomUploadState = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_ROOM_UPLOAD_STATE));
        room.roomAddState = c.getInt(c.getColumnIndex(MeetingRoomTable.COLUMN_ROOM_ADD_STATE));
        String params = c.getString(c.getColumnIndex(MeetingRoomTable.COLUMN_PARAMS));
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                room.silence = json.optBoolean("silence");
                room.mynick = json.optString("mynick");
                room.stick = json.optBoolean("stick");
                room.show_name = json.optBoolean("showName");
            } catch (Exception e) {
            }
        }
        return room;
    }

    private ContentValues room2Values(MeetingRoom room) {
        ContentValues v = new ContentValues();
        v.put(MeetingRoomTable.COLUMN_OWNER_ID, owner());
        v.put(MeetingRoomTable.COLUMN_GROUP_ID, room.groupId);
        v.put(MeetingRoomTable.COLUMN_GROUP_NAME, room.groupName);
        v.put(MeetingRoomTable.COLUMN_AVATAR_URL, room.groupAvatar);
        v.put(MeetingRoomTable.COLUMN_INTRO, room.groupIntro);
        v.put(MeetingRoomTable.COLUMN_ANNOUNCEMENT, room.announcement);
        v.put(MeetingRoomTable.COLUMN_CREATE_TIME, room.createTime);
        v.put(MeetingRoomTable.COLUMN_CREATER_ID, room.createUserId);
        v.put(MeetingRoomTable.COLUMN_LAST_CHAT, room.last_chat);
        v.put(MeetingRoomTable.COLUMN_NOTICE, room.notice);
        v.put(MeetingRoomTable.COLUMN_DIETER_USERID, room.dieter_userid);
        v.put(MeetingRoomTable.COLUMN_ROOM_AUTH, room.roomAuth);
        v.put(MeetingRoomTable.COLUMN_ROOM_STATE, room.roomState);
        v.put(MeetingRoomTable.COLUMN_ROOM_FORBID, room.roomForbid);
        v.put(MeetingRoomTable.COLUMN_USER_SIZE, room.roomSize);
        v.put(MeetingRoomTable.COLUMN_USER_COUNT, room.userCnt);
        v.put(MeetingRoomTable.COLUMN_GUEST_COUNT, room.roomGuestCnt);
        v.put(MeetingRoomTable.COLUMN_GUEST_IDS, room.roomGuestID);
        v.put(MeetingRoomTable.COLUMN_UPDATE_TIME, room.roomUpdateTime);
        v.put(MeetingRoomTable.COLUMN_ROOM_SHARE_STATE, room.roomShareState);
        v.put(MeetingRoomTable.COLUMN_ROOM_UPLOAD_STATE, room.roomUploadState);
        v.put(MeetingRoomTable.COLUMN_ROOM_ADD_STATE, room.roomAddState);
        v.put(MeetingRoomTable.COLUMN_PARAMS, params(room));
        return v;
    }
}
