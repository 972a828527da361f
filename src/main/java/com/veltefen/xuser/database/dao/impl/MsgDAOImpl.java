/*
 * Stores the signed-in user's chat messages in local SQLite tables and keeps a per-conversation
 * summary row in sync with them. Single-chat messages go to single_msg, while group messages and
 * group notifications go to group_msg, with notification types shifted by 1000. Reads filter on
 * owner_id, which is the user id read from PreferenceHelper on each call. save turns a MsgBase
 * into ContentValues and inserts it, then updateLastMessage rewrites that conversation's
 * last_message row, which getLastMessage later reads with stuck rows first. Cursor rows become
 * typed messages through MsgFactory, and rows the factory can't build or whose body fails to parse
 * are dropped.
 */
package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.MsgDAO;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.NotifyAcceptGroupInvite;
import com.veltefen.xuser.model.NotifyLeaveGroup;
import com.veltefen.xuser.model.QuickReplyMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state besides the DbHelper, and each call fetches a readable or writable database from
 * it again.
 */
public class MsgDAOImpl implements MsgDAO {
    private DbHelper dbHelper;
    /**
     * Rows per page for the limit text built in getMsgBySrcId, where beginPos 2 gives "40,20".
     */
    private static final int PAGE_NUM = 20;
    public MsgDAOImpl(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * One conversation-list entry read from or written to last_message. sid is the peer user id or
     * the group id, type is the category (1 single, 2 group), and uid is the sender only for rows
     * whose destination is 0, otherwise 0.
     */
    public static class LastMsg implements Serializable {
        private static final long serialVersionUID = -7559377759009004447L;
        public long id;
        public int ownerid;
        public int sid;
        public int type;
        public int uid;
        /**
         * Filled from the list column only when that column is non-empty, so an empty stored value
         * reads back as null.
         */
        public String atlist;
        public String text;
        public long ctime;
        /**
         * Set to 1 only for groups that GroupDAO reports as stuck; reads sort on it descending so
         * those rows come first.
         */
        public int stick=0;

        // 这个存放的是会话列表上的未读数
        public transient int timUnreadCount = -1;
    }

    /**
     * Inserts into the table chosen by msgCategory and returns the new row id, which is also
     * written into msg.id. The result stays 0 when nothing is inserted: category 0 messages other
     * than the two notification classes, and unknown categories. SQLiteDatabase.insert returns -1
     * on failure, and that value is stored the same way.
     */
    @Override
    public long save(MsgBase msg) {
        long id = 0;
        // Read once here and used only to decide whether the message was sent by the current user.
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        switch (msg.msgCategory) {
            // Only the two group notification classes are stored, in group_msg with msg_type plus
            // 1000, and they don't touch last_message.
            case 0:
                if (msg instanceof NotifyAcceptGroupInvite || msg instanceof NotifyLeaveGroup) {
                    ContentValues cv = groupNotify2Values(msg);
                    id = dbHelper.getWritableDatabase().insert("group_msg", null, cv);
                }
                break;
            case 1:
                // A message the current user sent to someone else is stored as read and opened,
                // unless its type is 9. For example, with userid 7, createId 7 and destination 8
                // both flags become 1; with destination 7 the flags are left as they came.
                if (msg.createId == userid && msg.getDstId() != userid) {
                    if (msg.msgType != 9) {
                        msg.read_status = 1;
                        msg.open_status = 1;
                    }
                }
                // A type-9 message is cast to MsgCalendar, so it must be that class or the cast
                // throws; its read field alone then sets both flags.
                if (msg.msgType == 9) {
                    if (((MsgCalendar) msg).read) {
                        msg.read_status = 1;
                        msg.open_status = 1;
                    }
                }
                ContentValues cv = singleMsg2Values(msg);
                id = dbHelper.getWritableDatabase().insert("single_msg", null, cv);
                // The summary row is rewritten right after the insert, so the conversation list
                // shows this message as the newest one.
                updateLastMessage(msg);
                break;
            case 2:
                // In groups, the current user's own messages are marked read and opened whatever
                // their destination is.
                if (msg.createId == userid) {
                    msg.read_status = 1;
                    msg.open_status = 1;
                }
                ContentValues cv2 = groupMsg2Values(msg);
                id = dbHelper.getWritableDatabase().insert("group_msg", null, cv2);
                updateLastMessage(msg);
                break;
            default:
                break;
        }
        msg.id = id;
        return id;
    }

    /**
     * Returns 0 without touching the database; rows are removed through delSingleMsgs,
     * delGroupMsgs and delMsgBySrcId.
     */
    @Override
    public int delete(MsgBase msg) {
        return 0;
    }

    /**
     * Rewrites the row whose _id equals msg.id, so msg.id must hold a row id from save or a cursor
     * read. Returns the number of rows changed, which is 0 for category 0 and unknown categories.
     * audio_read is not among the columns written, so its stored value survives.
     */
    @Override
    public int update(MsgBase msg) {
        int ret = 0;
        switch (msg.msgCategory) {
            case 0:
                break;
            case 1:
                ContentValues cv = singleMsg2Values(msg);
                ret = dbHelper.getWritableDatabase().update("single_msg", cv, "_id=" + msg.id, null);
                break;
            case 2:
                ContentValues cv2 = groupMsg2Values(msg);
                ret = dbHelper.getWritableDatabase().update("group_msg", cv2, "_id=" + msg.id, null);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 查该用户传过来的消息是不是属于最后一条
     *
     * @param messageType 消息类型，单聊、群聊
     * @param userId      单聊为某个用户的id，群聊为群的id
     * @param msgId       某个消息的id
     * @return 是否为最后一条
     */
    public boolean isLastMsg(int messageType, int userId, long msgId) {
        // Only rows whose src_id is the given user are read, so the newest message the other user
        // sent is what gets compared. Rows are sorted by create_time ascending and moveToLast
        // lands on the newest.
        if (messageType == 1) {
            String where = "src_id=" + userId + " and "
                    + "owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
            Cursor cursor = dbHelper.getReadableDatabase().query("single_msg", null,
                    where, null, null, null, "create_time ASC", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToLast()) {
                        MsgBase msgBase = cursor2SingleMsg(cursor);
                        if (msgBase.msgId == msgId) {
                            return true;
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } else if (messageType == 2) {
            // For groups, every row of the group under the current owner counts, whoever sent it.
            String where = "owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid") + " and ";
            where += "gid=" + userId;
            Cursor cursor = dbHelper.getReadableDatabase().query("group_msg", null,
                    where, null, null, null, "create_time ASC", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToLast()) {
                        MsgBase msgBase = cursor2GroupMsg(cursor);
                        if (msgBase.msgId == msgId) {
                            return true;
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // Reached for any other messageType, for an empty result, or when the newest row's msg_id
        // differs.
        return false;

    }

    /**
     * 更新消息类型
     *
     * @param messageType
     * @param msgId
     * @param newMsgType
     * @return 返回更新的数据库的行数
     */
    public int updateMsgType(int messageType, long msgId, int newMsgType) {
        // Matches on msg_id alone, with no owner filter, and also marks the rows read. Returns the
        // updated row count, which is 0 for any messageType other than 1 or 2.
        int ret = 0;
        ContentValues cv = new ContentValues();
        switch (messageType) {
            case 1:
                String whereSingle = "msg_id=" + msgId;
                cv.put("msg_type", newMsgType);
                cv.put("read", 1); // 更新为已读状态
                ret = dbHelper.getWritableDatabase().update("single_msg", cv, whereSingle, null);
                break;
            case 2:
                String whereGroup = "msg_id=" + msgId;
                cv.put("msg_type", newMsgType);
                cv.put("read", 1); // 更新为已读状态
                ret = dbHelper.getWritableDatabase().update("group_msg", cv, whereGroup, null);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Returns a new empty list whatever the parameter is; reads go through the getMsgBySrcId
     * family.
     */
    @Override
    public ArrayList<MsgBase> query(MsgBase param) {
        return new ArrayList<>();
    }

    /**
     * Deletes all the given rows in one statement built from their row ids; ids 4, 9 and 12 give
     * "_id IN (4,9,12)". Any exception from the delete is caught and 0 is returned, which is also
     * what an empty list ends in, since the clause is then only "_id IN ".
     */
    public int delSingleMsgs(ArrayList<MsgBase> msgs) {
        int ret = 0;
        StringBuilder where = new StringBuilder("_id IN ");
        for (int i = 0; i < msgs.size(); i++) {
            // The opening parenthesis goes before the first id and the closing one after the last,
            // so one id gives "_id IN (5)".
            if (i == 0) {
                where.append("(");
            }
            where.append(msgs.get(i).id);
            if (i < (msgs.size() - 1)) {
                where.append(",");
            } else {
                where.append(")");
            }

        }
        WLog.debug("where :" + where.toString());
        try {
            ret = dbHelper.getWritableDatabase().delete("single_msg", where.toString(), null);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Same clause building and error handling as delSingleMsgs, applied to group_msg.
     */
    public int delGroupMsgs(ArrayList<MsgBase> msgs) {
        int ret = 0;
        StringBuilder where = new StringBuilder("_id IN ");
        for (int i = 0; i < msgs.size(); i++) {
            if (i == 0) {
                where.append("(");
            }
            where.append(msgs.get(i).id);
            if (i < (msgs.size() - 1)) {
                where.append(",");
            } else {
                where.append(")");
            }

        }
        WLog.debug("where :" + where.toString());
        try {
            ret = dbHelper.getWritableDatabase().delete("group_msg", where.toString(), null);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Returns the server msg_id of every unread message in the single chat with srcId, oldest
     * first. Any messageType other than 1 gives an empty list.
     */
    public List<Long> getSingleUnreadMsgsMsgid(int srcId, int messageType) {
        List<Long> unreadMsgids = new ArrayList<Long>();
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if (messageType == 1) {
            // The clause matches three row shapes: from srcId to the current user, from srcId with
            // destination 0, and from the current user to srcId. With userid 7 and srcId 8 it
            // reads "owner_id=7 and ((src_id=8 and dst_id=7) or (src_id=8 and dst_id=0) or
            // (src_id=7 and dst_id=8)) and read=0".
            String where = "owner_id=" + userid;
            where += " and ((";
            where += "src_id=" + srcId;
            where += " and dst_id=" + userid + ") or (";
            where += "src_id=" + srcId;
            where += " and dst_id=0) or (";
            where += "src_id=" + userid;
            where += " and dst_id=" + srcId;
            where += ")) and read=0";
            Cursor c = dbHelper.getReadableDatabase().query("single_msg", null, where, null, null, null,
                    "create_time ASC", null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        MsgBase msg = cursor2SingleMsg(c);
                        // Rows that fail to map are skipped, so the list can be shorter than the
                        // unread count.
                        if (msg != null) {
                            unreadMsgids.add(msg.msgId);
                        }
                    }
                } finally {
                    c.close();
                }
            }

        }
        return unreadMsgids;
    }

    /**
     * Marks a whole conversation read: for a single chat it uses the same three row shapes as the
     * reads, and for a group every row with that gid. Other messageType values change nothing.
     */
    public void updateUnread2read_user(int srcId, int messageType) {
        // 根据对方用户 做状态更新
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "owner_id=" + userid;
        if (messageType == 1) {
            where += " and ((";
            where += "src_id=" + srcId;
            where += " and dst_id=" + userid + ") or (";
            where += "src_id=" + srcId;
            where += " and dst_id=0) or (";
            where += "src_id=" + userid;
            where += " and dst_id=" + srcId;
            where += "))";

            ContentValues cv = new ContentValues();
            cv.put("read", 1); // 更新为已读状态
            dbHelper.getWritableDatabase().update("single_msg", cv, where, null);
        } else if (messageType == 2) {
            where += " and gid=" + srcId;
            ContentValues cv = new ContentValues();
            cv.put("read", 1); // 更新为已读状态
            dbHelper.getWritableDatabase().update("group_msg", cv, where, null);
        }
    }

    /**
     * Sets other_read on a single message, found by its server msg_id within the chat with srcId;
     * cursor2SingleMsg reads that flag back as otherReadState.
     */
    public void updateSingleUnreadMsgToRead(int srcId, long msgId, int messageType) {
        // 把某条消息标记为对方已读
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "owner_id=" + userid;
        if (messageType == 1) {
            where += " and ((";
            where += "src_id=" + srcId;
            where += " and dst_id=" + userid + ") or (";
            where += "src_id=" + srcId;
            where += " and dst_id=0) or (";
            where += "src_id=" + userid;
            where += " and dst_id=" + srcId;
            where += ")) and msg_id=" + msgId;
            ContentValues cv = new ContentValues();
            cv.put("other_read", 1); //更新对方阅读状态已读
            dbHelper.getWritableDatabase().update("single_msg", cv, where, null);
        }
    }

    /**
     * Targets one row by its _id, so no owner or conversation filter is needed.
     */
    public void updateUnread2read_rowid(long rowid, int messageType) {
        ContentValues cv = new ContentValues();
        if (messageType == 2) {
            String where = "_id=" + rowid;
            cv.put("read", 1); // 更新为已读状态
            dbHelper.getWritableDatabase().update("group_msg", cv, where, null);
        } else if (messageType == 1) {
            String where = "_id=" + rowid;
            cv.put("read", 1); // 更新为已读状态
            dbHelper.getWritableDatabase().update("single_msg", cv, where, null);
        }
    }

    /**
     * Marks every row of the current owner read, in both tables.
     */
    public void updateAll2read() {
        ContentValues cv = new ContentValues();
        String where = "owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        cv.put("read", 1); // 更新为已读状态
        dbHelper.getWritableDatabase().update("group_msg", cv, where, null);
        // The values are cleared and the same single column is put again before the second update.
        cv.clear();
        where = "owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        cv.put("read", 1); // 更新为已读状态
        dbHelper.getWritableDatabase().update("single_msg", cv, where, null);
    }

    /**
     * Matches the server msg_id together with owner_id, so copies of the same msg_id under other
     * accounts stay unchanged.
     */
    public void updateUnread2read_msgid(long msgid, int messageType) {
        ContentValues cv = new ContentValues();
        if (messageType == 2) {
            String where = "msg_id=" + msgid +
                    " and owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
            cv.put("read", 1); // 更新为已读状态
            dbHelper.getWritableDatabase().update("group_msg", cv, where, null);
        } else if (messageType == 1) {
            String where = "msg_id=" + msgid +
                    " and owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
            cv.put("read", 1); // 更新为已读状态
            dbHelper.getWritableDatabase().update("single_msg", cv, where, null);
        }
    }

    /**
     * Sets audio_read, which the cursor readers load into audioPlayState, matched by msg_id and
     * owner.
     */
    public void updateAudioUnread2read_msgid(long msgid, int messageType) {
        ContentValues cv = new ContentValues();
        if (messageType == 2) {
            String where = "msg_id=" + msgid +
                    " and owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
            cv.put("audio_read", 1); // 更新为已读状态
            dbHelper.getWritableDatabase().update("group_msg", cv, where, null);
        } else if (messageType == 1) {
            String where = "msg_id=" + msgid +
                    " and owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
            cv.put("audio_read", 1); // 更新为已读状态
            dbHelper.getWritableDatabase().update("single_msg", cv, where, null);
        }
    }

    /**
     * Sets the open flag on one row by _id; any messageType other than 1 or 2 leaves it unchanged.
     */
    public void updateMsgOpenStatus(long rowid, int messageType) {
        String where = "_id=" + rowid;
        ContentValues cv = new ContentValues();
        if (messageType == 1) {
            cv.put("open", 1); // 更新为已打开状态
            dbHelper.getWritableDatabase().update("single_msg", cv, where, null);
        } else if (messageType == 2) {
            cv.put("open", 1); // 更新为已打开状态
            dbHelper.getWritableDatabase().update("group_msg", cv, where, null);
        }
    }

    /**
     * Counts unread rows with bound arguments. For a single chat, srcId 0 counts every row with a
     * non-zero src_id; any other srcId counts only rows sent by srcId. For groups, srcId 0 counts
     * all groups and any other value counts one gid. Errors while reading the count are caught and
     * give 0.
     */
    public int getUnreadMsg(int srcId, int messageType) {
        int unread_num = 0;
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if (messageType == 1) {
            Cursor c;
            if (srcId == 0) {
                c = dbHelper.getWritableDatabase().rawQuery("SELECT count(*) cnt FROM single_msg" +
                        " WHERE owner_id=? and read=0 and src_id!=0", new String[]{String.valueOf(userid)});
            } else {
                c = dbHelper.getWritableDatabase().rawQuery("SELECT count(*) cnt FROM single_msg" +
                        " WHERE owner_id=? and read=0 and src_id=?", new String[]{String.valueOf(userid), String.valueOf(srcId)});
            }
            if (c != null) {
                try {
                    if (c.moveToNext()) {
                        unread_num += c.getInt(0);
                    }
                } catch (Exception e) {
                }
                c.close();
            }
        } else if (messageType == 2) {
            Cursor c;
            if (srcId == 0) {
                c = dbHelper.getWritableDatabase().rawQuery("SELECT count(*) cnt FROM group_msg" +
                        " WHERE owner_id=? and read=0", new String[]{String.valueOf(userid)});
            } else {
                c = dbHelper.getWritableDatabase().rawQuery("SELECT count(*) cnt FROM group_msg" +
                        " WHERE owner_id=? and read=0 and gid=?", new String[]{String.valueOf(userid), String.valueOf(srcId)});
            }
            if (c != null) {
                try {
                    if (c.moveToNext()) {
                        unread_num += c.getInt(0);
                    }
                } catch (Exception e) {
                }
                c.close();
            }
        }
        return unread_num;
    }

    /**
     * 获取单聊的未读消息数
     *
     * @param srcId 对方用户的id，为0时统计全部
     * @return 未读消息数
     */
    public int getMyDietitianUnreadMsg(int srcId) {
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        Cursor c;
        if (srcId == 0) {
            c = dbHelper.getWritableDatabase().rawQuery("SELECT count(*) cnt FROM single_msg" +
                    " WHERE owner_id=? and read=0 and src_id!=0", new String[]{String.valueOf(userid)});
        } else {
            c = dbHelper.getWritableDatabase().rawQuery("SELECT count(*) cnt FROM single_msg" +
                    " WHERE owner_id=? and read=0 and src_id=?", new String[]{String.valueOf(userid), String.valueOf(srcId)});
        }
        int unread_num = 0;

        if (c != null) {
            try {
                if (c.moveToNext()) {
                    unread_num += c.getInt(0);
                }
            } catch (Exception e) {
            }
            c.close();
        }
        return unread_num;
    }

    /**
     * The single-chat clause matches the same three row shapes as the read queries, so the whole
     * conversation with srcId is removed.
     */
    public void delMsgBySrcId(int srcId, int messageType) {
        // 根据对方用户 删除消息
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        // The current user's id for the first shape is passed as the bound argument for the ?
        // placeholder, while the other ids are written into the text. last_message is left alone
        // here, so updateLastMessage(int, int) follows this with delLastMessage.
        String where = "owner_id=" + userid;
        if (messageType == 1) {
            where += " and ((";
            where += "src_id=" + srcId;
            where += " and dst_id=?) or (";
            where += "src_id=" + srcId;
            where += " and dst_id=0) or (";
            where += "src_id=" + userid;
            where += " and dst_id=" + srcId;
            where += "))";
            dbHelper.getWritableDatabase().delete("single_msg", where, new String[]{String.valueOf(userid)});
        } else if (messageType == 2) {
            where += " and gid=" + srcId;
            // For groups, every row with this gid under the current owner is removed.
            dbHelper.getWritableDatabase().delete("group_msg", where, null);
        }
    }

    /**
     * 获得与某用户或某群的全部消息，按创建时间升序
     *
     * @param srcId       单聊的话就是另外一个用户的id，群聊的话就是群的id
     * @param messageType 单聊或者群聊
     * @param beginPos    页码
     * @return
     */
    public ArrayList<MsgBase> getMsgBySrcId(int srcId, int messageType, int beginPos) {
        ArrayList<MsgBase> result = new ArrayList<MsgBase>();
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if (messageType == 1) {
            String where = "owner_id=" + userid;
            where += " and ((";
            where += "src_id=" + srcId;
            where += " and dst_id=" + userid + ") or (";
            where += "src_id=" + srcId;
            where += " and dst_id=0) or (";
            where += "src_id=" + userid;
            where += " and dst_id=" + srcId;
            where += "))";
            String limit = (beginPos * PAGE_NUM) + "," + PAGE_NUM;
            // This query passes null as its limit, so the whole conversation comes back in
            // ascending create_time whatever beginPos is.
            Cursor c = dbHelper.getReadableDatabase().query("single_msg", null, where, null, null, null,
                    "create_time ASC", null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        MsgBase msg = cursor2SingleMsg(c);
                        if (msg != null) {
                            result.add(msg);
                        }
                    }
                } finally {
                    c.close();
                }
            }


        } else if (messageType == 2) {
            // The group branch selects every row of the gid under the current owner.
            String where = "owner_id=" + userid + " and ";
            where += "gid=" + srcId;
            String limit = (beginPos * PAGE_NUM) + "," + PAGE_NUM;
            Cursor c = dbHelper.getReadableDatabase().query("group_msg", null, where, null, null, null,
                    "create_time ASC", null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        MsgBase msg = cursor2GroupMsg(c);
                        if (msg != null) {
                            result.add(msg);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
        return result;
    }

    /**
     * 获取消息列表，群聊时可只取指定发送者的消息
     *
     * @param srcId
     * @param messageType
     * @param beginPos
     * @return
     */
    public ArrayList<MsgBase> getMsgBySrcId(int srcId, int messageType, int beginPos, ArrayList<Integer> needAddDietitianSrcIds) {
        ArrayList<MsgBase> result = new ArrayList<MsgBase>();
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if (messageType == 1) {
            // For single chats the sender list is not consulted and the whole conversation is
            // returned.
            String where = "owner_id=" + userid;
            where += " and ((";
            where += "src_id=" + srcId;
            where += " and dst_id=" + userid + ") or (";
            where += "src_id=" + srcId;
            where += " and dst_id=0) or (";
            where += "src_id=" + userid;
            where += " and dst_id=" + srcId;
            where += "))";
            Cursor c = dbHelper.getReadableDatabase().query("single_msg", null, where, null, null, null,
                    "create_time ASC", null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        MsgBase msg = cursor2SingleMsg(c);
                        if (msg != null) {
                            result.add(msg);
                        }
                    }
                } finally {
                    c.close();
                }
            }


        } else if (messageType == 2) {
            String where = "owner_id=" + userid + " and ";
            // A non-empty sender list is ORed inside parentheses, so gid 30 with ids [5, 6] gives
            // "owner_id=7 and gid=30 and (src_id=5 OR src_id=6)". The parentheses keep the OR from
            // escaping the owner and gid filters. An empty list selects the whole group, and the
            // list must not be null here because size() is called on it.
            if (needAddDietitianSrcIds.size() > 0) {
                where += "gid=" + srcId + " and (";
                for (int i = 0; i < needAddDietitianSrcIds.size(); i++) {
                    if (i == needAddDietitianSrcIds.size() - 1) {
                        where += "src_id=" + String.valueOf(needAddDietitianSrcIds.get(i)) + ")";
                    } else {
                        where += "src_id=" + String.valueOf(needAddDietitianSrcIds.get(i)) + " OR ";
                    }
                }
            } else {
                where += "gid=" + srcId;
            }
            Cursor c = dbHelper.getReadableDatabase().query("group_msg", null, where, null, null, null,
                    "create_time ASC", null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        MsgBase msg = cursor2GroupMsg(c);
                        if (msg != null) {
                            result.add(msg);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns the unread messages of one group under the current owner, oldest first, skipping
     * rows that fail to map.
     */
    public ArrayList<MsgBase> getUnreadGroupMsgBySrcId(int srcId) {
        ArrayList<MsgBase> result = new ArrayList<MsgBase>();
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "owner_id=" + userid + " and ";
        where += "gid=" + srcId + " and ";
        where += "read=0";
        Cursor c = dbHelper.getReadableDatabase().query("group_msg", null, where, null, null, null,
                "create_time ASC", null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    MsgBase msg = cursor2GroupMsg(c);
                    if (msg != null) {
                        result.add(msg);
                    }
                }
            } finally {
                c.close();
            }
        }
        return result;
    }


    /**
     * Loads every mappable message of the conversation in ascending create_time and returns the
     * last one, or null when there are none. Rows that fail to map are skipped, so the result is
     * the newest row that parses. Any messageType other than 1 or 2 yields null.
     */
    public MsgBase getTheLastMsgBySrcId(int srcId, int messageType) {
        ArrayList<MsgBase> result = new ArrayList<MsgBase>();
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if (messageType == 1) {
            String where = "owner_id=" + userid;
            where += " and ((";
            where += "src_id=" + srcId;
            where += " and dst_id=" + userid + ") or (";
            where += "src_id=" + srcId;
            where += " and dst_id=0) or (";
            where += "src_id=" + userid;
            where += " and dst_id=" + srcId;
            where += "))";
            Cursor c = dbHelper.getReadableDatabase().query("single_msg", null, where, null, null, null,
                    "create_time ASC", null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        MsgBase msg = cursor2SingleMsg(c);
                        if (msg != null) {
                            result.add(msg);
                        }
                    }
                } finally {
                    c.close();
                }
            }


        } else if (messageType == 2) {
            String where = "owner_id=" + userid + " and ";
            where += "gid=" + srcId;
            Cursor c = dbHelper.getReadableDatabase().query("group_msg", null, where, null, null, null,
                    "create_time ASC", null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        MsgBase msg = cursor2GroupMsg(c);
                        if (msg != null) {
                            result.add(msg);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
        if (result.size() > 0) {
            return result.get(result.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Reads every summary row of the current owner, stuck rows first and then newest ctime first.
     */
    public ArrayList<LastMsg> getLastMessage() {
        ArrayList<LastMsg> ret = new ArrayList<LastMsg>();
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "owner_id=" + userid;
        Cursor cursor = dbHelper.getReadableDatabase().query("last_message", null, where, null, null, null,
                "stick DESC,ctime DESC", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    LastMsg msg = new LastMsg();
                    msg.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    msg.ownerid = cursor.getInt(cursor.getColumnIndex("owner_id"));
                    msg.sid = cursor.getInt(cursor.getColumnIndex("sid"));
                    msg.type = cursor.getInt(cursor.getColumnIndex("type"));
                    msg.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    // The writer stores null as an empty string, and this check turns it back into
                    // null.
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("list")))) {
                        msg.atlist = cursor.getString(cursor.getColumnIndex("list"));
                    }
                    msg.text = cursor.getString(cursor.getColumnIndex("text"));
                    msg.ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
                    msg.stick = cursor.getInt(cursor.getColumnIndex("stick"));
                    ret.add(msg);
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * The filter has no type condition, so rows of either category with this sid are returned.
     */
    public ArrayList<LastMsg> getUserLastMessage(int userid) {
        ArrayList<LastMsg> ret = new ArrayList<LastMsg>();
        int owner_id = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "owner_id=" + owner_id + " and sid=" + userid;
        Cursor cursor = dbHelper.getReadableDatabase().query("last_message", null, where, null, null, null,
                "stick DESC,ctime DESC", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    LastMsg msg = new LastMsg();
                    msg.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    msg.ownerid = cursor.getInt(cursor.getColumnIndex("owner_id"));
                    msg.sid = cursor.getInt(cursor.getColumnIndex("sid"));
                    msg.type = cursor.getInt(cursor.getColumnIndex("type"));
                    msg.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("list")))) {
                        msg.atlist = cursor.getString(cursor.getColumnIndex("list"));
                    }
                    msg.text = cursor.getString(cursor.getColumnIndex("text"));
                    msg.ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
                    msg.stick = cursor.getInt(cursor.getColumnIndex("stick"));
                    ret.add(msg);
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Same query as getUserLastMessage with the group id as sid; rows of either type with that sid
     * match.
     */
    public ArrayList<LastMsg> getGroupLastMessage(int groupid) {
        ArrayList<LastMsg> ret = new ArrayList<LastMsg>();
        int owner_id = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "owner_id=" + owner_id + " and sid=" + groupid;
        Cursor cursor = dbHelper.getReadableDatabase().query("last_message", null, where, null, null, null,
                "stick DESC,ctime DESC", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    LastMsg msg = new LastMsg();
                    msg.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    msg.ownerid = cursor.getInt(cursor.getColumnIndex("owner_id"));
                    msg.sid = cursor.getInt(cursor.getColumnIndex("sid"));
                    msg.type = cursor.getInt(cursor.getColumnIndex("type"));
                    msg.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("list")))) {
                        msg.atlist = cursor.getString(cursor.getColumnIndex("list"));
                    }
                    msg.text = cursor.getString(cursor.getColumnIndex("text"));
                    msg.ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
                    msg.stick = cursor.getInt(cursor.getColumnIndex("stick"));
                    ret.add(msg);
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Removes the summary row of one conversation, matched by sid, owner and type; any messageType
     * other than 1 or 2 removes nothing.
     */
    public void delLastMessage(int sid, int messageType) {
        if (messageType == 1) {
            String where = "sid=" + sid + " and owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
            where += " and type=" + messageType;
            dbHelper.getWritableDatabase().delete("last_message", where, null);
        } else if (messageType == 2) {
            String where = "sid=" + sid + " and owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
            where += " and type=" + messageType;
            dbHelper.getWritableDatabase().delete("last_message", where, null);
        }
    }


    /**
     * Rebuilds a conversation's summary from its newest stored message. When no mappable message
     * is left, the conversation's rows are deleted, including any that failed to parse, and its
     * summary row is dropped as well.
     */
    public void updateLastMessage(int sid, int messageType) {
        MsgBase msgBase = getTheLastMsgBySrcId(sid, messageType);
        if (msgBase != null) {
            updateLastMessage(msgBase);
        } else {
            delMsgBySrcId(sid, messageType);
            delLastMessage(sid, messageType);
        }
    }

    /**
     * Builds a LastMsg from a message and writes it. Categories other than 1 and 2 return early
     * and leave last_message unchanged.
     */
    public void updateLastMessage(MsgBase cm) {
        LastMsg lmsg = new LastMsg();
        if (cm.msgCategory == 1) {
            // With destination 0, a single message is keyed by its sender and the sender is kept
            // in uid. Otherwise it is keyed by the peer (the destination, or the sender when the
            // destination is the current user) and uid is 0.
            if (cm.getDstId() == 0) {
                lmsg.ownerid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
                lmsg.sid = cm.createId;
                lmsg.uid = cm.createId;
            } else {
                lmsg.ownerid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
                // With owner 7, a message from 8 to 7 and a message from 7 to 8 both give sid 8,
                // so both sides of the chat share one summary row.
                lmsg.sid = cm.getDstId() == lmsg.ownerid ? cm.createId : cm.getDstId();
                lmsg.uid = 0;
            }
        } else if (cm.msgCategory == 2) {
            // For groups, destination 0 keys the row by srcId, which cursor2GroupMsg fills from
            // gid, and keeps the sender in uid; otherwise the destination is the key and uid is 0.
            if (cm.getDstId() == 0) {
                lmsg.ownerid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
                lmsg.sid = cm.srcId;
                lmsg.uid = cm.createId;
            } else {
                lmsg.ownerid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
                lmsg.sid = cm.getDstId();
                lmsg.uid = 0;
            }
            // Only group summaries check the stuck state; single-chat summaries are always written
            // with stick 0.
            if (DAOFactory.getInstance().getGroupDAO().isStick(lmsg.sid)) {
                lmsg.stick = 1;
            }
        } else {
            return;
        }
        lmsg.atlist = cm.atList;
        // Type 14 gets the fixed preview text in place of the message text.
        if (cm.msgType == 14) {
            lmsg.text = "撤回了一条消息";
        } else if (cm.msgType == 5) {
            try {
                // A type-5 body is JSON: a positive size gives "[文件]" plus the title, otherwise
                // getText() plus the title. A parse failure, or a missing title, is caught,
                // leaving text null, and the row is still written.
                JSONObject jsonObject = new JSONObject(cm.getBody());
                if (jsonObject.optLong("size") > 0) {
                    lmsg.text = "[文件]" + jsonObject.getString("title");
                } else {
                    lmsg.text = cm.getText() + jsonObject.getString("title");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            lmsg.text = cm.getText();
        }
        // type holds the category (1 or 2), not msgType, and ctime is the message's creation time.
        lmsg.type = cm.msgCategory;
        lmsg.ctime = cm.createTime;
        updateLastMessage(lmsg);
    }

    /**
     * Uses SQLiteDatabase.replace, so an existing row that clashes with this one on a unique or
     * primary key of last_message is deleted and this one inserted in its place. A null at-list is
     * stored as an empty string.
     */
    private void updateLastMessage(LastMsg msg) {
        ContentValues cv = new ContentValues();
        cv.put("owner_id", msg.ownerid);
        cv.put("sid", msg.sid);
        cv.put("type", msg.type);
        cv.put("uid", msg.uid);
        if (msg.atlist != null) {
            cv.put("list", msg.atlist);
        } else {
            cv.put("list", "");
        }
        cv.put("text", msg.text);
        cv.put("stick", msg.stick);
        cv.put("ctime", msg.ctime);
        dbHelper.getWritableDatabase().replace("last_message", null, cv);
    }

    /**
     * Writes one quick reply under the current owner with replace, keyed by whatever unique
     * constraint quick_reply defines.
     */
    public void updateQuickReply(QuickReplyMsg msg) {
        ContentValues cv = new ContentValues();
        cv.put("owner_id", PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        cv.put("server_id", Long.valueOf(msg.svr_id));
        cv.put("type", msg.type);
        cv.put("content", msg.content);
        dbHelper.getWritableDatabase().replace("quick_reply", null, cv);
    }

    /**
     * Deletes only type-1 replies with this server id for the current owner.
     */
    public void delQuickReply(long quick_id) {
        String where = "owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        where += " and server_id=" + quick_id;
        where += " and type=1";
        dbHelper.getWritableDatabase().delete("quick_reply", where, null);
    }

    /**
     * Stamps last_use_time with the current epoch milliseconds and adds 1 to uses, in a single SQL
     * statement.
     */
    public void useQuickReply(long quick_id, int type) {
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String sql = "update quick_reply set last_use_time=" + System.currentTimeMillis() + ",uses=uses+1 where owner_id=" + userid + " and server_id=" + quick_id + " and type=" + type;
        dbHelper.getWritableDatabase().execSQL(sql);
    }

    /**
     * Deletes all replies of one type for the current owner and logs the count only when something
     * was removed.
     */
    public void clearQuickReply(int type) {
        String where = "owner_id=" + PreferenceHelper.getInt("com.veltefen.xuser.userid");
        where += " and type=" + type;
        int d = dbHelper.getWritableDatabase().delete("quick_reply", where, null);
        if (d > 0) {
            WLog.debug("delete " + d + " quick replies");
        }
    }

    /**
     * Returns one type of replies in ascending server_id. owner_id is set from the preference, not
     * read from the row.
     */
    public ArrayList<QuickReplyMsg> getQuickReply(int type) {
        ArrayList<QuickReplyMsg> ret = new ArrayList<QuickReplyMsg>();
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        String where = "owner_id=" + userid + " and ";
        where += "type=" + type;
        Cursor cursor = dbHelper.getReadableDatabase().query("quick_reply", null, where, null, null, null,
                "server_id ASC", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    QuickReplyMsg msg = new QuickReplyMsg();
                    msg.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    msg.owner_id = userid;
                    msg.type = cursor.getInt(cursor.getColumnIndex("type"));
                    msg.svr_id = cursor.getInt(cursor.getColumnIndex("server_id"));
                    msg.content = cursor.getString(cursor.getColumnIndex("content"));
                    ret.add(msg);
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Maps a single_msg row to a message built by MsgFactory for category 1, or null when the
     * factory has no class for that type.
     */
    private MsgBase cursor2SingleMsg(Cursor cursor) {
        int msgtype = cursor.getInt(cursor.getColumnIndex("msg_type"));
        MsgBase msg = MsgFactory.newMsg(1, msgtype);
        if (msg == null) {
            return null;
        }
        msg.msgType = msgtype;
        msg.id = cursor.getLong(cursor.getColumnIndex("_id"));
        msg.msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        msg.srcId = cursor.getInt(cursor.getColumnIndex("src_id"));
        msg.srcType = 1;
        // src_id fills both srcId and createId, matching singleMsg2Values, which stores srcId in
        // src_id.
        msg.createId = cursor.getInt(cursor.getColumnIndex("src_id"));
        msg.createType = 1;
        msg.ownerId = cursor.getInt(cursor.getColumnIndex("owner_id"));
        msg.flags = cursor.getInt(cursor.getColumnIndex("flags"));
        msg.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        msg.setBody(cursor.getString(cursor.getColumnIndex("msg_body")));
        msg.status = cursor.getInt(cursor.getColumnIndex("status"));
        msg.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
        msg.read_status = cursor.getInt(cursor.getColumnIndex("read"));
        msg.open_status = cursor.getInt(cursor.getColumnIndex("open"));
        msg.audioPlayState = cursor.getInt(cursor.getColumnIndex("audio_read"));
        msg.otherReadState = cursor.getInt(cursor.getColumnIndex("other_read"));
        msg.setDstId(cursor.getInt(cursor.getColumnIndex("dst_id")));
        // Type 14 skips body parsing; any other type whose body fails to parse gives null, and
        // callers skip it.
        if (msg.msgType != 14 && !msg.parseMsgBody()) {
            return null;
        }
        return msg;
    }

    /**
     * Maps a group_msg row to either a group message or a group notification, depending on the
     * stored type.
     */
    private MsgBase cursor2GroupMsg(Cursor cursor) {
        int msgtype = cursor.getInt(cursor.getColumnIndex("msg_type"));
        MsgBase msg;
        // 群通知以 msg_type + 1000 存储
        if (msgtype >= 1000) {
            // A stored msg_type of 1003 builds a category-0 message of type 3, undoing the offset
            // added in groupNotify2Values.
            msg = MsgFactory.newMsg(0, msgtype - 1000);
        } else {
            msg = MsgFactory.newMsg(2, msgtype);
        }
        if (msg == null)
            return null;
        msg.id = cursor.getLong(cursor.getColumnIndex("_id"));
        msg.msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        // srcId takes the group id and createId the sender, the reverse of the column mapping in
        // groupMsg2Values.
        msg.srcId = cursor.getInt(cursor.getColumnIndex("gid"));
        msg.createId = cursor.getInt(cursor.getColumnIndex("src_id"));
        msg.createType = 1;
        msg.ownerId = cursor.getInt(cursor.getColumnIndex("owner_id"));
        msg.flags = cursor.getInt(cursor.getColumnIndex("flags"));
        msg.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        // atList is left at whatever the factory set when the column is null.
        if (cursor.getString(cursor.getColumnIndex("at_list")) != null) {
            msg.atList = cursor.getString(cursor.getColumnIndex("at_list"));
        }
        msg.setBody(cursor.getString(cursor.getColumnIndex("msg_body")));
        msg.status = cursor.getInt(cursor.getColumnIndex("status"));
        msg.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
        msg.read_status = cursor.getInt(cursor.getColumnIndex("read"));
        msg.open_status = cursor.getInt(cursor.getColumnIndex("open"));
        msg.audioPlayState = cursor.getInt(cursor.getColumnIndex("audio_read"));
        // The destination is set to the group id, so getDstId() on a loaded group message returns
        // its gid.
        msg.setDstId(msg.srcId);
        if (msg.msgType != 14 && !msg.parseMsgBody()) {
            return null;
        }
        return msg;
    }

    /**
     * Maps a single-chat message to single_msg columns: dst_id from getDstId(), src_id from srcId,
     * and the body from genMsgBody(). audio_read is not written, so a new row takes the column's
     * default.
     */
    private ContentValues singleMsg2Values(MsgBase msg) {
        ContentValues cv = new ContentValues();
        cv.put("msg_id", msg.msgId);
        cv.put("msg_type", msg.msgType);
        cv.put("dst_id", msg.getDstId());
        cv.put("src_id", msg.srcId);
        cv.put("owner_id", msg.ownerId);
        cv.put("flags", msg.flags);
        cv.put("create_time", msg.createTime);
        cv.put("msg_body", msg.genMsgBody());
        cv.put("status", msg.status);
        cv.put("filePath", msg.filePath);
        cv.put("read", msg.read_status);
        cv.put("open", msg.open_status);
        cv.put("other_read", msg.otherReadState);
        return cv;
    }

    /**
     * gid comes from srcId and src_id from createId, and a null at-list becomes an empty string so
     * readers see no null.
     */
    private ContentValues groupMsg2Values(MsgBase msg) {
        ContentValues cv = new ContentValues();
        cv.put("msg_id", msg.msgId);
        cv.put("msg_type", msg.msgType);
        cv.put("gid", msg.srcId);
        cv.put("src_id", msg.createId);
        cv.put("owner_id", msg.ownerId);
        cv.put("flags", msg.flags);
        cv.put("create_time", msg.createTime);
        if (msg.atList != null) {
            cv.put("at_list", msg.atList);
        } else {
            cv.put("at_list", "");
        }
        cv.put("msg_body", msg.genMsgBody());
        cv.put("status", msg.status);
        cv.put("filePath", msg.filePath);
        cv.put("read", msg.read_status);
        cv.put("open", msg.open_status);
        return cv;
    }

    /**
     * Like groupMsg2Values but without at_list, and msg_type is shifted by 1000, so type 3 is
     * stored as 1003 for cursor2GroupMsg to recognise.
     */
    private ContentValues groupNotify2Values(MsgBase msg) {
        ContentValues cv = new ContentValues();
        cv.put("msg_id", msg.msgId);
        cv.put("msg_type", msg.msgType + 1000);
        cv.put("gid", msg.srcId);
        cv.put("src_id", msg.createId);
        cv.put("owner_id", msg.ownerId);
        cv.put("flags", msg.flags);
        cv.put("create_time", msg.createTime);
        cv.put("msg_body", msg.genMsgBody());
        cv.put("status", msg.status);
        cv.put("filePath", msg.filePath);
        cv.put("read", msg.read_status);
        cv.put("open", msg.open_status);
        return cv;
    }
}
