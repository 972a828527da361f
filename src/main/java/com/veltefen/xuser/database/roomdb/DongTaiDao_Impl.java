/*
 * Keeps DongTaiBean rows in a RoomDatabase. It supports insert-or-replace, delete and full update
 * keyed by bid, an update of encryp_value matched on event_index and sn, a full read, and an
 * existence check on event_index and sn. The constructor prepares three entity adapters and one
 * shared statement, and each write runs in its own transaction that rolls back if the statement
 * throws. Reads use pooled RoomSQLiteQuery objects, which are released together with their cursor
 * in a finally block.
 */
package com.veltefen.xuser.database.roomdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veltefen.xuser.model.cgm.DongTaiBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DongTaiDao_Impl implements DongTaiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DongTaiBean> __insertionAdapterOfDongTaiBean;

  private final EntityDeletionOrUpdateAdapter<DongTaiBean> __deletionAdapterOfDongTaiBean;

  private final EntityDeletionOrUpdateAdapter<DongTaiBean> __updateAdapterOfDongTaiBean;

  /**
   * One compiled UPDATE reused across calls. acquire hands it out, and release must follow each
   * use.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEncrypeValue;

  public DongTaiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDongTaiBean = new EntityInsertionAdapter<DongTaiBean>(__db) {
      @Override
      public String createQuery() {
        // A bid of 0 becomes NULL and SQLite assigns the key. A non-zero bid is stored as given.
        // For example, inserting bid 7 twice replaces the first row with the second.
        return "INSERT OR REPLACE INTO `DongTaiBean` (`bid`,`event_index`,`device_time`,`sensor_index`,`event_type`,`event_value`,`encryp_value`,`sn`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      // Parameter order follows the INSERT column list; each nullable string field becomes SQL
      // NULL when null.
      @Override
      public void bind(SupportSQLiteStatement stmt, DongTaiBean value) {
        stmt.bindLong(1, value.bid);
        if (value.eventIndex == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eventIndex);
        }
        if (value.deviceTime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceTime);
        }
        if (value.sensorIndex == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sensorIndex);
        }
        if (value.eventType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.eventType);
        }
        if (value.eventValue == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.eventValue);
        }
        if (value.encrypStr == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.encrypStr);
        }
        if (value.sn == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sn);
        }
      }
    };
    // Matches on bid alone. A bean whose bid is not in the table deletes nothing and raises no
    // error.
    this.__deletionAdapterOfDongTaiBean = new EntityDeletionOrUpdateAdapter<DongTaiBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DongTaiBean` WHERE `bid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DongTaiBean value) {
        stmt.bindLong(1, value.bid);
      }
    };
    // Rewrites all eight columns of the row whose bid equals the bean's bid. Under OR ABORT, a
    // constraint failure undoes this statement and the error propagates out of update.
    this.__updateAdapterOfDongTaiBean = new EntityDeletionOrUpdateAdapter<DongTaiBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DongTaiBean` SET `bid` = ?,`event_index` = ?,`device_time` = ?,`sensor_index` = ?,`event_type` = ?,`event_value` = ?,`encryp_value` = ?,`sn` = ? WHERE `bid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DongTaiBean value) {
        stmt.bindLong(1, value.bid);
        if (value.eventIndex == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eventIndex);
        }
        if (value.deviceTime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceTime);
        }
        if (value.sensorIndex == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sensorIndex);
        }
        if (value.eventType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.eventType);
        }
        if (value.eventValue == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.eventValue);
        }
        if (value.encrypStr == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.encrypStr);
        }
        if (value.sn == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sn);
        }
        // The ninth parameter is the WHERE key and carries the same bid as the first, so bid is
        // set to itself and the row keeps its key. A bid with no stored row changes nothing.
        stmt.bindLong(9, value.bid);
      }
    };
    this.__preparedStmtOfUpdateEncrypeValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches every row with this event_index and sn pair, which may be zero or many rows; no
        // other column changes.
        final String _query = "update dongtaibean set encryp_value = ? where event_index = ? AND sn = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DongTaiBean dongTaiBean) {
    // The transaction is begun, marked successful and ended in finally. An exception from the
    // adapter skips setTransactionSuccessful, so endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDongTaiBean.insert(dongTaiBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DongTaiBean bloodSugarBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same transaction pattern as insert, so a failed delete leaves the table
      // unchanged.
      __deletionAdapterOfDongTaiBean.handle(bloodSugarBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DongTaiBean dongTaiBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same transaction pattern. Unlike insert, a bid missing from the table adds no
      // row.
      __updateAdapterOfDongTaiBean.handle(dongTaiBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEncrypeValue(final String encrypValue, final String eventIndex,
      final String sn) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEncrypeValue.acquire();
    // Parameters are bound before the transaction starts, in the query's order: new value, then
    // event_index, then sn. A null eventIndex or sn binds NULL, and because = NULL is never true
    // in SQL, such a call updates no row.
    int _argIndex = 1;
    if (encrypValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, encrypValue);
    }
    _argIndex = 2;
    if (eventIndex == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventIndex);
    }
    _argIndex = 3;
    if (sn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction inside finally, so the shared statement goes back to its
      // holder even if the update throws.
      __preparedStmtOfUpdateEncrypeValue.release(_stmt);
    }
  }

  @Override
  public List<DongTaiBean> getAll() {
    final String _sql = "SELECT * FROM dongtaibean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBid = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
      final int _cursorIndexOfEventIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "event_index");
      final int _cursorIndexOfDeviceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_time");
      final int _cursorIndexOfSensorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sensor_index");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
      final int _cursorIndexOfEventValue = CursorUtil.getColumnIndexOrThrow(_cursor, "event_value");
      final int _cursorIndexOfEncrypStr = CursorUtil.getColumnIndexOrThrow(_cursor, "encryp_value");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      // Pre-sized to the row count; an empty table gives an empty list.
      final List<DongTaiBean> _result = new ArrayList<DongTaiBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DongTaiBean _item;
        _item = new DongTaiBean();
        // Each field is read through the index looked up by column name above. NULL columns come
        // back as null strings.
        _item.bid = _cursor.getInt(_cursorIndexOfBid);
        _item.eventIndex = _cursor.getString(_cursorIndexOfEventIndex);
        _item.deviceTime = _cursor.getString(_cursorIndexOfDeviceTime);
        _item.sensorIndex = _cursor.getString(_cursorIndexOfSensorIndex);
        _item.eventType = _cursor.getString(_cursorIndexOfEventType);
        _item.eventValue = _cursor.getString(_cursorIndexOfEventValue);
        _item.encrypStr = _cursor.getString(_cursorIndexOfEncrypStr);
        _item.sn = _cursor.getString(_cursorIndexOfSn);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isExist(final String index, final String sn) {
    // SELECT * with no LIMIT; only the first matching row is examined below.
    final String _sql = "SELECT * FROM dongtaibean WHERE event_index = ? AND sn = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null index or sn binds NULL, which never equals a stored value, so the method then returns
    // false.
    if (index == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, index);
    }
    _argIndex = 2;
    if (sn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sn);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // Yields false when no row matches. Otherwise it reads column 0, which is bid in the table
      // as DongtaiDataBase_Impl creates it, and returns true when that value is non-zero.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
