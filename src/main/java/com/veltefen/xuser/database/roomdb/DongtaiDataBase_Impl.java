/*
 * Opens, creates, checks and clears the SQLite database that holds the single DongTaiBean table,
 * and hands out its DAO. createOpenHelper plugs a RoomOpenHelper delegate at schema version 1 into
 * the configured open-helper factory. The delegate creates the tables on first open, checks the
 * stored schema against the expected columns, and forwards create, open and destructive-migration
 * events to registered callbacks. The invalidation tracker watches DongTaiBean only, and
 * getDongTaiDao lazily builds one DongTaiDao_Impl bound to this database.
 */
package com.veltefen.xuser.database.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class DongtaiDataBase_Impl extends DongtaiDataBase {
  /**
   * volatile so that a DAO published inside the synchronized block is seen by threads that take
   * the unlocked fast path.
   */
  private volatile DongTaiDao _dongTaiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // bid is the only NOT NULL column. AUTOINCREMENT keeps SQLite from reusing the keys of
        // deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DongTaiBean` (`bid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_index` TEXT, `device_time` TEXT, `sensor_index` TEXT, `event_type` TEXT, `event_value` TEXT, `encryp_value` TEXT, `sn` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash is the same string passed as the identity hash to RoomOpenHelper below,
        // which compares the two when the database is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f584516d1430a7fb4d856294fcdd47d5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DongTaiBean`");
        // Callbacks are notified after the table is dropped, so they see the emptied schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before any callback runs, so callbacks
        // receive an initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDongTaiBean = new HashMap<String, TableInfo.Column>(8);
        // Arguments are the name, the type, the not-null flag, the position in the primary key (1
        // for bid, 0 for columns outside it) and the default value (none here).
        _columnsDongTaiBean.put("bid", new TableInfo.Column("bid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDongTaiBean.put("event_index", new TableInfo.Column("event_index", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDongTaiBean.put("device_time", new TableInfo.Column("device_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDongTaiBean.put("sensor_index", new TableInfo.Column("sensor_index", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDongTaiBean.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDongTaiBean.put("event_value", new TableInfo.Column("event_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDongTaiBean.put("encryp_value", new TableInfo.Column("encryp_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDongTaiBean.put("sn", new TableInfo.Column("sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDongTaiBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDongTaiBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDongTaiBean = new TableInfo("DongTaiBean", _columnsDongTaiBean, _foreignKeysDongTaiBean, _indicesDongTaiBean);
        // Reads the live table definition. equals compares columns, foreign keys and indices, so
        // an extra column or a changed type or nullability fails validation.
        final TableInfo _existingDongTaiBean = TableInfo.read(_db, "DongTaiBean");
        if (! _infoDongTaiBean.equals(_existingDongTaiBean)) {
          // The message lists the expected and found definitions, and RoomOpenHelper then rejects
          // the open.
          return new RoomOpenHelper.ValidationResult(false, "DongTaiBean(com.veltefen.xuser.retrofit.beans.DongTaiBean).\n"
                  + " Expected:\n" + _infoDongTaiBean + "\n"
                  + " Found:\n" + _existingDongTaiBean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f584516d1430a7fb4d856294fcdd47d5", "2ae9e9e0ba9787d134aa8be68a8c6789");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so DongTaiBean is
    // the only table observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DongTaiBean");
  }

  @Override
  public void clearAllTables() {
    // Guards against clearing on the main thread, where the DELETE and VACUUM would block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DongTaiBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DongTaiDao getDongTaiDao() {
    // Double-checked locking: the unlocked read serves later calls, and the second null check
    // under the lock keeps two threads from each creating a DAO.
    if (_dongTaiDao != null) {
      return _dongTaiDao;
    } else {
      synchronized(this) {
        if(_dongTaiDao == null) {
          _dongTaiDao = new DongTaiDao_Impl(this);
        }
        return _dongTaiDao;
      }
    }
  }
}
