/*
 * Stores contact labels in the label table and each label's members in label_user as (label_id,
 * user_id) rows. Writing a label always writes its members too: save inserts them, update replaces
 * them with the current userList, and delete removes both the label and its member rows.
 * saveOrUpdate picks save or update by whether a label row with that id exists. getLabelList
 * returns only the owner's labels and fills in their id, name and stored count, not their members.
 */
package com.veltefen.xuser.database.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.ContactLabel;

import java.util.ArrayList;

public class LabelDaoImpl {

	private DbHelper dbHelper;

	public LabelDaoImpl(DbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * 保存标签
	 */
	public void save(ContactLabel label) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert("label", null, label2Values(label));
		// userList must not be null, since saveLabelUser iterates over it.
		saveLabelUser(label);
	}

	public void update(ContactLabel label) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Matched on label_id alone, not on owner_id.
		db.update("label", label2Values(label), "label_id="
				+ label.labelId, null);
		// delete old label user
		db.delete("label_user", "label_id=" + label.labelId,
				null);
		// add new label user
		saveLabelUser(label);
	}

	public void delete(ContactLabel label) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("label", "label_id=" + label.labelId, null);
		db.delete("label_user", "label_id=" + label.labelId, null);
	}

	// 保存标签成員（friends）
	private void saveLabelUser(ContactLabel label) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// One insert per member, with no check for a row that is already there.
		for (ContactInfo user : label.userList) {
			db.insert("label_user", null,
					labelUser2Values(label, user));
		}
	}

	/**
	 * 保存或更新标签
	 */
	public void saveOrUpdate(ContactLabel label) {
		String selection = "label_id=" + label.labelId;
		// Only _id is fetched because only the row count decides; a null cursor means neither save
		// nor update runs.
		Cursor cursor = dbHelper.getReadableDatabase().query(
				"label", new String[] { "_id" }, selection,
				null, null, null, null);
		if (cursor != null) {
			try {
				int count = cursor.getCount();
				if (count > 0) {
					update(label);
				} else {
					save(label);
				}
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * 获取标签列表
	 */
	public ArrayList<ContactLabel> getLabelList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<ContactLabel> labels = new ArrayList<ContactLabel>();
		// Only labels of the signed-in user are listed.
		String selection = "owner_id="
				+ PreferenceHelper.getInt("com.veltefen.xuser.userid");
		Cursor cursor = db.query("label", null, selection, null,
				null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					labels.add(cursor2Label(cursor));
				}
			} finally {
				cursor.close();
			}
		}
		return labels;
	}

	private ContactLabel cursor2Label(Cursor cursor) {
		ContactLabel label = new ContactLabel();
		label.labelId = cursor
				.getInt(cursor.getColumnIndex("label_id"));
		label.labelName = cursor.getString(cursor
				.getColumnIndex("label_name"));
		// userCnt comes from the stored column, not from counting label_user rows.
		label.userCnt = cursor.getInt(cursor
				.getColumnIndex("label_user_cnt"));
		return label;
	}

	private ContentValues label2Values(ContactLabel label) {
		ContentValues values = new ContentValues();
		values.put("label_id", label.labelId);
		values.put("label_name", label.labelName);
		// userCnt is stored as given, not taken from userList.size(), so callers must keep the two
		// in step.
		values.put("label_user_cnt", label.userCnt);
		values.put("owner_id",
				PreferenceHelper.getInt("com.veltefen.xuser.userid"));
		return values;
	}

	private ContentValues labelUser2Values(ContactLabel label, ContactInfo user) {
		ContentValues values = new ContentValues();
		values.put("label_id", label.labelId);
		values.put("user_id", user.id);
		return values;
	}

}
