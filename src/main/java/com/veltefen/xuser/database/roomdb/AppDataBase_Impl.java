package com.veltefen.xuser.database.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Database holding the single table BloodSugarBean (the table BloodSugarDao_Impl reads and writes) at schema
 * version 2, in the form of DongtaiDataBase_Impl.
 */
@SuppressWarnings("unchecked")
public final class AppDataBase_Impl extends AppDataBase {
  private volatile BloodSugarDao _bloodSugarDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BloodSugarBean` (`bid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_number` TEXT, `blood_blucose` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aaf655d8597f6d4cb85c491af7a82be4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BloodSugarBean`");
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        _columns.put("bid", new TableInfo.Column("bid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("package_number", new TableInfo.Column("package_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("blood_blucose", new TableInfo.Column("blood_blucose", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("BloodSugarBean", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "BloodSugarBean");
        if (! _info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "BloodSugarBean(com.veltefen.xuser.model.cgm.BloodSugarBean).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "aaf655d8597f6d4cb85c491af7a82be4", "aaf655d8597f6d4cb85c491af7a82be4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BloodSugarBean");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BloodSugarBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BloodSugarDao getBloodSugarDao() {
    if (_bloodSugarDao != null) {
      return _bloodSugarDao;
    } else {
      synchronized(this) {
        if(_bloodSugarDao == null) {
          _bloodSugarDao = new BloodSugarDao_Impl(this);
        }
        return _bloodSugarDao;
      }
    }
  }
}
