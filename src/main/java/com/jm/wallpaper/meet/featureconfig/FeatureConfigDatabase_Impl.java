/*
 * Supplies the Room plumbing for the database: an open-helper delegate that creates, validates and
 * drops the single FeatureConfig table at schema version 1, plus an invalidation tracker over that
 * table. Opening the database runs onOpen, which stores the connection and starts tracking. The
 * DAO is built lazily and shared. clearAllTables empties the table inside a transaction and then
 * compacts the file.
 */
package com.jm.wallpaper.meet.featureconfig;

import android.content.Context;

import app.featureconfig.FeatureConfigDao;
import app.featureconfig.FeatureConfigDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FeatureConfigDatabase_Impl extends FeatureConfigDatabase {
  /**
   * Volatile, so the unlocked fast-path read in featureConfigDao sees a fully constructed DAO.
   */
  public volatile FeatureConfigDao _featureConfigDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity and legacy hashes passed after the delegate let Room tell whether the schema on
    // disk matches the one these statements create.
    RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db

        .execSQL("CREATE TABLE IF NOT EXISTS `FeatureConfig` (`objectId` TEXT NOT NULL, `name` TEXT NOT NULL, `enable` INTEGER NOT NULL, `childFeature` TEXT, PRIMARY KEY(`objectId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id makes INSERT OR REPLACE overwrite the single stored hash row instead of
        // adding another row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7be4b6ac3a1654353fddb3d1e652f070')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db

        .execSQL("DROP TABLE IF EXISTS `FeatureConfig`");
        if (FeatureConfigDatabase_Impl.this.mCallbacks != null) {
          int size = FeatureConfigDatabase_Impl.this.mCallbacks.size();
          for (int index = 0; index < size; index++) {
            FeatureConfigDatabase_Impl.this.mCallbacks.get(index).getClass();
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (FeatureConfigDatabase_Impl.this.mCallbacks != null) {
          int size = FeatureConfigDatabase_Impl.this.mCallbacks.size();
          for (int index = 0; index < size; index++) {
            FeatureConfigDatabase_Impl.this.mCallbacks.get(index).getClass();
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the opened connection first, then starts invalidation tracking on that same
        // connection.
        FeatureConfigDatabase_Impl.this.mDatabase = db;
        FeatureConfigDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (FeatureConfigDatabase_Impl.this.mCallbacks != null) {
          int size = FeatureConfigDatabase_Impl.this.mCallbacks.size();
          for (int index = 0; index < size; index++) {
            FeatureConfigDatabase_Impl.this.mCallbacks.get(index).getClass();
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops any full-text-search sync triggers before a migration changes the tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Mirrors createAllTables column by column: objectId has primary-key position 1, the other
        // columns have 0, and only childFeature allows null.
        HashMap columns = new HashMap(4);
        columns.put("objectId", new TableInfo.Column("objectId", "TEXT", true, 1, null, 1));
        columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        columns.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, 1));
        columns.put("childFeature", new TableInfo.Column("childFeature", "TEXT", false, 0, null, 1));
        // The two empty sets mean the table is expected to have no foreign keys and no indices.
        TableInfo expected = new TableInfo("FeatureConfig", columns, new HashSet(0), new HashSet(0));
        TableInfo found = TableInfo.read(db, "FeatureConfig");
        // On a mismatch, returns an invalid result carrying both table descriptions, so Room
        // refuses to open the database.
        if (!expected.equals(found)) {
          return new RoomOpenHelper.ValidationResult(false, "FeatureConfig(com.jm.wallpaper.meet.featureconfig.FeatureConfig).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7be4b6ac3a1654353fddb3d1e652f070", "120a176b34c5403649322133be0bff18");
    Context context = configuration.context;
    String name = configuration.name;
    if (context != null) {
      return new FrameworkSQLiteOpenHelper(context, name, openHelper, false, false);
    }
    // Reached only when the configuration has no context, because the open helper cannot be built
    // without one.
    throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are mapped, so FeatureConfig is the only table observed for
    // changes.
    return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "FeatureConfig");
  }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the main thread, because the delete and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FeatureConfig`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint runs after the transaction ends, so WAL pages are written into the
      // main file before VACUUM reclaims space; VACUUM is skipped while an outer transaction is
      // still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is registered with an empty list because it needs no type converters.
    _typeConvertersMap.put(FeatureConfigDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because the database declares no auto-migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public FeatureConfigDao featureConfigDao() {
    FeatureConfigDao featureConfigDao;
    // This fast path takes no lock; the second null check inside the lock stops two threads from
    // each creating a DAO.
    if (this._featureConfigDao != null) {
      return this._featureConfigDao;
    }
    synchronized (this) {
      if (this._featureConfigDao == null) {
        this._featureConfigDao = new FeatureConfigDaoImpl(this);
      }
      featureConfigDao = this._featureConfigDao;
    }
    return featureConfigDao;
  }
}
