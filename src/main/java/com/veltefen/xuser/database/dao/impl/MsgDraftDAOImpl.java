package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.Table;
import com.veltefen.xuser.database.Table.MessageDraftTable;
import com.veltefen.xuser.model.MessageDraft;

/**
 * Unsent chat text, one draft per conversation: destination id, owner id and single (1) or group
 * (2). The table keeps one row per destination (later inserts are ignored), so a changed draft is
 * written with an update.
 */
public class MsgDraftDAOImpl {

    private static final String WHERE = MessageDraftTable.COLUMN_DST_USER_ID + "=? and "
            + MessageDraftTable.COLUMN_OWNER_USER_ID + "=? and " + MessageDraftTable.COLUMN_SINGLE_OR_GROUP + "=?";

    private final DbHelper dbHelper;

    public MsgDraftDAOImpl(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private static String[] args(int dstId, int ownerId, int singleOrGroup) {
        return new String[]{String.valueOf(dstId), String.valueOf(ownerId), String.valueOf(singleOrGroup)};
    }

    public synchronized void saveOrUpdate(MessageDraft draft) {
        ContentValues values = new ContentValues();
        values.put(MessageDraftTable.COLUMN_DST_USER_ID, draft.m_dst_id);
        values.put(MessageDraftTable.COLUMN_OWNER_USER_ID, draft.m_owner_id);
        values.put(MessageDraftTable.COLUMN_SINGLE_OR_GROUP, draft.m_single_or_group);
        values.put(MessageDraftTable.COLUMN_MESSAGE_OR_DIARY, draft.m_msg_or_diaryreply);
        values.put(MessageDraftTable.COLUMN_DRAFT_MESSAGE, draft.m_content);
        values.put(MessageDraftTable.COLUMN_DRAFT_TIME, draft.m_time);
        int n = dbHelper.getWritableDatabase().update(Table.TABLE_MESSAGE_DRAFT, values, WHERE,
                args(draft.m_dst_id, draft.m_owner_id, draft.m_single_or_group));
        if (n == 0) {
            dbHelper.getWritableDatabase().insert(Table.TABLE_MESSAGE_DRAFT, null, values);
        }
    }

    /** The draft of one conversation, or null. */
    public MessageDraft queryMessage(int dstId, int ownerId, int singleOrGroup) {
        Cursor c = dbHelper.getReadableDatabase().query(Table.TABLE_MESSAGE_DRAFT, null, WHERE,
                args(dstId, ownerId, singleOrGroup), null, null, null);
        try {
            if (!c.moveToNext()) {
                return null;
            }
            MessageDraft draft = new MessageDraft();
            draft.m_dst_id = c.getInt(c.getColumnIndex(MessageDraftTable.COLUMN_DST_USER_ID));
            draft.m_owner_id = c.getInt(c.getColumnIndex(MessageDraftTable.COLUMN_OWNER_USER_ID));
            draft.m_single_or_group = c.getInt(c.getColumnIndex(MessageDraftTable.COLUMN_SINGLE_OR_GROUP));
            draft.m_msg_or_diaryreply = c.getInt(c.getColumnIndex(MessageDraftTable.COLUMN_MESSAGE_OR_DIARY));
            draft.m_content = c.getString(c.getColumnIndex(MessageDraftTable.COLUMN_DRAFT_MESSAGE));
            draft.m_time = c.getString(c.getColumnIndex(MessageDraftTable.COLUMN_DRAFT_TIME));
            return draft;
        } finally {
            c.close();
        }
    }

    public void deleteMessageDraft(int dstId, int ownerId, int singleOrGroup) {
        dbHelper.getWritableDatabase().delete(Table.TABLE_MESSAGE_DRAFT, WHERE, args(dstId, ownerId, singleOrGroup));
    }
}
