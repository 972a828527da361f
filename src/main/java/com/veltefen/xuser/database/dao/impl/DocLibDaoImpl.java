package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.Table;
import com.veltefen.xuser.database.Table.DocLibTable;
import com.veltefen.xuser.model.DocLibDoc;

import java.util.ArrayList;

/**
 * Documents of the current user's document library (doc_lib), one row per document id.
 */
public class DocLibDaoImpl {

    private final DbHelper dbHelper;

    public DocLibDaoImpl(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private static String owner() {
        return String.valueOf(PreferenceHelper.getInt("com.veltefen.xuser.userid"));
    }

    /** Writes the document as the server sent it, adding it when it isn't stored yet. */
    public synchronized void update(DocLibDoc doc) {
        ContentValues v = new ContentValues();
        v.put(DocLibTable.COLUMN_OWNER_ID, owner());
        v.put(DocLibTable.COLUMN_DOC_ID, doc.docid);
        v.put(DocLibTable.COLUMN_TAG_ID, doc.tagid);
        v.put(DocLibTable.COLUMN_ICON, doc.icon);
        v.put(DocLibTable.COLUMN_TITLE, doc.title);
        v.put(DocLibTable.COLUMN_DESC, doc.desc);
        v.put(DocLibTable.COLUMN_URL, doc.url);
        v.put(DocLibTable.COLUMN_DATE, doc.ctime);
        int n = dbHelper.getWritableDatabase().update(Table.TABLE_DOC_LIB, v,
                DocLibTable.COLUMN_OWNER_ID + "=? and " + DocLibTable.COLUMN_DOC_ID + "=?",
                new String[]{owner(), String.valueOf(doc.docid)});
        if (n == 0) {
            doc.id = dbHelper.getWritableDatabase().insert(Table.TABLE_DOC_LIB, null, v);
        }
    }

    /** The current user's documents under one tag, newest first. */
    public ArrayList<DocLibDoc> get(int tagId) {
        ArrayList<DocLibDoc> docs = new ArrayList<DocLibDoc>();
        Cursor c = dbHelper.getReadableDatabase().query(Table.TABLE_DOC_LIB, null,
                DocLibTable.COLUMN_OWNER_ID + "=? and " + DocLibTable.COLUMN_TAG_ID + "=?",
                new String[]{owner(), String.valueOf(tagId)}, null, null, DocLibTable.COLUMN_DATE + " DESC");
        try {
            while (c.moveToNext()) {
                DocLibDoc doc = new DocLibDoc();
                doc.id = c.getLong(c.getColumnIndex("_id"));
                doc.docid = c.getInt(c.getColumnIndex(DocLibTable.COLUMN_DOC_ID));
                doc.tagid = c.getInt(c.getColumnIndex(DocLibTable.COLUMN_TAG_ID));
                doc.icon = c.getString(c.getColumnIndex(DocLibTable.COLUMN_ICON));
                doc.title = c.getString(c.getColumnIndex(DocLibTable.COLUMN_TITLE));
                doc.desc = c.getString(c.getColumnIndex(DocLibTable.COLUMN_DESC));
                doc.url = c.getString(c.getColumnIndex(DocLibTable.COLUMN_URL));
                doc.ctime = c.getLong(c.getColumnIndex(DocLibTable.COLUMN_DATE));
                doc.last_use = c.getLong(c.getColumnIndex(DocLibTable.COLUMN_LAST_USE));
                doc.uses = c.getInt(c.getColumnIndex(DocLibTable.COLUMN_USES));
                docs.add(doc);
            }
        } finally {
            c.close();
        }
        return docs;
    }
}
