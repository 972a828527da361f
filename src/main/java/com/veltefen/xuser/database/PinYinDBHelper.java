/*
 * Provides one shared lookup that maps an integer code to the "py" column of table pytbl in
 * "pinyin.db". The file is copied from the raw resource R.raw.pinyin into the app's database
 * directory when it is missing, or when the version stored in preferences differs from
 * last_pydb_version. The file is then opened through a plain SQLiteOpenHelper and checked for
 * pytbl, and it is deleted if that table is absent. Until setup succeeds, every lookup returns an
 * empty string.
 */
package com.veltefen.xuser.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.core.application.KtxKt;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PinYinDBHelper {
	private static PinYinDBHelper pyDB;

	private SQLiteOpenHelper sqlite;
	/**
	 * Raising this number makes Init copy the bundled file over any existing one on the next
	 * start, because the stored preference no longer matches.
	 */
	private static final int last_pydb_version = 1;

	private boolean mbInited = false;

	/**
	 * Init runs on each call, so a setup that failed earlier is tried again; once mbInited is
	 * true, Init returns at once.
	 */
	public static PinYinDBHelper instance() {
		if (pyDB == null) {
			pyDB = new PinYinDBHelper();
		}
		pyDB.Init();
		return pyDB;
	}

	private void Init() {
		if (mbInited) {
			return;
		}
		Context ctx = KtxKt.getAppContext();
		try {
			File f = ctx.getDatabasePath("pinyin.db");
			if (!f.exists()) {
				if (copyDBFile(ctx, f)) {
					PreferenceHelper.putInt("prefs_pinyin_db_version", last_pydb_version);
				}
			} else {
				if (PreferenceHelper.getInt("prefs_pinyin_db_version") != last_pydb_version) {
					if (copyDBFile(ctx, f)) {
						PreferenceHelper.putInt("prefs_pinyin_db_version", last_pydb_version);
					}
				}
			}

			// Both callbacks are empty, so opening the copied file never changes its tables,
			// whatever version the file reports.
			sqlite = new SQLiteOpenHelper(ctx, "pinyin.db", null, last_pydb_version) {

				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

				}
			};

			SQLiteDatabase sqliteDB = sqlite.getReadableDatabase();
			Cursor countCursor = sqliteDB.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' and tbl_name='pytbl'", null);
			boolean hasTable;
			try {
				hasTable = countCursor != null && countCursor.moveToNext() && countCursor.getInt(0) != 0;
			} finally {
				if (countCursor != null) {
					countCursor.close();
				}
			}
			// Without the pinyin table the database file is useless, so discard it
			if (!hasTable) {
				sqlite.close();
				sqlite = null;
				f.delete();
				mbInited = false;
				return;
			}
			mbInited = true;
		} catch (Exception e) {
			mbInited = false;
		}
	}

	private boolean copyDBFile(Context ctx, File f) {
		try {
			InputStream ins = ctx.getResources().openRawResource(R.raw.pinyin);
			// An empty resource counts as a failed copy, so the version preference is not written
			// and the next Init tries again.
			if (ins.available() <= 0) {
				return false;
			}
			byte[] buf_read = new byte[8192];
			FileOutputStream os_write = new FileOutputStream(f);
			int len = 0;
			while ((len = ins.read(buf_read)) > 0) {
				os_write.write(buf_read, 0, len);
			}

			os_write.flush();
			os_write.close();
			ins.close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String get(int code) {
		if (!mbInited) {
			return "";
		}
		SQLiteDatabase db = sqlite.getReadableDatabase();
		// The code goes straight into the selection, so code 42 queries "code=42"; only the first
		// matching row is read.
		Cursor cursor = db.query("pytbl", null, "code=" + code, null, null, null, null, null);
		if (cursor == null) {
			return "";
		}
		try {
			if (cursor.moveToNext()) {
				return cursor.getString(cursor.getColumnIndex("py"));
			}
			return "";
		} finally {
			cursor.close();
		}
	}
}
