package com.common.core.usage.room;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room 2.6.1's generated code for AppUsageSessionDao, checked in as the other databases' *_Impl
 * classes are (this build runs no annotation processing).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppUsageSessionDao_Impl implements AppUsageSessionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppUsageSessionEntity> __insertionAdapterOfAppUsageSessionEntity;

  private final EntityDeletionOrUpdateAdapter<AppUsageSessionEntity> __updateAdapterOfAppUsageSessionEntity;

  private final SharedSQLiteStatement __preparedStmtOfMarkUploaded;

  private final SharedSQLiteStatement __preparedStmtOfDeleteClosedByUserIdAndDateKey;

  private final SharedSQLiteStatement __preparedStmtOfTouchOpenHeartbeat;

  public AppUsageSessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppUsageSessionEntity = new EntityInsertionAdapter<AppUsageSessionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `app_usage_session` (`id`,`userId`,`dateKey`,`startTime`,`endTime`,`lastHeartbeat`,`uploaded`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AppUsageSessionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        if (entity.getDateKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDateKey());
        }
        statement.bindLong(4, entity.getStartTime());
        statement.bindLong(5, entity.getEndTime());
        statement.bindLong(6, entity.getLastHeartbeat());
        final int _tmp = entity.getUploaded() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
    this.__updateAdapterOfAppUsageSessionEntity = new EntityDeletionOrUpdateAdapter<AppUsageSessionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `app_usage_session` SET `id` = ?,`userId` = ?,`dateKey` = ?,`startTime` = ?,`endTime` = ?,`lastHeartbeat` = ?,`uploaded` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AppUsageSessionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        if (entity.getDateKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDateKey());
        }
        statement.bindLong(4, entity.getStartTime());
        statement.bindLong(5, entity.getEndTime());
        statement.bindLong(6, entity.getLastHeartbeat());
        final int _tmp = entity.getUploaded() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE app_usage_session SET uploaded = 1 WHERE userId = ? AND dateKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteClosedByUserIdAndDateKey = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM app_usage_session WHERE userId = ? AND dateKey = ? AND endTime > startTime";
        return _query;
      }
    };
    this.__preparedStmtOfTouchOpenHeartbeat = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE app_usage_session SET lastHeartbeat = ? WHERE userId = ? AND endTime = 0";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AppUsageSessionEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAppUsageSessionEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AppUsageSessionEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAppUsageSessionEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int markUploaded(final long userId, final String dateKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUploaded.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (dateKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dateKey);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkUploaded.release(_stmt);
    }
  }

  @Override
  public int deleteClosedByUserIdAndDateKey(final long userId, final String dateKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClosedByUserIdAndDateKey.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (dateKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dateKey);
    }
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteClosedByUserIdAndDateKey.release(_stmt);
    }
  }

  @Override
  public int touchOpenHeartbeat(final long userId, final long nowSec) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfTouchOpenHeartbeat.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, nowSec);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfTouchOpenHeartbeat.release(_stmt);
    }
  }

  @Override
  public AppUsageSessionEntity findOpen(final long userId) {
    final String _sql = "SELECT * FROM app_usage_session WHERE userId = ? AND endTime = 0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "dateKey");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfLastHeartbeat = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHeartbeat");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final AppUsageSessionEntity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpDateKey;
        if (_cursor.isNull(_cursorIndexOfDateKey)) {
          _tmpDateKey = null;
        } else {
          _tmpDateKey = _cursor.getString(_cursorIndexOfDateKey);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpLastHeartbeat;
        _tmpLastHeartbeat = _cursor.getLong(_cursorIndexOfLastHeartbeat);
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        _tmpUploaded = _tmp != 0;
        _result = new AppUsageSessionEntity(_tmpId,_tmpUserId,_tmpDateKey,_tmpStartTime,_tmpEndTime,_tmpLastHeartbeat,_tmpUploaded);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppUsageSessionEntity> listOpen(final long userId) {
    final String _sql = "SELECT * FROM app_usage_session WHERE userId = ? AND endTime = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "dateKey");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfLastHeartbeat = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHeartbeat");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final List<AppUsageSessionEntity> _result = new ArrayList<AppUsageSessionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppUsageSessionEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpDateKey;
        if (_cursor.isNull(_cursorIndexOfDateKey)) {
          _tmpDateKey = null;
        } else {
          _tmpDateKey = _cursor.getString(_cursorIndexOfDateKey);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpLastHeartbeat;
        _tmpLastHeartbeat = _cursor.getLong(_cursorIndexOfLastHeartbeat);
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        _tmpUploaded = _tmp != 0;
        _item = new AppUsageSessionEntity(_tmpId,_tmpUserId,_tmpDateKey,_tmpStartTime,_tmpEndTime,_tmpLastHeartbeat,_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppUsageSessionEntity> listRecent(final long userId, final int limit) {
    final String _sql = "SELECT * FROM app_usage_session WHERE userId = ? ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "dateKey");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfLastHeartbeat = CursorUtil.getColumnIndexOrThrow(_cursor, "lastHeartbeat");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final List<AppUsageSessionEntity> _result = new ArrayList<AppUsageSessionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppUsageSessionEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpDateKey;
        if (_cursor.isNull(_cursorIndexOfDateKey)) {
          _tmpDateKey = null;
        } else {
          _tmpDateKey = _cursor.getString(_cursorIndexOfDateKey);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpLastHeartbeat;
        _tmpLastHeartbeat = _cursor.getLong(_cursorIndexOfLastHeartbeat);
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        _tmpUploaded = _tmp != 0;
        _item = new AppUsageSessionEntity(_tmpId,_tmpUserId,_tmpDateKey,_tmpStartTime,_tmpEndTime,_tmpLastHeartbeat,_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countByUserId(final long userId) {
    final String _sql = "SELECT COUNT(*) FROM app_usage_session WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> listDistinctUserIds() {
    final String _sql = "SELECT DISTINCT userId FROM app_usage_session";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long sumClosedDuration(final long userId, final String dateKey) {
    final String _sql = "\n"
            + "        SELECT COALESCE(SUM(endTime - startTime), 0) FROM app_usage_session\n"
            + "        WHERE userId = ? AND dateKey = ? AND endTime > startTime\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (dateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> listPendingDateKeys(final long userId, final String todayKey) {
    final String _sql = "\n"
            + "        SELECT DISTINCT dateKey FROM app_usage_session\n"
            + "        WHERE userId = ? AND endTime > startTime AND uploaded = 0 AND dateKey != ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (todayKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, todayKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long sumPendingDuration(final long userId, final String dateKey) {
    final String _sql = "\n"
            + "        SELECT COALESCE(SUM(endTime - startTime), 0) FROM app_usage_session\n"
            + "        WHERE userId = ? AND dateKey = ?\n"
            + "          AND endTime > startTime AND uploaded = 0\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (dateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
