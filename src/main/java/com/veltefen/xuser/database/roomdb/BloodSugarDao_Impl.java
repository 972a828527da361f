/*
 * Stores, removes and lists BloodSugarBean rows in the RoomDatabase passed to the constructor. The
 * constructor builds two reusable adapters: one for insert-or-replace and one for delete by bid.
 * insert and delete each run their adapter inside their own transaction. getAll reads every row
 * back into new beans through a pooled query, and closes the cursor and releases the query whether
 * or not reading succeeds.
 */
package com.veltefen.xuser.database.roomdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veltefen.xuser.model.cgm.BloodSugarBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BloodSugarDao_Impl implements BloodSugarDao {
  /**
   * Shared by both adapters and every method; each statement and transaction goes through this
   * database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BloodSugarBean> __insertionAdapterOfBloodSugarBean;

  private final EntityDeletionOrUpdateAdapter<BloodSugarBean> __deletionAdapterOfBloodSugarBean;

  public BloodSugarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBloodSugarBean = new EntityInsertionAdapter<BloodSugarBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bid of 0 into NULL so SQLite picks a new key. Any other bid is stored as
        // given. For example, 0 gets the next key, 5 is stored as 5, and a second 5 replaces the
        // row stored under 5. The key SQLite picks is not copied back into the bean.
        return "INSERT OR REPLACE INTO `BloodSugarBean` (`bid`,`package_number`,`blood_blucose`) VALUES (nullif(?, 0),?,?)";
      }

      // Binds in the column order of the INSERT: bid, then package_number, then blood_blucose. A
      // null string is written as SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, BloodSugarBean value) {
        stmt.bindLong(1, value.bid);
        if (value.packageNumber == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.packageNumber);
        }
        if (value.bloodBlucose == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.bloodBlucose);
        }
      }
    };
    // Only bid takes part in the match, so the bean's other fields may differ from the stored row.
    // A bid that matches no row deletes nothing.
    this.__deletionAdapterOfBloodSugarBean = new EntityDeletionOrUpdateAdapter<BloodSugarBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BloodSugarBean` WHERE `bid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BloodSugarBean value) {
        stmt.bindLong(1, value.bid);
      }
    };
  }

  @Override
  public void insert(final BloodSugarBean bloodSugarBean) {
    // The transaction is begun, marked successful and ended in finally. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBloodSugarBean.insert(bloodSugarBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BloodSugarBean sugarBean) {
    // Uses the same transaction pattern as insert, so a failed delete leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBloodSugarBean.handle(sugarBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BloodSugarBean> getAll() {
    final String _sql = "SELECT * FROM bloodsugarbean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBid = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
      final int _cursorIndexOfPackageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "package_number");
      final int _cursorIndexOfBloodBlucose = CursorUtil.getColumnIndexOrThrow(_cursor, "blood_blucose");
      // The row count pre-sizes the list; an empty table yields an empty list, not null.
      final List<BloodSugarBean> _result = new ArrayList<BloodSugarBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BloodSugarBean _item;
        _item = new BloodSugarBean();
        // Columns were looked up by name above, so this mapping does not depend on the column
        // order of SELECT *. NULL text columns come back as null strings.
        _item.bid = _cursor.getInt(_cursorIndexOfBid);
        _item.packageNumber = _cursor.getString(_cursorIndexOfPackageNumber);
        _item.bloodBlucose = _cursor.getString(_cursorIndexOfBloodBlucose);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading throws, which returns the
      // query object to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
